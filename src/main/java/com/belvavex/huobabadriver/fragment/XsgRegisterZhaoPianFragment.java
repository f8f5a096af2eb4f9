/*
 * Shows a grid of six registration photo slots, lets the user take or pick a photo for a slot,
 * uploads it and refreshes that slot. zList holds one ZhaoPianBean per slot in a fixed order. Both
 * the personal-center reply and each upload reply write into zList by index and then notify the
 * adapter. Tapping a cell stores its position in zhi and opens an ImageDialog; okLisenger then
 * calls showSelectImage, and the chosen path reaches getUrl, which compresses and uploads the
 * file. The upload reply fills slot zhi, so zhi must still hold the tapped cell when that reply
 * arrives.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nanchen.compresshelper.CompressHelper;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.ZhaoPianBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ImageDialog;
import com.belvavex.huobabadriver.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册拍照片
 */

public class XsgRegisterZhaoPianFragment extends ImageUploadFragment implements DialogLisenterBack {
    //上传---拍照上传
    public final static int REQUESTCODE_UPLOADAVATAR_CAMERA = 7;
    //上传---本地上传
    public final static int REQUESTCODE_UPLOADAVATAR_LOCATION = 8;
    //上传---裁剪操作
    public final static int REQUESTCODE_UPLOADAVATAR_CROP = 9;
    @BindView(R.id.gridview)
    MyGridView gridview;
    public List<ZhaoPianBean> zList;
    private View view;
    /**
     * Position of the most recently tapped grid cell, 0 to 5, which decides the slot that the
     * upload reply replaces.
     */
    private int zhi;
    private MyAdapter myAdapter;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated and bound only once. Later calls return the cached view, so
        // initData does not run again and does not reset zList.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_xsg_registered_zhaopian, container, false);
            ButterKnife.bind(this, view);
            initData();
        }
        return view;
    }

    public void initData() {
        // The order of these six entries sets the indexes that onFragmentJSONObject writes to.
        // Paths start empty until the server reply fills them.
        zList = new ArrayList<>();
        zList.add(new ZhaoPianBean("", "身份证正面"));
        zList.add(new ZhaoPianBean("", "手持身份证正面照"));
        zList.add(new ZhaoPianBean("", "人身意外险保单照片"));
        zList.add(new ZhaoPianBean("", "社保卡照片"));
        zList.add(new ZhaoPianBean("", "体检单照片"));
        zList.add(new ZhaoPianBean("", "健康证"));
        // The resource argument of 0 is never used, because getView inflates its own item layout.
        myAdapter = new MyAdapter(getActivity(), 0, zList);
        gridview.setAdapter(myAdapter);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs every time the fragment becomes visible and requests the personal-center data with
        // status 6. The reply comes back in onFragmentJSONObject with a tag equal to this URL.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status",6);
            doPost("https://www.freight.example/app/user/driverPersonalCenter",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        // Types "0" and "1" pass different flags to showSelectImage, and any other type is
        // ignored.
        switch (type) {
            case "0":
                showSelectImage(true, true, true);
                break;
            case "1":
                showSelectImage(false, false, true);
                break;
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String tag) {
        super.onFragmentJSONObject(jsonObject, tag);
        try {
            // Upload replies are matched with contains, while the personal-center reply below
            // needs an exact equals match.
            if (tag.contains("https://www.freight.example/app/file/fileUpload")) {
                // the uploaded image belongs to the cell that was tapped
                ZhaoPianBean zhaoPianBean = new ZhaoPianBean();
                // If imgPath is missing, getString throws; the exception is caught below, and the
                // slot and the grid stay unchanged.
                zhaoPianBean.setImgPath(jsonObject.getString("imgPath"));
                // Keeps the slot's label and replaces only the image path.
                zhaoPianBean.setImgText(zList.get(zhi).getImgText());
                zList.set(zhi, zhaoPianBean);
                myAdapter.notifyDataSetChanged();
            }else if (tag.equals("https://www.freight.example/app/user/driverPersonalCenter")){
                // Each key goes to a fixed index. If a key is missing, the slots before it are
                // already updated, the later ones are not, and notifyDataSetChanged is skipped.
                zList.set(0,new ZhaoPianBean(jsonObject.getString("id_card_front"), "身份证正面"));
                zList.set(1,new ZhaoPianBean(jsonObject.getString("id_card_hand"), "手持身份证正面照"));
                zList.set(2,new ZhaoPianBean(jsonObject.getString("accident_insurance_picture"), "人身意外险保单照片"));
                zList.set(3,new ZhaoPianBean(jsonObject.getString("social_security_picture"), "社保卡照片"));
                zList.set(4,new ZhaoPianBean(jsonObject.getString("health_examination_picture"), "体检单照片"));
                zList.set(5,new ZhaoPianBean(jsonObject.getString("health_certificate_picture"), "健康证"));
                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUrl(String path) {
        super.getUrl(path);
        // A null or empty path from the picker is ignored, and nothing is uploaded.
        if (!TextUtils.isEmpty(path)) {
            File fileImg = new File(path);
            // The file sent is the compressed copy that CompressHelper produces with its default
            // settings, not the original.
            doFile("https://www.freight.example/app/file/fileUpload", CompressHelper.getDefault(getActivity()).compressToFile(fileImg));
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
            // A new cell gets a ViewHolder stored as its tag; a recycled cell reuses the holder,
            // which avoids repeated findViewById lookups.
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
            // The image URL is the base path plus imgPath, so the server returns relative paths;
            // for example "/a.jpg" becomes the base followed by "/a.jpg". The error drawable is
            // shown when the load fails.
            Glide.with(getContext()).load("https://www.freight.example/app"+getItem(position).getImgPath())
                    .error(R.drawable.shangchuantupian).into(holder.ivTupian);
            // The listener is set again on each bind, so a recycled cell records its current
            // position and not the one it was first created for.
            holder.ivTupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    zhi = position;
                    ImageDialog dialog = new ImageDialog(getActivity(), XsgRegisterZhaoPianFragment.this);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();
                }
            });
            return view;
        }
    }

    class ViewHolder {
        TextView tvTuPianText;
        ImageView ivTupian;
    }
}
