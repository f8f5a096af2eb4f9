package com.belvavex.huobabadriver.bean;

/**
 * A line of the fare breakdown: its name and amount (negative for a deduction). fastjson fills
 * it from orderNoteList rows (note_name, note_price).
 */
public class NoteInfoBean {

    private String note_name;
    private double note_price;

    /**
     * fastjson builds rows through this no-argument constructor.
     */
    public NoteInfoBean() {
    }

    /**
     * Used for lines built in code; pass a deduction already negated.
     */
    public NoteInfoBean(String note_name, double note_price) {
        this.note_name = note_name;
        this.note_price = note_price;
    }

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public double getNote_price() {
        return note_price;
    }

    public void setNote_price(double note_price) {
        this.note_price = note_price;
    }
}
