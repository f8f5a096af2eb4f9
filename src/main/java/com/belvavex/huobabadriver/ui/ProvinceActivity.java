/*
 * Lets the user pick a province, then a city and area through CityActivity, and returns the
 * combined choice to the caller. bindView requests the province list at once, and the reply fills
 * the ListView with one CityBean per province. Tapping a row stores that province's name and id
 * and opens CityActivity for a result. When CityActivity returns OK, this screen sends back the
 * province, city and area ids plus a joined place name with result code 200, then closes.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 选择地区
 */
public class ProvinceActivity extends CommonActivity {
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Replaced on each province-list reply; item clicks index into it, so it must hold the same
     * rows, in the same order, as the adapter.
     */
    private List<CityBean> cList;
    private  String  province;
    private  int provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_province);

    }
    @Override
    public void bindView() {
        setTitle("选择地区");
        doGetDate();
    }


    @Override
    public void doGetDate() {
        try {
            JSONObject object = new JSONObject();
            // Both ids go out as empty strings in the checkArea request.
            object.put("provinceId", "");
            object.put("cityId", "");
            doAtyPost("https://www.cargo-service.example/hbb/user/checkArea", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnItemClick(R.id.listview)
    public void OnItemClick(int position) {
        // The name and id are kept in fields because onActivityResult needs them after
        // CityActivity returns; the child screen receives only the id, as the extra "id".
        province=cList.get(position).getProvince();
        provinceId=cList.get(position).getId();
        startActivityForResult(new Intent(ProvinceActivity.this,CityActivity.class).putExtra("id",cList.get(position).getId()),0);
    }

    @Override
    public void onNetJSONObject(JSONObject obj, String url) {
        // The url is not checked, so every JSON reply is read as the province list. A reply
        // without a provincesList array throws JSONException, which is only logged, and the
        // previous list and adapter stay in place.
        super.onNetJSONObject(obj, url);
        try {
            JSONArray argsArray = obj.getJSONArray("provincesList");
            cList=new ArrayList<CityBean>();
            cList= JSON.parseArray(argsArray.toString(),CityBean.class);
            MyAdapter myAdapter=new MyAdapter(this,0,cList);
            listview.setAdapter(myAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from CityActivity is acted on, and the request code is not checked. The
        // place name is a plain join: province 浙江省 and returned value 杭州市西湖区 give 浙江省杭州市西湖区.
        // Missing city or area ids arrive as 0.
        if (resultCode==RESULT_OK){
            Intent intent=new  Intent();
            intent.putExtra("provinceId",provinceId);
            intent.putExtra("areaId",data.getIntExtra("areaId",0));
            intent.putExtra("cityId",data.getIntExtra("cityId",0));
            intent.putExtra("value",province+data.getStringExtra("value"));
            // The caller receives 200 rather than RESULT_OK, so it has to test for 200.
            setResult(200,intent);
            finish();
        }
    }

    /**
     * Rows are inflated in getView, so the resource id 0 given to ArrayAdapter is never used to
     * build them here.
     */
    class MyAdapter extends ArrayAdapter<CityBean> {


        public MyAdapter(Context context, int resource, List<CityBean> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row carries its ViewHolder in the view tag, so each row view is inflated
            // and searched once instead of on every scroll.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.listview_item_area, null);
                viewHolder.tvArea = convertView.findViewById(R.id.tv_area);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the province name of its CityBean.
            viewHolder.tvArea.setText(getItem(position).getProvince());
            return convertView;
        }
    }
    class ViewHolder {
        TextView tvArea;
    }
}
