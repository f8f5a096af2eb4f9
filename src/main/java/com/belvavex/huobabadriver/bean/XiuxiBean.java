/*
 * Wraps a list of ZiXunBean entries; the getter returns the stored list reference itself, which
 * stays null until the setter runs.
 */
package com.belvavex.huobabadriver.bean;

import java.util.List;

public class XiuxiBean {
    private List<ZiXunBean> ziXunList;

    public List<ZiXunBean> getZiXunList() {
        return ziXunList;
    }

    public void setZiXunList(List<ZiXunBean> ziXunList) {
        this.ziXunList = ziXunList;
    }
}
