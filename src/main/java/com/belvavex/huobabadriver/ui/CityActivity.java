/*
 * Lists the cities of one province and returns a city and area chosen in two steps. bindView reads
 * the province id and posts the request, and the response's "cityList" fills the list. A tap
 * records the city name and id, then opens ZoneActivity with request code 0. When that screen
 * returns RESULT_OK, this one passes back cityId, areaId and the city name joined to the area
 * name, then finishes.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.CityBean;
import com.belvavex.huobabadriver.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区的城市
 */
public class CityActivity extends CommonActivity {
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Indexes match list rows because the adapter wraps this list object.
     */
    private List<CityBean> cList;
    private int provinceId;
    private String city; //城市名称
    private int cityId;  //城市id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_province);
    }

    @Override
    public void bindView() {
        setTitle("选择地区");
        // Defaults to 0 when the intent has no "id".
        provinceId = getIntent().getIntExtra("id", 0);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject object = new JSONObject();
            object.put("provinceId", provinceId);
            // The city id is sent as an empty string.
            object.put("cityId", "");
            doAtyPost("https://www.freight.example/api/user/checkArea", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //添加点击内容
    @OnItemClick(R.id.listview)
    public void OnItemClick(int position) {
        // Stored because onActivityResult needs the city again once ZoneActivity returns.
        city = cList.get(position).getCity();
        cityId = cList.get(position).getId() ;
        startActivityForResult(new Intent(this,ZoneActivity.class).putExtra("id",cList.get(position).getId()),0);
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        // Handles every response without checking the url. A response without "cityList" throws a
        // JSONException here, which is caught and printed, and the rows on screen stay as they
        // were.
        super.onNetJSONObject(response, url);
        try {
            cList = new ArrayList<>();
            JSONArray array = response.getJSONArray("cityList");
            LogUtil.e("------listcity: "+array.toString());
            cList = JSON.parseArray(array.toString(), CityBean.class);
            MyAdapter adapter = new MyAdapter(this, 0, cList);
            listview.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of ZoneActivity, keeps this screen open
        // for another pick.
        if (resultCode == RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("cityId",this.cityId); //城市id
            // Defaults to 0 when ZoneActivity returns no "areaId".
            intent.putExtra("areaId",data.getIntExtra("areaId",0));//地区id
            // Plain concatenation with no separator; for example, 杭州市 and 西湖区 give 杭州市西湖区.
            intent.putExtra("value",this.city + data.getStringExtra("value")); //地址名称
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    class ViewHolder {
        TextView tvArea;
    }

    class MyAdapter extends ArrayAdapter<CityBean> {

        public MyAdapter(Context context, int resource, List<CityBean> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView;
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = View.inflate(getContext(), R.layout.listview_item_area, null);
                holder.tvArea = rowView.findViewById(R.id.tv_area);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            // Each row shows only the city name.
            holder.tvArea.setText(getItem(position).getCity());
            return rowView;
        }
    }
}
