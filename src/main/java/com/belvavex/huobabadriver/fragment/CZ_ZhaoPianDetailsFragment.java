/*
 * Shows a vehicle owner's uploaded document photos in a grid, opens a tapped photo full size, and
 * lets the user go on to re-register. Each time the page becomes visible, onVisible empties the
 * list and reads the load spec held by the vehicle fragment in JibenziliaoActivity to set
 * needUpImg. It then posts a request, and onFragmentJSONObject fills the grid from the reply. The
 * edit button posts a home-status request, and its reply opens RegisteredActivity only when
 * robOrder is 1. The root view is inflated once and reused, so the adapter and the dialog are
 * built only on the first onCreateView.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.belvavex.huobabadriver.dialog.CheckImageDialog;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.ui.JibenziliaoActivity;
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      车主--资料详情页面的--照片Fragment
 */

@SuppressWarnings("ALL")
public class CZ_ZhaoPianDetailsFragment extends CommonFragment implements DialogLisenterBack {

    @BindView(R.id.gridview)
    MyGridView gridview;
    @BindView(R.id.ll_chezhu_update)
    LinearLayout llUpdate;
    @BindView(R.id.tv_chezhu_update)
    TextView tvUpdate;

    /**
     * Set in onVisible from cy_id and car_load, and read when the photo reply arrives to decide
     * whether the two optional photos are added; it keeps its last value (false at first) when the
     * spec is missing or its load is 0.
     */
    private boolean needUpImg;
    /**
     * Taken from the driverHome reply; only the value 1 lets the user go on to RegisteredActivity.
     */
    private int mRobOrder;

    /**
     * The adapter is built over this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is what redraws the grid.
     */
    public List<ZhaoPianBean> zList = new ArrayList<>();
    private MyAdapter myAdapter;

    /**
     * Cached root view: returning to the fragment reuses it instead of inflating and binding
     * again.
     */
    private View view;

