/*
 * Plain holder for one traffic source, with its numeric id, a display name and a click count, and
 * no logic.
 */
package com.belvavex.huobabadriver.bean;

public class SurveyBean {
    private int source_id;//来源id 1支付宝 2微博 3微信 4百度 5神马 6搜狗 7头条 8QQ 9360 10固网 11其他
    /**
     * A primitive int, so an unset count reads 0 and values above Integer.MAX_VALUE cannot be
     * held.
     */
    private int click;//点击量
    private String source_name;

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }
}
