/*
 * Loads the sticker types and the driver's sticker status; doGetDate requests both together and
 * onNetJSONObject handles each reply by url. The status lives in cheTieStatus, which actionText
 * uses to label each row's button and onAction uses to pick the next screen when it is tapped. A
 * new status is stored in preferences and redraws the rows. Every action except the under-review
 * toast closes this screen after starting the next one.
 */
package com.belvavex.huobabadriver.ui;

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

import com.alibaba.fastjson.JSON;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.CheTieListBean;
import com.belvavex.huobabadriver.util.PreferenceUtils;
import com.belvavex.huobabadriver.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub of the car-sticker programme: lists the sticker types, and each row's button leads on as
 * the driver's sticker status (advertisingStatus) allows: 0 apply with a postal address, 2 and 5
 * under review, 3 monthly statistics, otherwise upload the sticker photos.
 */
public class CheTieListActivity extends CommonActivity {
    @BindView(R.id.listview)
    ListView listview;

    private static final String TYPE_LIST = "https://www.freightapp.example/api/manager/advertisingTypeList";
    private static final String PERSONAL = "https://www.freightapp.example/api/user/driverPersonalCenter";

    /**
     * Starts from the intent extra or the stored value, then is replaced by the server's
     * advertisingStatus; any value other than 0, 2, 3 or 5 leads to upload.
     */
    private int cheTieStatus;
    /**
     * This backing list is shared with the adapter, so it is changed in place and the adapter
     * notified.
     */
    private List<CheTieListBean> cList = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_che_tie_list);
    }

    @Override
    public void bindView() {
        setTitle("车贴广告");
        // Callers without the extra (deposit page, sticker screens after a submit) fall back to
        // the stored status until the fresh one arrives.
        cheTieStatus = getIntent().getIntExtra("cheTieStatus", PreferenceUtils.getInt("che_tie_status", 0));
        adapter = new MyAdapter(this, cList);
        listview.setAdapter(adapter);
        doGetDate();
    }

    @Override
    public void doGetDate() {
        try {
            JSONObject p = new JSONObject();
            // Only the first page of 10 types is requested, and the values are sent as strings.
            p.put("page", "1");
            p.put("rows", "10");
            doAtyPost(TYPE_LIST, p.toString());
            JSONObject s = new JSONObject();
            s.put("status", 1);
            // Status 1 selects the personal-center reply that is read below for advertisingStatus.
            doAtyPost(PERSONAL, s.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        super.onNetJSONObject(json, url);
        try {
            if (url.equals(TYPE_LIST)) {
                cList.clear();
                // The list is replaced in full with the reply's list array, parsed into beans by
                // fastjson.
                cList.addAll(JSON.parseArray(json.getJSONArray("list").toString(), CheTieListBean.class));
                adapter.notifyDataSetChanged();
            } else if (url.equals(PERSONAL)) {
                cheTieStatus = json.getInt("advertisingStatus");
                // Saved so that a later open without the extra starts from this status; the notify
                // relabels every row's button.
                PreferenceUtils.putInt("che_tie_status", cheTieStatus);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAction(CheTieListBean bean) {
        switch (cheTieStatus) {
            case 0:
                // The type id travels on to the address screen, as it does to the upload screen.
                startActivity(new Intent(this, CheTieAddressActivity.class).putExtra("id", bean.getAgt_id()));
                break;
            case 2:
            case 5:
                ToastUtil.showMessageShort("您的车贴正在审核中");
                // Returns before finish, so the list stays open while the sticker is under review.
                return;
            case 3:
                // The statistics screen needs no type id.
                startActivity(new Intent(this, ChetieGuanggaoActivity.class));
                break;
            default:
                startActivity(new Intent(this, CheTieUploadActivity.class)
                        .putExtra("id", bean.getAgt_id())
                        .putExtra("cheTieStatus", cheTieStatus));
                break;
        }
        // The address and upload screens open this list again after a submit, so it closes here
        // rather than stacking a second copy.
        finish();
    }

    /**
     * Its cases mirror onAction, so a label always matches what its tap does.
     */
    private String actionText() {
        switch (cheTieStatus) {
            case 0:
                return "申请车贴";
            case 2:
            case 5:
                return "审核中";
            case 3:
                return "车贴统计";
            default:
                return "上传车贴";
        }
    }

    class MyAdapter extends ArrayAdapter<CheTieListBean> {

        MyAdapter(Context context, List<CheTieListBean> objects) {
            super(context, 0, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused as is; all its texts and its listener are set again below.
            View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.listview_item_che_tie, null);
            // The bean is final so the click listener below captures this row's bean.
            final CheTieListBean bean = getItem(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getAgt_name());
            ((TextView) view.findViewById(R.id.tv_explain)).setText(bean.getAgt_explain());
            ((TextView) view.findViewById(R.id.tv_price)).setText("补贴：" + bean.getPrice() + "元/月");
            ((TextView) view.findViewById(R.id.tv_time)).setText("合约期：" + bean.getContract_time());
            TextView action = view.findViewById(R.id.tv_action);
            action.setText(actionText());
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cheTieStatus is read at tap time, so a status that arrives after the row was
                    // drawn still decides the action.
                    onAction(bean);
                }
            });
            return view;
        }
    }
}
