package com.belvavex.huobabadriver.bean;

/**
 * A receipt photo of an order (checkOrderNote): picture path, amount and name as typed, and the
 * note id once saved ("" for a new one).
 */
public class PiaoJuBean {

    private String image;
    /**
     * money stays the typed text and is not parsed, so it may be empty or not a number.
     */
    private String money;
    private String name;
    private String note_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }
}
