/*
 * Shows the activity_withdraw_cashes layout inside the common activity frame. It runs bindView
 * once from onCreate, which calls initView and doGetDate in that order. Every hook and helper here
 * has an empty body, so the screen sends no requests and reacts to no clicks or list items.
 */
package com.belvavex.huobabadriver.ui;

import android.os.Bundle;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.adapter.ChooseCityAdapter;
import com.belvavex.huobabadriver.bean.CityBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeanTextActivity extends CommonActivity implements View.OnClickListener {

    String tempCity;
    JSONArray array;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_withdraw_cashes);
        // bindView is called only after the content has been added, so any view lookups placed in
        // initView would find the layout.
        bindView();
    }


    @Override
    public void bindView() {
        initView();
        doGetDate();
    }

    private void initView() {

    }

    @Override
    public void doGetDate() {
    }

    @Override
    public void onNetJSONObject(JSONObject jsonObject, String url) {
    }

    @Override
    public void onClick(View v) {
        // No ids are matched, so every click falls to default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }


    private void getNet(Object type, final Object json, final int position) {


    }

    private void setCustomPopWindowDismiss() {
    }

    /**
     * A list item click currently has no effect.
     */
    private ChooseCityAdapter.OnItemClickListener mOnItemClickListener = new ChooseCityAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, CityBean bean) {
        }
    };

    private void setChooseCity(String name) {
    }
}
