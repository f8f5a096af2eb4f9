/*
 * Plain holder for an order summary that pairs top-level order fields with a nested ZiOrderBean.
 * Its fields are package-private, so classes in this package can read and write them directly
 * without the setters. It is not Serializable.
 */
package com.belvavex.huobabadriver.bean;

import java.util.List;

public class OrderBean {
    /**
     * Null until it is set, so callers must check for null before reading from it.
     */
    ZiOrderBean ziOrderBean;
    String order_id;
    int trade_type;//交易类型 1正常单 2多地点 3借卸货
    int delivery_status;//是否为预约单 1订单派送 2预约接单 3系统调单
    int secondary_type;//'订单类型 5紧急单 1为一般订单 2为优选订单 3为网点订单 4为顺带件',
    String appointment_time;//预约时间

    /**
     * The getter returns this same list object, so edits made through it change the bean.
     */
    List<String> stringList;
    /**
     * The date is kept as text and is never parsed in this class.
     */
    String date;
    /**
     * payState and state have no documented codes here, and both read 0 when unset.
     */
    int payState;
    int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public ZiOrderBean getZiOrderBean() {
        return ziOrderBean;
    }

    public void setZiOrderBean(ZiOrderBean ziOrderBean) {
        this.ziOrderBean = ziOrderBean;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public int getSecondary_type() {
        return secondary_type;
    }

    public void setSecondary_type(int secondary_type) {
        this.secondary_type = secondary_type;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }
}
