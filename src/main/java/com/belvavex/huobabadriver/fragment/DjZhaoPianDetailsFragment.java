/*
 * Shows the same six document photos read-only, plus an update link that leads back to
 * registration. initData makes the update row visible and seeds six labelled entries with empty
 * paths. Every time the fragment becomes visible, onVisible posts status 9 to the personal-center
 * endpoint whether or not a uid is stored, and the reply fills the paths. Tapping the update link
 * opens WarningDialog2 with type 4, and okLisenger starts DjRegisteredActivity.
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
import com.belvavex.huobabadriver.ui.DjRegisteredActivity;
import com.belvavex.huobabadriver.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DjZhaoPianDetailsFragment extends CommonFragment implements DialogLisenterBack {
    @BindView(R.id.gridview)
    MyGridView gridview;
    /**
     * Created with the field and filled only by initData, which the view == null guard keeps to
     * one call per fragment instance.
     */
    public List<ZhaoPianBean> zList = new ArrayList<>();
    @BindView(R.id.ll_chezhu_update)
    LinearLayout llUpdate;
    @BindView(R.id.tv_chezhu_update)
    TextView tvUpdate;
    private View view;
    private MyAdapter myAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_registered_zhaopian, container, false);
            ButterKnife.bind(this, view);
            initData();
        }
        return view;
    }

    public void initData() {
        // This fragment shares its layout with the editable photo grid and shows the update row,
        // which that grid leaves alone.
        llUpdate.setVisibility(View.VISIBLE);
        zList.add(new ZhaoPianBean("", "身份证正面"));
        zList.add(new ZhaoPianBean("", "手持身份证正面照"));
        // The label seeded here differs from the one onFragmentJSONObject writes at index 2, so
        // the caption changes once the reply arrives.
        zList.add(new ZhaoPianBean("", "驾驶证照片"));
        zList.add(new ZhaoPianBean("", "驾驶证副本"));
        zList.add(new ZhaoPianBean("", "保险单照片"));
        zList.add(new ZhaoPianBean("", "货车司机上岗证"));

        myAdapter = new MyAdapter(getActivity(), 0, zList);
        gridview.setAdapter(myAdapter);

    }

    @OnClick(R.id.tv_chezhu_update)
    public void OnClick() {
        WarningDialog2 warningDialog2 = new WarningDialog2(getActivity(), this);
        warningDialog2.setType(4, "");
        warningDialog2.show();
        warningDialog2.setCanceledOnTouchOutside(true);
    }

    @Override
    public void okLisenger(String type, String value) {
        // Both type and value are ignored, so any confirmation from the dialog opens the
        // registration screen.
        startActivity(new Intent(getActivity(), DjRegisteredActivity.class));
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        try {
            JSONObject j = new JSONObject();
            j.put("status", 9);
            doPost("https://www.api-host.example/hbb/user/driverPersonalCenter", j.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject j, String url) {
        super.onFragmentJSONObject(j, url);
        try {
            // Writes by fixed index into the six entries seeded in initData, so that list must
            // already hold at least six items.
            if (url.contains("https://www.api-host.example/hbb/user/driverPersonalCenter")) {
                zList.set(0, new ZhaoPianBean(j.getString("id_card_front"), "身份证正面"));
                zList.set(1, new ZhaoPianBean(j.getString("id_card_hand"), "手持身份证正面照"));
                zList.set(2, new ZhaoPianBean(j.getString("driving_licence_front"), "驾驶证"));
                zList.set(3, new ZhaoPianBean(j.getString("driving_licence_transcript"), "驾驶证副本"));
                zList.set(4, new ZhaoPianBean(j.getString("policy"), "保险单照片"));
                zList.set(5, new ZhaoPianBean(j.getString("work_license"), "货车司机上岗证"));

                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    class ViewHolder {
        ImageView ivTupian;
        TextView tvTuPianText;
    }

    class MyAdapter extends ArrayAdapter<ZhaoPianBean> {

        public MyAdapter(@NonNull Context context, int resource, @NonNull List<ZhaoPianBean> objects) {

            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.gridview_item_zhaopian, null);
                viewHolder.tvTuPianText = convertView.findViewById(R.id.tv_tupian_text);
                viewHolder.ivTupian = convertView.findViewById(R.id.iv_tupian);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvTuPianText.setText(getItem(position).getImgText());
            // No click listener is attached here, so the cells only display their images.
            Glide.with(getContext()).load("https://www.api-host.example/hbb" + getItem(position).getImgPath()).error(R.drawable.shangchuantupian).into(viewHolder.ivTupian);

            return convertView;
        }
    }
}
