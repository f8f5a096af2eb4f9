/*
 * Shows the six registration photos read-only, with an update link that leads back into the
 * registration flow. The constructor creates zList, and initData adds six labelled slots with
 * empty paths. Each time the fragment becomes visible it requests the personal-center data, and
 * the reply overwrites the slots by index. Tapping the update text opens a WarningDialog2, and
 * confirming it starts XsgRegisteredActivity.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.ZhaoPianBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.ui.XsgRegisteredActivity;
import com.belvavex.huobabadriver.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册 显示拍摄 照片
 */

public class XsgZhaoPianDetailsFragment extends CommonFragment implements DialogLisenterBack {

    /**
     * Created in the constructor, but filled by initData. Because initData appends, it must run
     * only once, which the view cache in onCreateView ensures.
     */
    public List<ZhaoPianBean> zList;
    @BindView(R.id.tv_chezhu_update)
    TextView tvUpdate;
    @BindView(R.id.ll_chezhu_update)
    LinearLayout llUpdate;
    @BindView(R.id.gridview)
    MyGridView gridview;
    private View view;
    private MyAdapter myAdapter;

    public XsgZhaoPianDetailsFragment() {
        zList = new ArrayList<>();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and binding only once keeps initData from adding a second set of six slots.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_registered_zhaopian, container, false);
            ButterKnife.bind(this, view);
            initData();
        }
        return view;
    }

    public void initData() {
        // Makes the update link visible whenever this fragment builds its view.
        llUpdate.setVisibility(View.VISIBLE);
        // The order here must match the fixed indexes used in onFragmentJSONObject.
        zList.add(new ZhaoPianBean("", "身份证正面"));
        zList.add(new ZhaoPianBean("", "手持身份证正面照"));
        zList.add(new ZhaoPianBean("", "人身意外险保单照片"));
        zList.add(new ZhaoPianBean("", "社保卡照片"));
        zList.add(new ZhaoPianBean("", "体检单照片"));
        zList.add(new ZhaoPianBean("", "健康证"));
        myAdapter = new MyAdapter(getActivity(), 0, zList);
        gridview.setAdapter(myAdapter);
    }

    @OnClick(R.id.tv_chezhu_update)
    public void OnClick() {
        // Passing this fragment as the listener makes the dialog report confirmation through
        // okLisenger.
        WarningDialog2 warningDialog2 = new WarningDialog2(getActivity(), XsgZhaoPianDetailsFragment.this);
        warningDialog2.setType(4, "");
        warningDialog2.show();
        // Lets a tap outside the dialog close it.
        warningDialog2.setCanceledOnTouchOutside(true);
    }


    /**
     * Any confirmation, whatever type and value hold, starts XsgRegisteredActivity.
     */
    @Override
    public void okLisenger(String type, String value) {
        startActivity(new Intent(getActivity(), XsgRegisteredActivity.class));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Repeats on every visibility change, so photos uploaded elsewhere show up when the user
        // returns here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 6);
            doPost("https://www.freight.example/app/user/driverPersonalCenter", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String tag) {
        super.onFragmentJSONObject(jsonObject, tag);
        try {
            // Matches any tag that contains this URL. If a key is missing, the earlier slots are
            // updated, the later ones are not, and the grid is not notified.
            if (tag.contains("https://www.freight.example/app/user/driverPersonalCenter")) {
                zList.set(0, new ZhaoPianBean(jsonObject.getString("id_card_front"), "身份证正面"));
                zList.set(1, new ZhaoPianBean(jsonObject.getString("id_card_hand"), "手持身份证正面照"));
                zList.set(2, new ZhaoPianBean(jsonObject.getString("accident_insurance_picture"), "人身意外险保单照片"));
                zList.set(3, new ZhaoPianBean(jsonObject.getString("social_security_picture"), "社保卡照片"));
                zList.set(4, new ZhaoPianBean(jsonObject.getString("health_examination_picture"), "体检单照片"));
                zList.set(5, new ZhaoPianBean(jsonObject.getString("health_certificate_picture"), "健康证"));
                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class MyAdapter extends ArrayAdapter<ZhaoPianBean> {

        public MyAdapter(Context context, int resource, List<ZhaoPianBean> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            // A new cell gets a ViewHolder stored as its tag, and a recycled cell reuses it.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.gridview_item_zhaopian, null);
                holder.tvTuPianText = view.findViewById(R.id.tv_tupian_text);
                holder.ivTupian = view.findViewById(R.id.iv_tupian);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tvTuPianText.setText(getItem(position).getImgText());
            // No click listener is set, so cells here only display the label and image, or the
            // error drawable when the load fails.
            Glide.with(getContext()).load("https://www.freight.example/app" + getItem(position).getImgPath())
                    .error(R.drawable.shangchuantupian).into(holder.ivTupian);
            return view;
        }
    }

    class ViewHolder {
        TextView tvTuPianText;
        ImageView ivTupian;
    }
}
