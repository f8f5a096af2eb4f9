/*
 * Lets the driver view and replace six document photos shown in a grid. initData seeds six
 * labelled entries with empty paths. When the page is visible and a uid is stored, onVisible posts
 * status 9 to the personal-center endpoint, and the reply fills the six paths in a fixed order.
 * Tapping a cell records its position in zhi and opens ImageDialog, whose okLisenger calls
 * showSelectImage. getUrl then compresses the chosen file and uploads it with doFile, and the
 * upload reply replaces the entry at zhi with the returned path and the old label.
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
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DjRegisterZhaoPianFragment extends ImageUploadFragment implements DialogLisenterBack {

    @BindView(R.id.gridview)
    MyGridView gridview;
    /**
     * The index order 0 to 5 must match both the labels seeded in initData and the key order used
     * in onFragmentJSONObject.
     */
    public List<ZhaoPianBean> zList;
    private View view;
    private MyAdapter myAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view keeps initData from running again and resetting zList and the adapter
        // when the view is recreated.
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
        zList.add(new ZhaoPianBean("", "手持身份证正面照"));
        zList.add(new ZhaoPianBean("", "驾驶证"));
        zList.add(new ZhaoPianBean("", "驾驶证副本"));
        zList.add(new ZhaoPianBean("", "保险单照片"));
        zList.add(new ZhaoPianBean("", "货车司机上岗证"));

        myAdapter = new MyAdapter(getActivity(), 0, zList);
        gridview.setAdapter(myAdapter);
    }


    @Override
    protected void onVisible() {
        super.onVisible();
        if (!TextUtils.isEmpty(SpUtil.uid())) {
            try {
                JSONObject j = new JSONObject();
                j.put("status", 9);
                doPost("https://www.api-host.example/hbb/user/driverPersonalCenter", j.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void okLisenger(String type, String value) {

        // The dialog reports its chosen option as "0" or "1", each calling showSelectImage with
        // different flags; any other type does nothing.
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
    public void onFragmentJSONObject(JSONObject j, String url) {
        super.onFragmentJSONObject(j, url);
        try {
            // The upload reply is told apart from the profile reply by URL; contains is used here,
            // where the first form compares with equals.
            if (url.contains("https://www.api-host.example/hbb/file/fileUpload")) {
                ZhaoPianBean zhaoPianBean = new ZhaoPianBean();
                zhaoPianBean.setImgPath(j.getString("imgPath"));
                // The label is copied from the current entry so the cell keeps its caption; the
                // path goes to whatever cell zhi names when the reply arrives, so tapping another
                // cell before then redirects it.
                zhaoPianBean.setImgText(zList.get(zhi).getImgText());
                zList.set(zhi, zhaoPianBean);
                myAdapter.notifyDataSetChanged();
            }else if (url.contains("https://www.api-host.example/hbb/user/driverPersonalCenter")){
                zList.set(0,new ZhaoPianBean(j.getString("id_card_front"),"身份证正面"));
                zList.set(1,new ZhaoPianBean(j.getString("id_card_hand"),"手持身份证正面照"));
                zList.set(2,new ZhaoPianBean(j.getString("driving_licence_front"),"驾驶证"));
                zList.set(3,new ZhaoPianBean(j.getString("driving_licence_transcript"),"驾驶证副本"));
                zList.set(4,new ZhaoPianBean(j.getString("policy"),"保险单照片"));
                zList.set(5,new ZhaoPianBean(j.getString("work_license"),"货车司机上岗证"));

                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Position of the last tapped cell, set in the adapter's click listener and read when the
     * upload reply comes back; it starts at 0.
     */
    private int zhi;

    @Override
    public void getUrl(String path) {
        super.getUrl(path);
        // An empty or null path skips the upload entirely.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            //上传文件
            String fileUpload = "https://www.api-host.example/hbb/file/fileUpload";
            // The compressed copy is uploaded instead of the chosen file.
            File compressed = CompressHelper.getDefault(getActivity()).compressToFile(file);
            doFile(fileUpload, compressed);
        }
    }

    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 7; //拍照
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 8; //本地相册
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 9; //裁剪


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
            // Inflates a new cell only when there is no recycled view, and keeps the two child
            // views in a tag so later binds skip findViewById.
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
            // Stored paths are relative and get the server base prepended; if loading fails, the
            // shangchuantupian drawable is shown instead.
            Glide.with(getContext()).load("https://www.api-host.example/hbb" + getItem(position).getImgPath()).error(R.drawable.shangchuantupian).into(viewHolder.ivTupian);
            // The listener is set again on every bind, so a recycled cell captures its current
            // position rather than the one it first showed.
            viewHolder.ivTupian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhi = position;

                    ImageDialog dialog = new ImageDialog(getActivity(), DjRegisterZhaoPianFragment.this);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();
                }
            });
            return convertView;
        }
    }
}