    /**
     * 查看大图的对话框
     */
    private CheckImageDialog checkImageDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_registered_zhaopian,container,false);
            ButterKnife.bind(this,view);
            initData();
        }

        return view;
    }

    public void initData() {
        llUpdate.setVisibility(View.VISIBLE);

        // The resource id 0 is never inflated, because getView builds every cell from its own
        // layout.
        myAdapter = new MyAdapter(getActivity(), 0, zList);
        gridview.setAdapter(myAdapter);

        // One dialog serves every tap; only its image URL changes before each show.
        checkImageDialog = new CheckImageDialog(getActivity());
        checkImageDialog.setCanceledOnTouchOutside(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ( checkImageDialog != null) {
                    // The server sends relative paths, so the same base prefix as the grid
                    // thumbnails is added, and the dialog shows the same picture as the tapped
                    // cell; position indexes zList directly because the grid wraps that list in
                    // order.
                    checkImageDialog.setImageUrl("https://www.app-host.example/api" + zList.get(position).getImgPath());
                    checkImageDialog.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity goes away would leak its window, so it is
        // dismissed before the reference is dropped.
        if(checkImageDialog != null)
        {
            checkImageDialog.dismiss();
            checkImageDialog = null;
        }
    }

    //  修改资料
    @OnClick(R.id.tv_chezhu_update)
    public void OnClick() {
        // Only a signed-in user with a non-empty uid sends the request, with an empty JSON object
        // "{}" as body; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(SpUtil.uid()))
        {
            doPost("https://www.app-host.example/api/user/driverHome", new JSONObject().toString());
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        Intent intent = new Intent(getActivity(), RegisteredActivity.class);
        startActivity(intent);
    }

    class MyAdapter extends ArrayAdapter<ZhaoPianBean> {

        public MyAdapter(Context context, int resource, List<ZhaoPianBean> cList1) {
            super(context, resource, cList1);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell reuses the holder stored in its tag, so findViewById runs only once
            // per inflated cell.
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
            // Glide shows the upload placeholder when the image fails to load, for example when
            // the path is empty.
            Glide.with(getContext()).load("https://www.app-host.example/api" + getItem(position).getImgPath()).error(R.drawable.shangchuantupian).into(viewHolder.ivTupian);

            return convertView;
        }
    }

    class ViewHolder {
        TextView tvTuPianText;
        ImageView ivTupian;
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        //处理是否上传两张图片
        try {
            zList.clear();
            // The grid is told at once, so it shows no cell of the emptied list until the reply;
            // the page can be shown before its view (and adapter) exist.
            if (myAdapter != null) myAdapter.notifyDataSetChanged();
            // If this static field is null, the NPE is caught below and needUpImg stays as it was;
            // the request in the next try block is still sent.
            CZ_CheLiangDetailsFragment chePaiDateFragment1 = JibenziliaoActivity.chePaiDateFragment1;
            if (chePaiDateFragment1.guigeBean != null && chePaiDateFragment1.guigeBean.getCar_load() != 0) {
                int cy_id = chePaiDateFragment1.guigeBean.getCy_id();
                double car_load = chePaiDateFragment1.guigeBean.getCar_load();
                // For example, cy_id 2 with car_load 1.5 gives false, cy_id 2 with 2.0 gives true,
                // and cy_id 4 with any load gives true.
                if (cy_id == 1 || ((cy_id == 2 || cy_id == 3) && car_load <= 1.8)) {
                    needUpImg = false;
                } else {
                    needUpImg = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 4);
            doPost("https://www.app-host.example/api/user/driverPersonalCenter", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String responseUrl) {
        super.onFragmentJSONObject(jsonObject, responseUrl);

        try {
            // Replies are routed by URL: the photo reply is matched with contains, the home reply
            // with exact equality.
            if (responseUrl.contains("https://www.app-host.example/api/user/driverPersonalCenter")) {
                zList.clear();
                // Ten entries at fixed positions 0 to 9; if any key is missing, getString throws,
                // the catch below logs it, and notifyDataSetChanged is skipped for this reply.
                zList.add(0, new ZhaoPianBean(jsonObject.getString("id_card_front"), "身份证正面"));
                zList.add(1, new ZhaoPianBean(jsonObject.getString("id_card_verso"), "身份证背面照"));
                zList.add(2, new ZhaoPianBean(jsonObject.getString("id_card_hand"), "手持身份证正面照"));
                zList.add(3, new ZhaoPianBean(jsonObject.getString("id_card_half"), "本人上半身照"));
                zList.add(4, new ZhaoPianBean(jsonObject.getString("driving_licence_front"), "驾驶证正本"));
                zList.add(5, new ZhaoPianBean(jsonObject.getString("driving_licence_transcript"), "驾驶证副本"));
                zList.add(6, new ZhaoPianBean(jsonObject.getString("vehicle_license_front"), "行驶证正本"));
                zList.add(7, new ZhaoPianBean(jsonObject.getString("vehicle_license_transcript"), "行驶证副本"));
                zList.add(8, new ZhaoPianBean(jsonObject.getString("vehicle_license_45"), "车辆45度角侧面照"));
                zList.add(9, new ZhaoPianBean(jsonObject.getString("policy"), "保险单照片"));
                if (needUpImg) {
                    if (!TextUtils.isEmpty(jsonObject.getString("operation"))) {
                        // Index 10 is valid because exactly ten entries precede it; the next photo
                        // is appended, so it lands at 10 or 11 depending on whether this one was
                        // added.
                        zList.add(10, new ZhaoPianBean(jsonObject.getString("operation"), "道路运输证"));
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("work_license"))) {
                        zList.add(new ZhaoPianBean(jsonObject.getString("work_license"), "运输从业资格证"));
                    }
                }
                myAdapter.notifyDataSetChanged();
            } else if (responseUrl.equals("https://www.app-host.example/api/user/driverHome")) {
                mRobOrder = jsonObject.getInt("robOrder");

                // Any value other than 1 only shows a toast asking for the resting state before a
                // change.
                if (mRobOrder != 1) {
                    ToastUtil.showMessageShort("请在“休息中”状态申请变更");
                } else {
                    Intent intent = new Intent(getActivity(), RegisteredActivity.class);
                    startActivity(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
