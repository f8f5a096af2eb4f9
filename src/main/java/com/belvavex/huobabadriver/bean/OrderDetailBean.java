/*
 * Full order record with identifiers, customer and driver details, load, price and distance, plus
 * its list of PathwayListBean stops and its unloading notes. The numbers are boxed Integer and
 * Double, so an unset field stays null rather than 0, and unboxing it into an int or double throws
 * NullPointerException. The class is Serializable and so is PathwayListBean, so the whole record,
 * stops included, can be serialized when the list implementation allows it.
 */
package com.belvavex.huobabadriver.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {

    /**
     * The order number is text, so leading zeros and long values are kept without overflow.
     */
    private String order_id;//订单编号
    /**
     * The creation time is an unparsed string, and no format is enforced here.
     */
    private String crtime;//下单时间
    private Integer secondary_type;//1为一般 2为优选 3为网点 4为顺带件 6为急速单 7为循环单
    /**
     * Load and capacity are nullable, so check them for null before comparing or adding them.
     */
    private Double car_load;//载重
    private Double capacity;//容量
    private String order_uph;//用户手机号码
    private String ruid;
    private Integer trade_type;//交易类型 1正常单 2多地点 3借卸货
    /**
     * The status codes are nullable Integers. Compare them with equals, or unbox them after a null
     * check, because == on two Integer objects compares references outside the small cached range.
     */
    private Integer status;//用户支付定金状态 2已支付定金 3支付余款
    private Integer orderNoteStatus;//订单状态 8正常完成 2客户已取消 3配送员已取消（派单状态） 9待接单 10已接单待取货 11已取货待完成
    private Integer delivery_status;//是否为预约单 1订单派送 2预约接单 3系统调单
    /**
     * Only 0 and 1 are documented, and null means the value was never set.
     */
    private Integer is_insure;//0不上保险，1上保险,
    /**
     * order_type has no documented codes and is null when unset.
     */
    private Integer order_type;
    private String uph;//配送员手机号码
    /**
     * Uses the same 0/1 scheme as is_insure, with null when unset.
     */
    private Integer agency_service;//,1为购买代收服务。0为不购买代收服务
    private String  uid;
    /**
     * pathway_number is a String, separate from pathway_num below, and nothing in this class keeps
     * either one in step with pathwayList.
     */
    private String pathway_number;
    /**
     * Total price and distance are nullable Doubles, so sums over orders need a null check first.
     */
    private Double total_price;
    private Double total_distance;//订单总距离
    private String remark;//备注取货；
    private String other_need;//备注卸货；
    private String citycode;//'参数城市code',
    /**
     * The coupon is free text and is left null when unset.
     */
    private String coupon;
    /**
     * The getter returns this list object itself, not a copy, so changes made through it alter the
     * record.
     */
    private List<PathwayListBean> pathwayList;//'地址集合',
    /**
     * The unloading notes are kept as a list, while other_need holds a single note string, and the
     * two are stored independently.
     */
    private List<String> otherNeedList;//卸货备注集合'
    private String car_specification;
    /**
     * The cancel value is stored as text rather than as a code, and nothing in this class
     * interprets it.
     */
    private String cancel;
    /**
     * Driver name and surname are separate fields, and the class does not join them.
     */
    private String driver_name;//抢单人名字
    private String driver_surname;//司机姓
    /**
     * A stored count, not computed from pathwayList, so it can disagree with the list's size
     * unless both are set together.
     */
    private Integer pathway_num;//地址集合大小
    private String order_name;
    /**
     * A plain text flag that nothing in this class reads or checks.
     */
    private String pathway;//判断是否为循环单、普通单 1循环单普通单可写可不写

    public Double getCapacity() {
        return capacity;
    }

    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getSecondary_type() {
        return secondary_type;
    }

    public void setSecondary_type(Integer secondary_type) {
        this.secondary_type = secondary_type;
    }

    public Double getCar_load() {
        return car_load;
    }

    public void setCar_load(Double car_load) {
        this.car_load = car_load;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getOther_need() {
        return other_need;
    }

    public void setOther_need(String other_need) {
        this.other_need = other_need;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getPathway_number() {
        return pathway_number;
    }

    public void setPathway_number(String pathway_number) {
        this.pathway_number = pathway_number;
    }

    public Integer getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(Integer delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getOrder_uph() {
        return order_uph;
    }

    public void setOrder_uph(String order_uph) {
        this.order_uph = order_uph;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public List<PathwayListBean> getPathwayList() {
        return pathwayList;
    }

    public void setPathwayList(List<PathwayListBean> pathwayList) {
        this.pathwayList = pathwayList;
    }

    public Double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(Double total_distance) {
        this.total_distance = total_distance;
    }

    public Integer getOrderNoteStatus() {
        return orderNoteStatus;
    }

    public void setOrderNoteStatus(Integer orderNoteStatus) {
        this.orderNoteStatus = orderNoteStatus;
    }

    public String getPathway() {
        return pathway;
    }

    public void setPathway(String pathway) {
        this.pathway = pathway;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUph() {
        return uph;
    }

    public void setUph(String uph) {
        this.uph = uph;
    }

    public String getCar_specification() {
        return car_specification;
    }

    public void setCar_specification(String car_specification) {
        this.car_specification = car_specification;
    }

    public Double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(Double total_price) {
        this.total_price = total_price;
    }

    public Integer getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(Integer trade_type) {
        this.trade_type = trade_type;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public Integer getIs_insure() {
        return is_insure;
    }

    public void setIs_insure(Integer is_insure) {
        this.is_insure = is_insure;
    }

    public Integer getAgency_service() {
        return agency_service;
    }

    public void setAgency_service(Integer agency_service) {
        this.agency_service = agency_service;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public List<String> getOtherNeedList() {
        return otherNeedList;
    }

    public void setOtherNeedList(List<String> otherNeedList) {
        this.otherNeedList = otherNeedList;
    }

    public String getDriver_surname() {
        return driver_surname;
    }

    public void setDriver_surname(String driver_surname) {
        this.driver_surname = driver_surname;
    }

    public Integer getPathway_num() {
        return pathway_num;
    }

    public void setPathway_num(Integer pathway_num) {
        this.pathway_num = pathway_num;
    }

    public Integer getOrder_type() {
        return order_type;
    }

    public void setOrder_type(Integer order_type) {
        this.order_type = order_type;
    }
}
