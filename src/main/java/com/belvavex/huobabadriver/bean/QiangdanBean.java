/*
 * Holds one order's type, timing, price, distance, ratings, vehicle details and notes. It mixes
 * primitive fields, which read 0 when unset, with boxed Integer and Double fields, which read
 * null. Callers must therefore null-check trade_type, driver_get_price and delivery_status before
 * unboxing them. Most fields are package-private and can be reached directly from within this
 * package, and the class is not Serializable.
 */
package com.belvavex.huobabadriver.bean;

import java.util.List;

/**
 * 司机抢单时bean
 */
public class QiangdanBean {
    String order_id;
    /**
     * A primitive int, so an unset type reads 0, which matches none of the listed codes.
     */
    int secondary_type;//订单类型 1为普通单 2为优选单 5为急速单
    String appointment_time;//预约时间
    /**
     * elapsedTime is text while countdown below is a long, and the class does not derive one from
     * the other.
     */
    String elapsedTime;//该单超时时间
    /**
     * The unit of countdown is not fixed here, and nothing in this class decrements or checks it.
     */
    long countdown;
    String remark;
    /**
     * The cancel rate is a double but good_rate is a String, so the two rates need different
     * handling before they can be compared.
     */
    double cancel_rate;
    String car_license;  //为空时显示远端接单
    int state;
    double total_distance;
    /**
     * The total price is text while driver_get_price is a nullable Double, so parse the first and
     * null-check the second before any arithmetic.
     */
    String total_price;
    String good_rate;
    String location;
    String workTime;
    /**
     * Here the unloading notes are a single String, not the List<String> used in OrderDetailBean.
     */
    private String otherNeedList;
    int workPower;//马力
    /**
     * Capacity and load are private primitive doubles, reachable only through their accessors, and
     * read 0.0 when unset.
     */
    private double capacity ;
    private double car_load;
    /**
     * The order type is a String here, whereas OrderDetailBean keeps it as an Integer.
     */
    private String order_type;
    Integer trade_type;
    Double driver_get_price;
    /**
     * The getter returns the stored list itself, so edits made through it change this bean.
     */
    List<String> stringList;
    /**
     * Adds code 4 to the three delivery states used in the other beans, and is null when unset.
     */
    Integer delivery_status;// 1订单派送 2预约接单 3系统调单 4商户发单


    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(String good_rate) {
        this.good_rate = good_rate;
    }

    public double getCancel_rate() {
        return cancel_rate;
    }

    public void setCancel_rate(double cancel_rate) {
        this.cancel_rate = cancel_rate;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(double total_distance) {
        this.total_distance = total_distance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSecondary_type() {
        return secondary_type;
    }

    public void setSecondary_type(int secondary_type) {
        this.secondary_type = secondary_type;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getWorkPower() {
        return workPower;
    }

    public void setWorkPower(int workPower) {
        this.workPower = workPower;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCar_license() {
        return car_license;
    }

    public void setCar_license(String car_license) {
        this.car_license = car_license;
    }

    public Integer getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(Integer trade_type) {
        this.trade_type = trade_type;
    }

    public Integer getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(Integer delivery_status) {
        this.delivery_status = delivery_status;
    }

    public Double getDriver_get_price() {
        return driver_get_price;
    }

    public void setDriver_get_price(Double driver_get_price) {
        this.driver_get_price = driver_get_price;
    }

    public String getOtherNeedList() {
        return otherNeedList;
    }

    public void setOtherNeedList(String otherNeedList) {
        this.otherNeedList = otherNeedList;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }


    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public double getCar_load() {
        return car_load;
    }

    public void setCar_load(double car_load) {
        this.car_load = car_load;
    }
}
