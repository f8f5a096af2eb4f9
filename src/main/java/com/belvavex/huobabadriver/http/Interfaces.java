/*
 * Holds the absolute HTTP endpoint URLs for the app's server calls as string constants, each made
 * by appending a path to one of two base strings. Paths are grouped by first segment: /user,
 * /order, /manager, /car, /file, /redPacket and /information. Every value is a compile-time
 * constant expression, so Java inlines the finished string into each class that reads it, and a
 * class that uses these URLs must be recompiled to see a changed value.
 */
package com.belvavex.huobabadriver.http;

/**
 * The class has only static constants and no instance state, so it needs no instance to be used.
 */
public class Interfaces {

    /**
     * Every endpoint except UPLOAD_IMAGE is built from this base, so editing it moves all those
     * calls together; for example, LOGIN becomes this string followed by "/user/login".
     */
    public static final String Serverurl = "https://api.freight-app.example/hbb";     //正式服务器

    /**
     * This base is a separate constant that holds the same string as Serverurl. Only UPLOAD_IMAGE
     * is built from it, so changing it moves the image upload alone.
     */
    public static final String Serverurl_File = "https://api.freight-app.example/hbb";     //正式服务器

    /**
     * This resolves to the file base plus "/file/fileUpload". It is the one URL that keeps working
     * at the upload host if Serverurl is changed alone.
     */
    public static final String UPLOAD_IMAGE = Serverurl_File+"/file/fileUpload";  //图片上传
    public static final String LOGIN = Serverurl+"/user/login";  //登陆
    public static final String REGISTER = Serverurl+"/user/register";  //注册
    /**
     * This uses the same path as SEND_PHONE_VALID, so both strings are equal. They are still two
     * constants, and editing one leaves the other unchanged.
     */
    public static final String CODE = Serverurl+"/user/sendPhoneValid";  //获取验证码
    public static final String USER_DETAILS = Serverurl+"/user/driverPersonalCenter";  //个人中心数据
    /**
     * Both this constant and UPUSERINFO carry the same note but point at different paths,
     * "/user/upUserCopyInfo" and "/user/upUserInfo", so pick by path, not by note.
     */
    public static final String UPUSER_INFO = Serverurl+"/user/upUserCopyInfo";//完善个人信息或者修改用户信息(昵称 邮箱)
    public static final String UPUSERINFO =Serverurl+"/user/upUserInfo" ;//完善个人信息或者修改用户信息(昵称 邮箱)
    public static final String SERVICE_POINT_LIST =Serverurl+"/manager/servicePointList" ;//服务点列表
    public static final String SCORE = Serverurl + "/order/grade";//评分
    public static final String PUSH_ORDERS = Serverurl+"/order/findPushOrders";//推送订单
    public static final String ORDERLIST = Serverurl+"/order/orderList";//订单列表
    public static final String ORDER_DETAILS = Serverurl+"/order/orderInfo";//订单详情
    public static final String WALLET = Serverurl+"/user/driverBalance";//司机钱包详情
    public static final String TIXIAN_LIST = Serverurl+"/user/transferList";//提现列表
    public static final String UPDATED_LOCATION = Serverurl+"/user/taskUpUserLonLat";//补传经纬度
    public static final String CANCEL_ORDER = Serverurl+"/order/cancelOrder";//司机取消订单
    public static final String TOP_UPLOAD = Serverurl+"/user/payDeposit";//缴纳押金
    public static final String DETERMINE_ORDERS = Serverurl+"/order/agreeOrRefuseOrder";//同意或拒绝订单
    public static final String REFRESH_ROBSTATUS = Serverurl+"/user/refreshRobStatus";//刷新用户开关抢单状态
    public static final String MONTHLIST = Serverurl + "/user/sumPriceByMonth";//月份列表
    public static final String TONGJI_LIST =Serverurl+"/user/statisticsAdvUser" ;//统计列表
    public static final String TRANSFER = Serverurl + "/user/transfer";  //转账
    public static final String ADD_ADVERTISING_USER = Serverurl + "/user/addAdvertisingUser";  //添加推荐人
    public static final String ADVERTISING_TYPE_LIST = Serverurl + "/manager/advertisingTypeList";  //推荐类型列表
    public static final String ADD_ADVERTISING_CAR = Serverurl+ "/manager/addAdvertisingCar";  //添加推荐车
    public static final String GUIGE = Serverurl+ "/car/carSpecification";  //初始化车辆规格
    public static final String COMPLAIN = Serverurl + "/order/addComplain";  //投诉
    public static final String FEEDBACK = Serverurl + "/user/addSuggest";  //意见反馈
    public static final String PAY_CHECK = Serverurl + "/user/payPwdChecksum";  //支付密码校验
    public static final String REFUND_CASH = Serverurl + "/user/refundCash";  //退款
    public static final String GET_DEPOSIT = Serverurl + "/user/getDeposit";  //获取保证金
    public static final String GET_ADV_MARK = Serverurl + "/manager/getAdvMark";  //查询推荐分数
    public static final String ADD_PIAOJU = Serverurl + "/order/addOrderNote";  //添加票据
    public static final String CHECK_PIAOJU = Serverurl + "/order/checkOrderNote";  //查询票据
    public static final String DELETE_PIAOJU = Serverurl + "/order/delOrderNote";  //删除票据
    public static final String BREAKDOWN = Serverurl + "/order/costBreakdown";  //费用明细
    public static final String DIAOCHA = Serverurl + "/user/sourceList";  //用户来源初始化
    public static final String XUANZE_DIAOCHA = Serverurl + "/user/upSource";  //用户来源
    /**
     * This is equal to CODE, since both end in "/user/sendPhoneValid".
     */
    public static final String SEND_PHONE_VALID = Serverurl + "/user/sendPhoneValid";  //获取验证码
    public static final String DRIVER_HOME = Serverurl + "/user/driverHome";  //司机首页
    public static final String RESET_USER_PHONE = Serverurl + "/user/resetPhone";  //修改手机号
    public static final String MY_ZHANJI = Serverurl + "/order/myExploits";  //我的战绩
    public static final String PHONE_VERIFY = Serverurl + "/user/phoneVerify";  //手机号验证
    public static final String REVIEWMONEYLIST = Serverurl + "/user/reviewMoneyList";  //审核费列表查询
    /**
     * This gives the same URL as ADD_ADVERTISING_USER, "/user/addAdvertisingUser", although the
     * two constants have different names.
     */
    public static final String ADD_CHETIE = Serverurl + "/user/addAdvertisingUser";  //添加推荐人
    public static final String TUIJIANMA = Serverurl + "/user/detectionReferrer";  //查询司机是否有上级
    /**
     * The path here ends in "checkMemberInfo2". CHECK_MEMBER_LIST, on the next line, uses
     * "checkMemberInfo" without the digit, so the two reach different endpoints.
     */
    public static final String CHECK_MEMBER = Serverurl + "/user/checkMemberInfo2";  //获取车主信息
    public static final String CHECK_MEMBER_LIST = Serverurl + "/user/checkMemberInfo";  //查询车主信息
    public static final String APP_MEMBER = Serverurl + "/user/applyMember";  //提交车主信息
    public static final String CHECK_CHETIE = Serverurl + "/user/checkAdvertisingCar";  //车贴档次
    public static final String ADD_RETURN = Serverurl + "/order/addOrderReturn";  //添加返单
    public static final String CHECK_RETURN = Serverurl + "/order/checkOrderReturn";  //查看添加的返单
    public static final String DELETE_RETURN = Serverurl + "/order/delOrderReturn";  //删除返单
    public static final String TUJINGDIAN_STATUS = Serverurl + "/order/upPathwayStatus";  //修改途经点状态
    public static final String CHECK_PATHWAY = Serverurl + "/order/checkPathway";  //查看添加的途经点
    public static final String DELETE_PATHWAY = Serverurl + "/order/delPathway";  //删除途经点
    public static final String ADD_PATHWAY = Serverurl + "/order/addPathway";  //添加途经点
    public static final String ADD_HISTORY = Serverurl + "/order/addPath";  //添加历史轨迹
    public static final String USER_STATE = Serverurl + "/user/userLoginStauts";  //查看用户状态
    /**
     * This and the constants up to REFUELCARDLIST have no notes, so their purpose is known only
     * from the path, spelled exactly as the server expects.
     */
    public static final String GET_KEFU_BASE_INFO = Serverurl + "/manager/getKefuBaseInfo";
    public static final String VERSIONS= Serverurl + "/user/checkVersions";
    public static final String AREA= Serverurl + "/user/checkArea";
    public static final String REGISTERQUICK= Serverurl + "/user/registerQuick";
    public static final String REFUELCARDTRANSACTION= Serverurl+"/user/refuelCardTransaction";
    public static final String REFUELCARDLIST= Serverurl+"/user/refuelCardList";

