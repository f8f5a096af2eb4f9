/*
 * Carries two membership plans in one object, told apart by the suffix 1 or 2 on each paired
 * field, plus a shared description, type and level. It is Serializable so it can travel whole. It
 * holds no logic, only getters and setters.
 */
package com.belvavex.huobabadriver.bean;

import java.io.Serializable;

/**
 *     "ms_id1": 会员id,
 "ms_id2": 会员id,
 "zhekou1": 会员折扣,
 "zhekou2": 会员折扣,
 "yuanjia1": 会员原价,
 "yuanjia2": 会员原价,
 "tianshu1": 会员天数,
 "tianshu2": 会员天数,
 "shuoming": 说明,
 "type": 会员类型,用户会员2，代理商会员3,
 "second_type": 会员2级类型，1青铜，2白银，3黄金，4钻石，5帝国,
 "is_hot1": 是否热销,1热销,
 "is_hot2": 是否热销,1热销
 */

public class MembersListBean implements Serializable {
    /**
     * Fields with the same suffix belong to the same plan, and setting one plan's id does not
     * touch the other plan.
     */
    private int ms_id1;
    private int ms_id2;
    /**
     * The discount and original price are doubles, so an unset value reads 0.0, not null.
     */
    private double zhekou1;
    private double zhekou2;
    private double yuanjia1;
    private double yuanjia2;
    /**
     * The day counts are text, unlike the numeric price fields, so they must be parsed before any
     * arithmetic.
     */
    private String tianshu1;
    private String tianshu2;
    private String shuoming;
    /**
     * An unset type reads 0, which is neither of the two documented values.
     */
    private int type;
    private int second_type;
    /**
     * Only 1 is documented as hot, and the default 0 is not.
     */
    private int is_hot1;
    private int is_hot2;

    public String getTianshu1() {
        return tianshu1;
    }

    public void setTianshu1(String tianshu1) {
        this.tianshu1 = tianshu1;
    }

    public String getTianshu2() {
        return tianshu2;
    }

    public void setTianshu2(String tianshu2) {
        this.tianshu2 = tianshu2;
    }

    public int getIs_hot1() {
        return is_hot1;
    }

    public void setIs_hot1(int is_hot1) {
        this.is_hot1 = is_hot1;
    }

    public int getIs_hot2() {
        return is_hot2;
    }

    public void setIs_hot2(int is_hot2) {
        this.is_hot2 = is_hot2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecond_type() {
        return second_type;
    }

    public void setSecond_type(int second_type) {
        this.second_type = second_type;
    }

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public int getMs_id1() {
        return ms_id1;
    }

    public void setMs_id1(int ms_id1) {
        this.ms_id1 = ms_id1;
    }

    public int getMs_id2() {
        return ms_id2;
    }

    public void setMs_id2(int ms_id2) {
        this.ms_id2 = ms_id2;
    }

    public double getZhekou1() {
        return zhekou1;
    }

    public void setZhekou1(double zhekou1) {
        this.zhekou1 = zhekou1;
    }

    public double getZhekou2() {
        return zhekou2;
    }

    public void setZhekou2(double zhekou2) {
        this.zhekou2 = zhekou2;
    }

    public double getYuanjia1() {
        return yuanjia1;
    }

    public void setYuanjia1(double yuanjia1) {
        this.yuanjia1 = yuanjia1;
    }

    public double getYuanjia2() {
        return yuanjia2;
    }

    public void setYuanjia2(double yuanjia2) {
        this.yuanjia2 = yuanjia2;
    }
}
