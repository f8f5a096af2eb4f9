/*
 * Lets the user pick an area within a city and returns it to the calling activity. bindView reads
 * the city id from the "id" extra and doGetDate posts it. onNetJSONObject parses the reply's
 * "areaList" array into CityBean objects with fastjson and sets a new MyAdapter on the ListView.
 * Tapping a row returns RESULT_OK with that area's urban_area as "value" and its id as "areaId",
 * then finishes.
 */
package com.belvavex.huobabadriver.ui;

import android.app.Activity;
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

public class ZoneActivity extends CommonActivity {

    /**
     * Taken from the "id" extra; it is 0 when the caller passed none.
     */
    private int cityId;
    private int areaId;
    /**
     * Null until the first reply is parsed. Rows exist only after that, so the click handler can
     * index it.
     */
    private List<CityBean> cList;
    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_province);
    }

    @Override
    public void bindView() {
        this.setTitle("选择地区");
        cityId = getIntent().getIntExtra("id", 0);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("provinceId", "");
            jo.put("cityId", cityId);
            doAtyPost("https://www.cargo-app.example/hbb/user/checkArea", jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the chosen area to the caller through setResult and closes this screen.
     */
    @OnItemClick(R.id.listview)
    public void OnItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("value", cList.get(position).getUrban_area());
        intent.putExtra("areaId", cList.get(position).getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNetJSONObject(JSONObject jo, String url) {
        super.onNetJSONObject(jo, url);
        try {
            cList = new ArrayList<CityBean>();
            JSONArray ja = jo.getJSONArray("areaList");
            // The array is turned back into a string so that fastjson can map each object's keys
            // onto CityBean properties.
            cList = JSON.parseArray(ja.toString(), CityBean.class);

            // Resource 0 is passed because getView inflates its own row layout instead of using
            // ArrayAdapter's default.
            MyAdapter myAdapter = new MyAdapter(ZoneActivity.this, 0, cList);
            listview.setAdapter(myAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class MyAdapter extends ArrayAdapter<CityBean> {
        public MyAdapter(Context context, int resource, List<CityBean> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; its holder is stored as the
            // tag so that later reuse skips findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.listview_item_area, null);
                holder.tvArea = convertView.findViewById(R.id.tv_area);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem reads from the cList passed in the constructor, so the positions match the
            // click handler's indices.
            CityBean rb = getItem(position);
            holder.tvArea.setText(rb.getUrban_area());
            return convertView;
        }
    }

    class ViewHolder {
        TextView tvArea;
    }
}