    /**
     * This string is equal to SET_PAY_PWD, since both end in "/user/setOrUpPayPwd". A change to
     * the path must be made in both to keep them in step.
     */
    public static final String SETORUPPAYPWD= Serverurl +"/user/setOrUpPayPwd";
    public static final String SET_PAY_PWD= Serverurl + "/user/setOrUpPayPwd";
    /**
     * From here to INVITEFRIENDSYB, every constant is under the "/redPacket" segment, so renaming
     * that segment on the server affects all seven.
     */
    public static final String REDPACKETLIST= Serverurl +"/redPacket/redPacketList";
    public static final String WITHDRAWREDPACKET= Serverurl +"/redPacket/withDrawRedPacket";
    public static final String HELPEXCRETERECORD= Serverurl +"/redPacket/helpExcreteRecord";
    public static final String INTEGRALPOINTSEPARATE= Serverurl +"/redPacket/integralPointSeparate";
    public static final String EXCRETEREDPACKET= Serverurl +"/redPacket/excreteRedPacket";
    public static final String GENERALIZELIST= Serverurl +"/redPacket/generalizeList";
    public static final String INVITEFRIENDSYB= Serverurl +"/redPacket/inviteFriendSYB";
    /**
     * This is the only constant under the "/information" segment, built from Serverurl like the
     * rest.
     */
    public static final String ZIXUN_LIST= Serverurl +"/information/informationList";
}
