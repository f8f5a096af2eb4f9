/*
 * Lets the user pick one vehicle specification for a vehicle type and hands it back to the calling
 * screen. bindView reads the type name and cyid from the launching intent and posts the request.
 * onNetJSONObject replaces gList with the parsed "list" array and puts a new MyAdapter over it.
 * Taps go to OnItemClick, which moves the adapter's single selected index and sets two checkboxes
 * by load. The confirm button reads that index back, stamps cyid on the chosen bean and returns it
 * with the type name as RESULT_OK data.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.GuigeBean;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheliangGuigeActivity extends CommonActivity {
    @BindView(R.id.cb_xiaojian)
    CheckBox cbXiaojian;
    @BindView(R.id.cb_banyun)
    CheckBox cbBanyun;
    @BindView(R.id.cb_sijiben)
    CheckBox cbSijiben;
    @BindView(R.id.listview)
    ListView listview;


    private String chexingName; //车型名称
    /**
     * Defaults to 0 when the intent has no "cyid". It is written onto the returned bean as is,
     * while the request sends an adjusted value (see doGetDate).
     */
    private int cyid; //车辆id
    /**
     * Starts empty and is replaced whole on each response. Indexes here match list rows because
     * the adapter wraps this same list object.
     */
    private List<GuigeBean> gList = new ArrayList<>();
    private MyAdapter adapter;
    private int zhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_cheliang_guige);

    }

    @Override
    public void bindView() {
        setTitle("规格");
        setDefineText("确定");
        setRightVisiable(true);
        chexingName = getIntent().getStringExtra("chexingName");
        cyid = getIntent().getIntExtra("cyid", 0);
        // Must run after cyid is read, because the request body is built from it.
        doGetDate();
    }

    @Override
    public void onDefineLisenter() {
        super.onDefineLisenter();
        // -1 is the adapter's initial value and means no row has been tapped yet; without a list
        // (not arrived yet, or failed) there is no adapter and nothing can be picked either.
        int selected = adapter == null ? -1 : adapter.getmSelect();
        if (-1 == selected) {
            ToastUtil.show(this, "请选择车辆规格");
            return;
        }
        Intent intent = new Intent();
        // The index maps straight into gList because the adapter draws rows from this same list.
        // The bean returned is therefore the row shown as selected.
        GuigeBean guigeBean = gList.get(selected);
        guigeBean.setCy_id(cyid);
        intent.putExtra("bean", guigeBean);
        intent.putExtra("value", chexingName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject object = new JSONObject();
            // Only cyid 1 is sent unchanged; every other value, including the default 0, is sent
            // plus one. For example, cyid 3 sends cyId 4, while the returned bean still carries 3.
            if (cyid==1) {
                object.put("cyId", (cyid));
            }else {
                object.put("cyId", (cyid+1));
            }
            doAtyPost("https://www.freight.example/api/car/carSpecification", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //添加点击内容
    @OnItemClick(R.id.listview)
    public void OnItemClick(int position) {
        // changeSelected redraws the rows only when the index actually changes.
        adapter.changeSelected(position);
        // Loads above 1.5 disable and clear both checkboxes; 1.5 or less enables and ticks both.
        // For example, 2.0 clears them and 1.5 ticks them. cbSijiben is left untouched in both
        // cases.
        if (gList.get(position).getCar_load()>1.5){
            cbXiaojian.setEnabled(false);
            cbBanyun.setEnabled(false);
            cbXiaojian.setChecked(false);
            cbBanyun.setChecked(false);
        }else {
            cbXiaojian.setEnabled(true);
            cbBanyun.setEnabled(true);
            cbXiaojian.setChecked(true);
            cbBanyun.setChecked(true);
        }
    }

    @Override
    public void onNetJSONObject(JSONObject response, String url) {
        super.onNetJSONObject(response, url);
        try {
            // Matched by substring, so only this endpoint's response rebuilds the list. A fresh
            // adapter starts at -1, which drops any earlier selection.
            if (url.contains("https://www.freight.example/api/car/carSpecification")) {
                //添加数据 到适配器里面去   填充listview
                gList = JSON.parseArray(response.getJSONArray("list")
                        .toString(), GuigeBean.class);
                adapter = new MyAdapter(this, 0, gList);
                listview.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    class ViewHolder {
        ImageView ivXuanze;
        TextView tvGuige;
    }

    class MyAdapter extends ArrayAdapter<GuigeBean> {

        /**
         * Index of the single selected row, or -1 when none is selected.
         */
        private int mSelect = -1;

        public MyAdapter(Context context, int resource, List<GuigeBean> objects) {
            super(context, resource, objects);
        }

        public int getmSelect() {
            return mSelect;
        }

        public void setmSelect(int mSelect) {
            this.mSelect = mSelect;
        }

        public void changeSelected(int position) { //刷新方法
            if (position != mSelect) {
                mSelect = position;
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView;
            // A new row is inflated only when there is no recycled view. Its holder is stored as
            // the tag so reused rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = View.inflate(getContext(), R.layout.listview_item_guige, null);

                holder.ivXuanze = rowView.findViewById(R.id.iv_xuanze);
                holder.tvGuige = rowView.findViewById(R.id.tv_guige);


                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            // For example, load 1.5 with dimensions 4.2, 1.8 and 1.9 gives the row text 载重1.5吨
            // 长宽高4.2*1.8*1.9.
            holder.tvGuige.setText("载重" + getItem(position).getCar_load() +
                    "吨 长宽高" + getItem(position).getLength() + "*"
                    + getItem(position).getWide() + "*" + getItem(position).getHigh());


            // Both branches set the image, because a recycled row may still show the previous
            // row's state.
            if (mSelect == position) {
                holder.ivXuanze
                        .setBackgroundResource(R.drawable.xuanzehou);
            } else {
                holder.ivXuanze
                        .setBackgroundResource(R.drawable.xuanzeqian);
            }
            return rowView;
        }

    }
}
