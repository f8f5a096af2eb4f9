/*
 * Shows the driver's registration photos as a grid of labelled slots and keeps each slot's server
 * path. When the view is first created it builds ten slots and, if a uid is stored, asks the
 * personal-centre endpoint for saved paths, which the response handler writes into the matching
 * slots. Each time the page becomes visible, the vehicle spec held by
 * RegisteredActivity.chePaiDateFragment0 decides whether the two permit slots are appended or
 * dropped. Tapping a slot records its index in zhi and opens ImageDialog. The dialog's choice
 * starts image selection, the chosen file is compressed and uploaded, and the upload response
 * writes the returned path into slot zhi.
 */
package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.belvavex.huobabadriver.ui.RegisteredActivity;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of identity, licence and vehicle photos for driver registration. It holds ten slots, or
 * twelve when the chosen vehicle needs the transport permits (as RegisteredActivity's submit asks:
 * not type 1, and not type 2 or 3 with a load of at most 1.8). Each slot's index fixes both its
 * label and its fallback drawable.
 */
public class RegisterZhaoPianFragment extends ImageUploadFragment implements DialogLisenterBack {


    /**
     * Slots in display order. Entry i supplies the label and image path for grid cell i. The list
     * holds 10 entries, or 12 while the permit slots are shown.
     */
    public List<ZhaoPianBean> zList;
    @BindView(R.id.gridview)
    MyGridView gridview;
    private View view;
    private MyAdapter myAdapter;
    /**
     * Index of the slot tapped most recently. The upload response is written into this slot, so it
     * must still name that slot when the response arrives.
     */
    private int zhi;
    private String url;
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 7;// 拍照
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 8;// 图库选取
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 9;// 图片裁切
    /**
     * Set on each visible check. When true, the list has the two permit slots, and the
     * personal-centre handler may write indices 10 and 11.
     */
    private boolean needUpImg = false;
    /**
     * Permit photo paths of the personal-centre response, kept for the two slots until they are
     * added (the response may come before the page is first shown).
     */
    private String operation = "", workLicense = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so binding and initData run once per fragment instance.
        // Later calls return the same view, and zList and the adapter survive.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_registered_zhaopian, container, false);
            ButterKnife.bind(this, view);
            initData();
        }
        return view;
    }

    public void initData() {
        zList = new ArrayList<>();
        zList.add(new ZhaoPianBean("", "身份证正面"));
        zList.add(new ZhaoPianBean("", "身份证背面照"));
        zList.add(new ZhaoPianBean("", "手持身份证正面照"));
        zList.add(new ZhaoPianBean("", "本人上半身照"));
        zList.add(new ZhaoPianBean("", "驾驶证正本"));
        zList.add(new ZhaoPianBean("", "驾驶证副本"));
        zList.add(new ZhaoPianBean("", "行驶证正本"));
        zList.add(new ZhaoPianBean("", "行驶证副本"));
        zList.add(new ZhaoPianBean("", "车辆45度角侧面照"));
        zList.add(new ZhaoPianBean("", "保险单照片"));
        myAdapter = new MyAdapter(getActivity(), 0, zList);
        gridview.setAdapter(myAdapter);
        // The personal-centre request goes out only when a uid is stored; its body is the JSON
        // {"status":4}. Without a uid the slots stay empty and show their fallback drawables.
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 4);
                doPost("https://www.freight-platform.example/hbb/user/driverPersonalCenter", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs every time the page turns visible, so the slot count follows the vehicle
        // chosen on the plate page even after the driver goes back and changes it.
        if (getUserVisibleHint()) {
            // 相当于Fragment的onResume
            RegisterChePaiFragment fragment = RegisteredActivity.chePaiDateFragment0;
            if (fragment.guigeBean != null) {
                if (fragment.guigeBean != null) {
                    // A load of 0 returns early and leaves the list and needUpImg as they were.
                    if (fragment.guigeBean.getCar_load() == 0) {
                        return;
                    }
                    int cy = fragment.guigeBean.getCy_id();
                    // && binds tighter than ||, so this reads cy == 1 || ((cy == 2 || cy == 3) &&
                    // load <= 1.8). For example, cy 2 with load 1.5 gets 10 slots, cy 2 with load
                    // 5 gets 12, and cy 4 gets 12 at any load.
                    if (cy == 1 || (cy == 2 || cy == 3) && fragment.guigeBean.getCar_load() <= 1.8) {
                        //  运输资格
                        needUpImg = false;
                        // Removal happens only at exactly 12 entries, so repeated calls stay at
                        // 10. Any path uploaded into the removed slots is dropped with them.
                        if (zList.size() == 12) {
                            for (int i = 0; i < 2; i++) {
                                zList.remove(zList.size() - 1);
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        needUpImg = true;
                        // Slots are added only at exactly 10 entries, so repeated visits never add
                        // them twice. Re-added slots start from the paths saved from the
                        // personal-centre response, not from earlier uploads.
                        if (zList.size() == 10) {
                            zList.add(new ZhaoPianBean(operation, "道路运输证"));
                            zList.add(new ZhaoPianBean(workLicense, "运输从业资格证"));
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    class MyAdapter extends ArrayAdapter<ZhaoPianBean> {

        public MyAdapter(Context context, int resource, List<ZhaoPianBean> list) {
            super(context, resource, list);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder reuse: a new cell is inflated only when the grid has no recycled
            // view, and the holder in the tag avoids repeated findViewById.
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
            // Each slot loads the base address followed by its stored path. If Glide cannot load
            // it, the fallback is renzhen_(position + 1); for example, position 4 (driving licence
            // original) shows renzhen_5. Positions above 11 get no load call.
            if (position == 0) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_1).into(viewHolder.ivTupian);
            } else if (position == 1) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_2).into(viewHolder.ivTupian);
            } else if (position == 2) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_3).into(viewHolder.ivTupian);
            } else if (position == 3) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_4).into(viewHolder.ivTupian);
            } else if (position == 4) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_5).into(viewHolder.ivTupian);
            } else if (position == 5) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_6).into(viewHolder.ivTupian);
            } else if (position == 6) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_7).into(viewHolder.ivTupian);
            } else if (position == 7) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_8).into(viewHolder.ivTupian);
            } else if (position == 8) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_9).into(viewHolder.ivTupian);
            } else if (position == 9) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_10).into(viewHolder.ivTupian);
            } else if (position == 10) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_11).into(viewHolder.ivTupian);
            } else if (position == 11) {
                Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImgPath()).error(R.drawable.renzhen_12).into(viewHolder.ivTupian);
            }

            // The listener is set again on every bind, so a recycled view always opens the dialog
            // for its current position.
            viewHolder.ivTupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhi = position;
                    ImageDialog imageDialog = new ImageDialog(getActivity(), RegisterZhaoPianFragment.this);
                    imageDialog.setVi();
                    // The dialog is placed at the bottom of the window before it is shown.
                    imageDialog.getWindow().setGravity(Gravity.BOTTOM);
                    imageDialog.show();
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView ivTupian;
        TextView tvTuPianText;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void okLisenger(String type, String value) {
        // The dialog reports its choice as a type string. Only "0" and "1" start selection, with
        // different showSelectImage flags, and any other type does nothing. The selected path
        // comes back through getUrl.
        switch (type) {
            case "0":
                showSelectImage(true, true, false);
                break;
            case "1":
                showSelectImage(false, false, false);
                break;
        }
    }

    @Override
    public void onFragmentJSONObject(JSONObject jsonObject, String url) {
        // The base handler runs first. Responses from both requests arrive here, and the URL
        // decides which one this is.
        super.onFragmentJSONObject(jsonObject, url);
        try {
            if (url.contains("https://www.freight-platform.example/hbb/file/fileUpload")) {
                // A new bean replaces slot zhi, and the label is copied from the old entry so it
                // stays the same. If imgPath is missing, getString throws before set, and the slot
                // keeps its old path.
                ZhaoPianBean zhaoPianDate = new ZhaoPianBean();
                zhaoPianDate.setImgPath(jsonObject.getString("imgPath"));
                zhaoPianDate.setImgText(zList.get(zhi).getImgText());
                zList.set(zhi, zhaoPianDate);
                myAdapter.notifyDataSetChanged();
            } else if (url.contains("https://www.freight-platform.example/hbb/user/driverPersonalCenter")) {

                // A key that is absent gets the default "-1", so each slot is overwritten only
                // when the response carries its key. The labels repeated here must match those in
                // initData.
                if (!(jsonObject.optString("id_card_front", "-1")).equals("-1")) {
                    zList.set(0, new ZhaoPianBean(jsonObject.getString("id_card_front"), "身份证正面"));
                }
                if (!(jsonObject.optString("id_card_verso", "-1")).equals("-1")) {
                    zList.set(1, new ZhaoPianBean(jsonObject.getString("id_card_verso"), "身份证背面照"));
                }
                if (!(jsonObject.optString("id_card_hand", "-1")).equals("-1")) {
                    zList.set(2, new ZhaoPianBean(jsonObject.getString("id_card_hand"), "手持身份证正面照"));
                }
                if (!(jsonObject.optString("id_card_half", "-1")).equals("-1")) {
                    zList.set(3, new ZhaoPianBean(jsonObject.getString("id_card_half"), "本人上半身照"));
                }
                if (!(jsonObject.optString("driving_licence_front", "-1")).equals("-1")) {
                    zList.set(4, new ZhaoPianBean(jsonObject.getString("driving_licence_front"), "驾驶证正本"));
                }
                if (!(jsonObject.optString("driving_licence_transcript", "-1")).equals("-1")) {
                    zList.set(5, new ZhaoPianBean(jsonObject.getString("driving_licence_transcript"), "驾驶证副本"));
                }
                if (!(jsonObject.optString("vehicle_license_front", "-1")).equals("-1")) {
                    zList.set(6, new ZhaoPianBean(jsonObject.getString("vehicle_license_front"), "行驶证正本"));
                }
                if (!(jsonObject.optString("vehicle_license_transcript", "-1")).equals("-1")) {
                    zList.set(7, new ZhaoPianBean(jsonObject.getString("vehicle_license_transcript"), "行驶证副本"));
                }
                if (!(jsonObject.optString("vehicle_license_45", "-1")).equals("-1")) {
                    zList.set(8, new ZhaoPianBean(jsonObject.getString("vehicle_license_45"), "车辆45度角侧面照"));
                }
                if (!(jsonObject.optString("policy", "-1")).equals("-1")) {
                    zList.set(9, new ZhaoPianBean(jsonObject.getString("policy"), "保险单照片"));
                }
                // Slots 10 and 11 exist only when needUpImg is set. Writing them otherwise would
                // throw IndexOutOfBounds, because set cannot grow the list, so the paths are also
                // kept for when the slots are added.
                operation = jsonObject.optString("operation", operation);
                workLicense = jsonObject.optString("work_license", workLicense);
                if (needUpImg) {
                    if (!(jsonObject.optString("operation", "-1")).equals("-1")) {
                        zList.set(10, new ZhaoPianBean(jsonObject.getString("operation"), "道路运输证"));
                    }
                    if (!(jsonObject.optString("work_license", "-1")).equals("-1")) {
                        zList.set(11, new ZhaoPianBean(jsonObject.getString("work_license"), "运输从业资格证"));
                    }
                }
                // One refresh covers all slots changed above. A JSONException thrown earlier skips
                // it, but slots already set keep their new paths.
                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getUrl(String path) {
        super.getUrl(path);
        // An empty path is ignored, so no compression or upload happens.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Shrinks to at most 720x960 at JPEG quality 90 into the app's private cache. A
            // timestamped name keeps successive uploads from overwriting each other.
            File newFile = new CompressHelper.Builder(getActivity())
                    .setMaxWidth(720)
                    .setMaxHeight(960)
                    .setQuality(90)
                    .setFileName("hbb" + System.currentTimeMillis()) // 设置你需要修改的文件名
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                    .setDestinationDirectoryPath(getActivity().getCacheDir().getAbsolutePath())
                    .build()
                    .compressToFile(file);
            // The compressed copy is uploaded, not the picked file. Its response comes back
            // through onFragmentJSONObject into slot zhi.
            doFile("https://www.freight-platform.example/hbb/file/fileUpload", newFile);
        }
    }


}
