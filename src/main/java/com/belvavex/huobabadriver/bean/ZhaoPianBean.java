package com.belvavex.huobabadriver.bean;

/**
 * A document photo slot: the uploaded picture's path on the server ("" before upload) and the
 * caption shown under it.
 */
public class ZhaoPianBean {

    /**
     * Stays null with the no-argument constructor; only the two-argument constructor sets it.
     */
    private String imgPath;
    private String imgText;

    public ZhaoPianBean() {
    }

    /**
     * Starts a slot with both its path and its caption.
     */
    public ZhaoPianBean(String imgPath, String imgText) {
        this.imgPath = imgPath;
        this.imgText = imgText;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgText() {
        return imgText;
    }

    public void setImgText(String imgText) {
        this.imgText = imgText;
    }
}
