/* Stand-in for the AMap search SDK's InputtipsQuery (served, but a native map renderer, navigator and location device that can't run in this host): a keyword, a city, city-limited or not. */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
