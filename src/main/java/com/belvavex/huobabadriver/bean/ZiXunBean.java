package com.belvavex.huobabadriver.bean;

/**
 * A news article of informationList: id, picture path (relative to the image host), time,
 * title, type and its text without HTML tags.
 */
public class ZiXunBean {

    private int inid;
    /**
     * A path relative to the image host, so the host must be prefixed before the picture is
     * loaded.
     */
    private String sketch_map;
    private String crtime;
    private String title;
    private int type;
    /**
     * The article text with HTML tags removed, ready to show as plain text.
     */
    private String contentInfo;

    public int getInid() {
        return inid;
    }

    public void setInid(int inid) {
        this.inid = inid;
    }

    public String getSketch_map() {
        return sketch_map;
    }

    public void setSketch_map(String sketch_map) {
        this.sketch_map = sketch_map;
    }

    public String getCrtime() {
        return crtime;
    }

    public void setCrtime(String crtime) {
        this.crtime = crtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This field has a setter but no getter.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }
}
