/*
 * Plain holder for one record whose fields are all Strings. It has no logic and is not
 * Serializable.
 */
package com.belvavex.huobabadriver.bean;

public class CheTieListBean {
    /**
     * agt_id, agt_name and agt_explain are separate plain fields, and nothing in this class ties
     * them together or checks them.
     */
    private String agt_name;
    /**
     * The car_ fields are independent strings. None of them is required, and each stays null until
     * it is set.
     */
    private String car_one;
    private String agt_explain;
    private String car_two;
    private String car_front;
    /**
     * The price is text, so callers must parse it before any arithmetic, and an unset value is
     * null rather than 0.
     */
    private String price;
    private String agt_id;
    /**
     * The contract time is an unparsed string, and no format is enforced here.
     */
    private String contract_time;
    private String car_contract;//协议
    private String car_back;//反面照片

    public String getContract_time() {
        return contract_time;
    }

    public void setContract_time(String contract_time) {
        this.contract_time = contract_time;
    }

    public String getAgt_id() {
        return agt_id;
    }

    public void setAgt_id(String agt_id) {
        this.agt_id = agt_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCar_front() {
        return car_front;
    }

    public void setCar_front(String car_front) {
        this.car_front = car_front;
    }

    public String getCar_two() {
        return car_two;
    }

    public void setCar_two(String car_two) {
        this.car_two = car_two;
    }

    public String getCar_one() {
        return car_one;
    }

    public void setCar_one(String car_one) {
        this.car_one = car_one;
    }

    public String getAgt_explain() {
        return agt_explain;
    }

    public void setAgt_explain(String agt_explain) {
        this.agt_explain = agt_explain;
    }

    public String getAgt_name() {
        return agt_name;
    }

    public void setAgt_name(String agt_name) {
        this.agt_name = agt_name;
    }

    public String getCar_contract() {
        return car_contract;
    }

    public void setCar_contract(String car_contract) {
        this.car_contract = car_contract;
    }

    public String getCar_back() {
        return car_back;
    }

    public void setCar_back(String car_back) {
        this.car_back = car_back;
    }
}
