/*
 * Lets a driver publish or cancel a return trip. Binding seeds a two-row start/end list, adds a
 * coupon footer and posts a check request. The check response fills in the times, places and
 * coupon, and when it holds a start time it locks the form into cancel mode through isClick.
 * Tapping a row opens HuiChengXinxiActivity, and its result code 100 replaces the tapped row. The
 * confirm button either validates and posts the trip, or in cancel mode asks through
 * WarningDialog2, whose "9" reply posts the delete. Add and delete responses show a toast and
 * close the screen.
 */
package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.PlaceBean;
import com.belvavex.huobabadriver.bean.SelectAddressBean;
import com.belvavex.huobabadriver.dialog.DialogLisenterBack;
import com.belvavex.huobabadriver.dialog.VoucherDialog;
import com.belvavex.huobabadriver.dialog.WarningDialog2;
import com.belvavex.huobabadriver.util.HccDateUtil;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.ToastUtil;
import com.belvavex.huobabadriver.view.MyListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the dialogs' callback through okLisenger, so each dialog is built with this activity
 * as its listener.
 */
public class HuiChengCheActivity extends CommonActivity implements DialogLisenterBack {

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.listview)
    MyListView listview;
    TextView tvVoucher;

    /**
     * Row 0 is the start and row 1 the destination; validation and the check response index these
     * two rows directly.
     */
    private List<PlaceBean> pList = new ArrayList<>();
    private TujingAdapter tujingAdapter;
    /**
     * Holds the row tapped last, so the picker result in onActivityResult knows which row to
     * replace.
     */
    private int zhi;
    private boolean isClick;//判断是否有回程车数据
    /**
     * Holds the coupon value sent as "coupon", set either by the voucher dialog or by the check
     * response.
     */
    String voucher;
    /**
     * Keeps the last picked address; each pick also copies its fields into a new PlaceBean.
     */
    private SelectAddressBean addressBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_huichengche);
    }
    @Override
    public void bindView() {
        setTitle("回程车");
        //初始化listview脚部
        View view = LayoutInflater.from(this).inflate(R.layout.activity_huicheng_footer,
                listview, false);
        // Looked up on the inflated footer rather than bound, because the footer is not part of
        // the activity layout.
        tvVoucher = view.findViewById(R.id.tv_voucher);
        // Not selectable: only its coupon text reacts, and no footer tap reaches OnItemClick.
        listview.addFooterView(view, null, false);
        //选择优惠券
        tvVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VoucherDialog dialog = new VoucherDialog(HuiChengCheActivity.this, HuiChengCheActivity.this);
                // Gravity is set on the dialog window before show so the dialog opens at the
                // bottom of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
            }
        });
        // Runs after the footer exists, because the check response writes coupon text into
        // tvVoucher.
        doGetDate();
    }
    @Override
    public void doGetDate() {
        // The two placeholder labels are not empty; addHuicheng checks for them by name.
        PlaceBean bean = new PlaceBean();
        bean.setDidian("出发点");
        pList.add(bean);
        PlaceBean bean2 = new PlaceBean();
        bean2.setDidian("目地点");
        pList.add(bean2);
        // The resource id of 0 is never used for inflation, because getView inflates its own row
        // layout.
        tujingAdapter = new TujingAdapter(this, 0, pList);
        listview.setAdapter(tujingAdapter);
        // The check goes out only after the adapter and both rows exist, because its response
        // calls pList.set(0/1) and notifyDataSetChanged on tujingAdapter.
        check();
    }
    //判断是否有回程车信息
    public void check() {
        JSONObject object = new JSONObject();
        doAtyPost("https://www.app.example/api/order/checkOrderReturn", object.toString());
    }

    //选择时间
    @OnClick({R.id.tv_end_time, R.id.tv_start_time, R.id.tv_determine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_time:
                HccDateUtil.alertTimerPicker(this, new HccDateUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        // A new start time clears the end time, so an end chosen against the old
                        // start must be picked again and re-checked.
                        tvStartTime.setText(TlfxUtil.HuiChengChe(time));
                        tvEndTime.setText("请选择");
                    }
                });
                break;
            case R.id.tv_end_time:
                // The end picker needs a start, because the comparison below parses the start
                // text.
                if (tvStartTime.getText().toString().equals("请选择")) {
                    ToastUtil.showMessage("请选择开始日期");
                    return;
                }
                HccDateUtil.alertTimerPicker(this, new HccDateUtil.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        // Both shown texts are compared as the stamps dateToStamp sends: the text
                        // has no year, so each is taken in the coming twelve months and a span
                        // across New Year compares rightly.
                        try {
                            Date dt1 = new Date(Long.parseLong(TlfxUtil.dateToStamp(tvStartTime.getText().toString())));
                            Date dt2 = new Date(Long.parseLong(TlfxUtil.dateToStamp(TlfxUtil.HuiChengChe(time))));
                            LogUtil.e("dt1:" + dt1.toString() + "  dt2:" + dt2.toString());
                            // The test is strict, so an end equal to the start is rejected and the
                            // end label reset.
                            if (dt1.getTime() < dt2.getTime())
                                tvEndTime.setText(TlfxUtil.HuiChengChe(time));
                            else {
                                tvEndTime.setText("请选择");
                                ToastUtil.showMessage("结束日期小于超过开始日期");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.tv_determine:
                //如果是取消界面先判断
                if (isClick) {
                    WarningDialog2 dialog2 = new WarningDialog2(this, this);
                    //是否确认取消回程车
                    dialog2.setType(3, "");
                    dialog2.show();
                    dialog2.setDialogTitleVisiable(true);
                } else {
                    addHuicheng();
                }
                break;
        }
    }

    //提交回程车
    public void addHuicheng() {
        // Empty text and the placeholders ("请选择" for a time, "出发点" and "目地点" for a place)
        // count as not chosen.
        if (TextUtils.isEmpty(tvStartTime.getText().toString()) || tvStartTime.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(tvEndTime.getText().toString()) || tvEndTime.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择结束时间");
            return;
        }
        // Both rows always exist here, since doGetDate adds two and later changes only replace
        // them.
        if (TextUtils.isEmpty(pList.get(0).getDidian()) || pList.get(0).getDidian().equals("出发点")) {
            ToastUtil.showMessage("请选择起点");
            return;
        }
        if (TextUtils.isEmpty(pList.get(1).getDidian()) || pList.get(1).getDidian().equals("目地点")) {
            ToastUtil.showMessage("请选择终点");
            return;
        }
        if (tvVoucher.getText().toString().equals("请选择")) {
            ToastUtil.showMessage("请选择优惠券");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("start", pList.get(0).getDidian());
            object.put("startLon", pList.get(0).getLog());
            object.put("startLat", pList.get(0).getLat());
            object.put("end", pList.get(1).getDidian());
            object.put("endLon", pList.get(1).getLog());
            object.put("endLat", pList.get(1).getLat());
            // The times go out as the stamps TlfxUtil.dateToStamp makes from the shown text; a
            // ParseException stops the post and only prints a trace.
            object.put("startTime", TlfxUtil.dateToStamp(tvStartTime.getText().toString()));
            object.put("endTime", TlfxUtil.dateToStamp(tvEndTime.getText().toString()));
            object.put("coupon", voucher);
            doAtyPost("https://www.app.example/api/order/addOrderReturn", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    //取消回程车 删除回程车
    public void delete() {
        JSONObject object = new JSONObject();
        doAtyPost("https://www.app.example/api/order/delOrderReturn", object.toString());
    }

    //选择点
    @OnItemClick(R.id.listview)
    public void OnItemClick(int position) {
        // In cancel mode the places are locked, so taps on rows do nothing.
        if (!isClick) {
            zhi = position;
            // The request code is unused; the result is recognised by result code 100 alone.
            startActivityForResult(new Intent(this, HuiChengXinxiActivity.class), 0);
        }
    }

    @Override
    public void okLisenger(String type, String value) {
        // The dialog reports its choice by type. "9" is the confirmation from WarningDialog2 type
        // 3 and deletes the trip. "10" is the voucher dialog, whose second argument carries the
        // coupon value.
        if (type.equals("9"))
            delete();
        else if (type.equals("10")) {
            // The value is shown with a "%" suffix but stored bare, the same way the check
            // response stores it.
            tvVoucher.setText(value+"%");
            voucher = value;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 comes from HuiChengXinxiActivity's confirm, which puts in both "bean"
        // and "area".
        if (resultCode == 100 && data != null) {
            addressBean = (SelectAddressBean) data.getSerializableExtra("bean");
            PlaceBean bean = new PlaceBean();
            // The row text joins the area, the address name and the address title with no
            // separator.
            bean.setDidian(data.getStringExtra("area") + addressBean.getAddressName() + addressBean.getAddressTitle());
            bean.setLat(addressBean.getLat());
            bean.setLog(addressBean.getLon());
            // Only the tapped row is replaced, so picking the start never touches the destination.
            pList.set(zhi, bean);
            tujingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws each place row with an icon picked by position: start for the first row, end for the
     * last, and a deletable waypoint icon for any row between.
     */
    class TujingAdapter extends ArrayAdapter<PlaceBean> {
        public TujingAdapter(Context context, int textViewResourceId, List<PlaceBean> objects) {
            super(context, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reused rows keep their ViewHolder in the tag, so the findViewById lookups run once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.listview_item_huichengche, null);
                holder.tvAddress = convertView.findViewById(R.id.tv_address);
                holder.ivColor = convertView.findViewById(R.id.iv_color);
                holder.ivShanchu = convertView.findViewById(R.id.iv_shanchu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置图片和删除点
            if (position == 0) {
                holder.ivColor.setBackgroundResource(R.drawable.dingdan_qidian);
                holder.ivShanchu.setVisibility(View.GONE);
            } else if (position == pList.size() - 1) {
                holder.ivColor.setBackgroundResource(R.drawable.dingdan_zhongdian);
                holder.ivShanchu.setVisibility(View.GONE);
            } else {
                holder.ivColor.setBackgroundResource(R.drawable.dingdan_tujindian);
                holder.ivShanchu.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind, so a recycled row deletes its current
                // position and not an old one.
                holder.ivShanchu.setOnClickListener(new View.OnClickListener() {//删除某个点
                    @Override
                    public void onClick(View v) {
                        pList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            //设置地点
            holder.tvAddress.setText(getItem(position).getDidian());
            return convertView;
        }

        class ViewHolder {
            TextView tvAddress;
            ImageView ivColor;
            ImageView ivShanchu;
        }
    }

    @Override
    public void onNetJSONObject(JSONObject json, String url) {
        // The superclass handles the response first; this method then dispatches on which endpoint
        // the URL names.
        super.onNetJSONObject(json, url);
        try {
            if (url.contains("https://www.app.example/api/order/checkOrderReturn")) {
                // Only the first sixteen characters of the server time are shown.
                tvEndTime.setText(json.getString("end_time").substring(0, 16));
                if (json.has("start_time")) {
                    tvStartTime.setText(json.getString("start_time").substring(0, 16));
                    tvDetermine.setText("取消");
                    tvDetermine.setBackgroundColor(getResources().getColor(R.color.view_color));
                    // Locks the time and coupon views so an existing trip can only be cancelled.
                    tvStartTime.setClickable(false);
                    tvEndTime.setClickable(false);
                    tvVoucher.setClickable(false);
                    isClick = true;
                }
                //优惠券
                tvVoucher.setText(json.getString("coupon")+"%");
                voucher = json.getString("coupon");
                //设置起点终点
                if (json.has("start")) {
                    PlaceBean bean = new PlaceBean();
                    bean.setDidian(json.getString("start"));
                    // Places loaded from the server carry only their name, with no latitude or
                    // longitude set.
                    pList.set(0, bean);
                }
                if (json.has("end")) {
                    PlaceBean bean = new PlaceBean();
                    bean.setDidian(json.getString("end"));
                    pList.set(1, bean);
                }
                tujingAdapter.notifyDataSetChanged();
            } else if (url.contains("https://www.app.example/api/order/addOrderReturn")) {
                // A successful publish closes the screen.
                ToastUtil.showMessage("发布成功");
                finish();
            } else if (url.contains("https://www.app.example/api/order/delOrderReturn")) {
                // A successful cancel also closes the screen.
                ToastUtil.showMessage("操作成功");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
