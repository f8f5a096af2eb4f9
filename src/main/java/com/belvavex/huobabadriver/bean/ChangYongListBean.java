/*
 * Wraps a list of PlaceBean so it can be handled as one Serializable object, and serializing
 * succeeds only if the list and its items serialize too.
 */
package com.belvavex.huobabadriver.bean;

import java.io.Serializable;
import java.util.List;

public class ChangYongListBean implements Serializable {
    List<PlaceBean> changYongList;

    public List<PlaceBean> getChangYongList() {
        return changYongList;
    }

    public void setChangYongList(List<PlaceBean> changYongList) {
        this.changYongList = changYongList;
    }
}
