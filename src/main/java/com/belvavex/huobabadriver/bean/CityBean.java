package com.belvavex.huobabadriver.bean;

/**
 * A row of checkArea, parsed by fastjson: a province (provincesList), a city (cityList) or an area
 * (areaList); only the name of its own level is set.
 */
public class CityBean {

    private int id;
    /**
     * Only the field for the row's own level is filled; the other two stay null, so read the one
     * that matches the level.
     */
    private String province;
    private String city;
    private String urban_area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUrban_area() {
        return urban_area;
    }

    public void setUrban_area(String urban_area) {
        this.urban_area = urban_area;
    }
}
