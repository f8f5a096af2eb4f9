/*
 * Lists the advertising-sticker entries the server returns for the driver and lets one photo be
 * uploaded per entry. When the view is first created it posts to checkAdvertisingCar. The response
 * either shows the no-entry text and tells ChetieGuanggaoActivity, or fills uList with one cell
 * per entry. Tapping a cell records dialogIndex and opens ImageDialog. The picked path is copied
 * into index and uploaded, and the upload response stores the returned image path on entry index.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.UploadCheTieBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.ImageDialog;
import com.belvavex.huobabadriver.ui.ChetieGuanggaoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangchuanChetieFragment extends ImageUploadFragment implements DialogLisenterBack {
    private View view;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_chetie_text)
    TextView tvChetieText;
    private MyAdapter myAdapter;
    /**
     * One bean per entry, in response order. Each image starts empty until an upload sets it.
     */
    public List<UploadCheTieBean> uList = new ArrayList<>();
    private String url;
    public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 7;// 拍照
    public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 8;// 图库选取
    public static final int REQUESTCODE_UPLOADAVATAR_CROP = 9;// 图片裁切
    /**
     * Cell that the next upload response updates. It is copied from dialogIndex in getUrl.
     */
    private int index;
    /** The cell whose picker was opened last; it becomes index when its file is uploaded. */
    private int dialogIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view makes init, and so the request, run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shangchuan_chetie, container, false);
            ButterKnife.bind(this, view);
            init();
        }
        return view;
    }

    private void init() {
        JSONObject jsonObject = new JSONObject();
        // The request body is an empty JSON object, "{}".
        doPost("https://www.freight-platform.example/hbb/user/checkAdvertisingCar", jsonObject.toString());
        myAdapter = new MyAdapter(getActivity(), 0, uList);
        gridview.setAdapter(myAdapter);
    }


    /**
     * Every cell opens the same picker dialog. The chosen image goes to the cell recorded in
     * index when it is uploaded, so tapping another cell meanwhile does not move that upload.
     */
    @OnItemClick(R.id.gridview)
    public void OnItemClick(int position) {
        dialogIndex = position;
        ImageDialog imageDialog = new ImageDialog(getActivity(), this);
        // The picker dialog is placed at the bottom of the window before it is shown.
        imageDialog.getWindow().setGravity(Gravity.BOTTOM);
        imageDialog.show();
    }

    @Override
    public void okLisenger(String type, String value) {
        // Only types "0" and "1" start image selection, with different flags. Other types are
        // ignored, and the result arrives in getUrl.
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
        super.onFragmentJSONObject(jsonObject, url);
        try {
            if (url.contains("https://www.freight-platform.example/hbb/user/checkAdvertisingCar")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                // ChetieGuanggaoActivity.isVisibility is called only for an empty list. The
                // non-empty branch just swaps which of the text and the grid is shown.
                if (jsonArray.length() == 0) {
                    ChetieGuanggaoActivity.isVisibility(true);
                    tvChetieText.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                } else {
                    tvChetieText.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                }
                // Entries are appended without clearing uList first, so a repeated response adds
                // cells after the existing ones. A missing field throws and stops the loop: beans
                // added before it stay, and the refresh below is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    UploadCheTieBean bean = new UploadCheTieBean();
                    bean.setType(jsonObject1.getInt("type"));
                    bean.setAcid(jsonObject1.getString("acid"));
                    bean.setAgt_name(jsonObject1.getString("agt_name"));
                    bean.setImage("");
                    uList.add(bean);
                }
                myAdapter.notifyDataSetChanged();
            } else if (url.contains("https://www.freight-platform.example/hbb/file/fileUpload")) {
                // The fields are copied into a fresh bean, which replaces the entry at index. If
                // imgPath is missing, getString throws first, and the cell is left unchanged.
                UploadCheTieBean bean = new UploadCheTieBean();
                bean.setAcid(uList.get(index).getAcid());
                bean.setType(uList.get(index).getType());
                bean.setAgt_name(uList.get(index).getAgt_name());
                bean.setImage(jsonObject.getString("imgPath"));
                uList.set(index, bean);
                myAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class MyAdapter extends ArrayAdapter<UploadCheTieBean> {

        public MyAdapter(Context context, int resource, List<UploadCheTieBean> list) {
            super(context, resource, list);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.gridview_item_shangchuan, null);
                viewHolder.ivChetie = convertView.findViewById(R.id.iv_chetie);
                viewHolder.tvChetieType = convertView.findViewById(R.id.tv_chetie_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvChetieType.setText(getItem(position).getAgt_name());
            // The cell shows the base address plus its stored image path, with shangchuanzhaopian
            // as the fallback when Glide fails to load it.
            Glide.with(getContext()).load("https://www.freight-platform.example/hbb" + (getItem(position)).getImage()).error(R.drawable.shangchuanzhaopian).into(viewHolder.ivChetie);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView ivChetie;
        TextView tvChetieType;
    }

    @Override
    public void getUrl(String path) {
        super.getUrl(path);
        if (!TextUtils.isEmpty(path)) {
            // The picked file is uploaded as-is, with no compression step here.
            File newFile = new File(path);
            // The target cell is fixed now, when the upload starts, so a tap on another cell
            // before the response arrives changes only dialogIndex.
            index = dialogIndex;
            doFile("https://www.freight-platform.example/hbb/file/fileUpload", newFile);
        }
    }
}
