/*
 * Lets the user type a keyword, lists matching places from AMap input tips, and returns the chosen
 * place to the caller. bindView reads the city and coordinates from intent extras, then attaches a
 * text watcher that queries tips restricted to that city on each edit. onGetInputtips refills
 * selectAddressBeen, the same list object the adapter shows, so results appear after
 * notifyDataSetChanged. Tapping a row puts that bean in the result with code 200 and closes the
 * screen.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.SelectAddressBean;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends CommonActivity implements Inputtips.InputtipsListener {


    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Shared by reference with the adapter, so it is always changed in place and never reassigned.
     */
    private List<SelectAddressBean> selectAddressBeen = new ArrayList<>();
    private String city;
    private LatLonPoint latLonPoint;
    private double log;
    private double lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_search_address);
    }

    @Override
    public void bindView() {
        setTitle("搜索地址");
        city = getIntent().getStringExtra("city");
        // Missing "log" or "lat" extras default to 0.
        log = getIntent().getDoubleExtra("log", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        latLonPoint = new LatLonPoint(lat, log);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e(s.toString());
                // An empty box sends no query; it clears the list so that stale results vanish.
                if (!TextUtils.isEmpty(s.toString())) {
                    doInputTipsQuery(s.toString());
                } else {
                    selectAddressBeen.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The adapter is created here, after the watcher is registered, and the watcher fires only
        // on later edits, so adapter is set before its first use.
        doGetDate();
    }

    @Override
    public void doGetDate() {

        // Resource id 0 is never used, because getView inflates its own row layout.
        adapter = new AddressAdapter(this, 0, selectAddressBeen);
        listview.setAdapter(adapter);
    }

    private AddressAdapter adapter;

    @OnItemClick(R.id.listview)
    public void OnItemClick(int position) {
        Intent intent = new Intent();
        // Position indexes the shared list that the adapter displays, so it matches the tapped
        // row.
        intent.putExtra("bean", selectAddressBeen.get(position));
        // Result code 200 is the value the caller is expected to check.
        setResult(200, intent);
        finish();
    }

    /**
     * 输入提示查询街道
     *
     * @param keyword 输入的关键字
     */
    private void doInputTipsQuery(String keyword) {
        InputtipsQuery inputTip = new InputtipsQuery(keyword, city);
        inputTip.setCityLimit(true);
        Inputtips inputTips = new Inputtips(SearchAddressActivity.this, inputTip);
        inputTip.setCityLimit(true);//限制在当前城市

        inputTips.setInputtipsListener(this);
        // The request runs asynchronously and its result arrives in onGetInputtips through the
        // listener set above.
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int resCode) {
        // 1000 is the AMap search success code; any other code shows the toast below and keeps the
        // previous results.
        if (resCode == 1000) {
            // An empty result still falls through to clear the list, so the old rows are removed
            // as well.
            if (list.size() == 0) {
                ToastUtil.show(this, "对不起，没有搜索到相关数据！");
            }
            selectAddressBeen.clear();
            // Each tip is read through getPoint(); a tip without a point (a bus line or a
            // category) is no place to pick and is left out.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPoint() == null) {
                    continue;
                }
                SelectAddressBean bean = new SelectAddressBean();
                bean.setLat(list.get(i).getPoint().getLatitude());
                bean.setLon(list.get(i).getPoint().getLongitude());
                bean.setAddressTitle(list.get(i).getName());
                bean.setAddressName(list.get(i).getAddress());
                selectAddressBeen.add(bean);
            }
        } else {
            ToastUtil.show(this, "对不起，没有搜索到相关数据！");
        }
        // Called on both paths, so the list always redraws after a reply.
        adapter.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView ivXuanze;
        TextView tvAddressTitle, tvAddressName;
    }

    class AddressAdapter extends ArrayAdapter<SelectAddressBean> {

        public AddressAdapter(Context context, int textViewResourceId, List<SelectAddressBean> objects) {
            super(context, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Only a fresh row inflates and looks up its views; a recycled row reuses the holder
            // kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.listview_item_select_address, null);
                holder.ivXuanze = view.findViewById(R.id.iv_xuanze);
                holder.tvAddressTitle = view.findViewById(R.id.tv_address_title);
                holder.tvAddressName = view.findViewById(R.id.tv_address_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tvAddressTitle.setText(getItem(position).getAddressTitle());
            holder.tvAddressName.setText(getItem(position).getAddressName());
            // The selection icon is hidden in every row.
            holder.ivXuanze.setVisibility(View.GONE);
            return view;
        }
    }

}
