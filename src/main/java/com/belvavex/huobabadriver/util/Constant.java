package com.belvavex.huobabadriver.util;

/**
 * 常量类
 * 
 */
public class Constant {
	/** 微信支付   APPID */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	/** 是否是退出  */
	public static final String IS_EXIT = "isExit";
	/** 向导  */
	public static final String GUIDE = "guide";
	/** type  */
	public static final String TYPE = "type";
	/** 电话号码  */
	public static final String PHONE = "phone";
	/** token  */
	public static final String TOKEN = "token";
	/** uid  */
	public static final String UID = "uid";
	/** 昵称  */
	public static final String UNICK = "unick";
	
	/** 车贴Id  */
	public static final String CHE_TIE_ID = "che_tie_id";
	/** 车贴状态  */
	public static final String CHE_TIE_STATUS = "che_tie_status";
	
	/** 我抢了的订单状态  */
	public static final String RP_STATUS = "rpStatus";
	/** 我抢了的订单编号  */
	public static final String RP_ID = "rpId";
	/** 订单编号  */
	public static final String ORDERID = "orderId";
	/** 规划路线订单编号  */
	public static final String ORDERID2 = "orderId2";
	
	
	/** 纬度  */
	public static final String LATITUDE = "latitude";
	/** 经度  */
	public static final String LONGITUDE = "longitude";
	
	/** 订单刷新时间  */
	public static final String INTRP_TIME = "intRPTime";
	/** 是否有抢单  */
	public static final String ROB_ORDER = "rob_order";
}
