/*
 * Binds order cards for a grab-order list: each row shows the order's service-specific details,
 * payment label, cancel and rating figures, price, and a button whose state follows the order's
 * countdown deadline. onBindViewHolder picks the field layout from SpUtil.type() (2, 3 or 4), then
 * either starts a per-row CountDownTimer or sets a fixed label from the order state. Each started
 * timer is kept on its holder, so a later bind of that holder can stop it, and in countDownMap, so
 * cancelAllTimers can stop them all at once. Button taps reach the OnItemClick set through
 * setOnItemClick only while the label starts with 抢单.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.EventMessage;
import com.belvavex.huobabadriver.bean.QiangdanBean;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.PerfectClickListener;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TimeUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QiangdanAdapter extends RecyclerView.Adapter<QiangdanAdapter.MyViewHolder> {

    /**
     * Receives the bound position when the grab button is tapped; it must be set before any button
     * turns clickable, because the click handler calls it without a null check.
     */
    private OnItemClick listener;
    private Context mContext;
    private List<QiangdanBean> mDatas;

    private long time = 0;
    int judan;
    /**
     * Timers keyed by the hash code of each holder's button view; a recycled holder reuses its
     * key, so put replaces its old entry instead of adding one.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public QiangdanAdapter(Context context, List<QiangdanBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        countDownMap = new SparseArray<CountDownTimer>();
    }


    /*
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        // Walks the entries by index and cancels each non-null timer; entries are not removed from
        // the map.
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_qiangdan, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A fresh nested adapter is built on every bind to list the order's address strings in
        // recyclerview2.
        MyRecyAdapter adapter = new MyRecyAdapter(mContext, mDatas.get(position).getStringList(), R.layout.recycler_item_address);
        holder.recyclerview2.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerview2.setAdapter(adapter);

        final QiangdanBean bean = mDatas.get(position);
        //用车
        if (SpUtil.type() == 2) {

            // Secondary type 1 labels an immediate order in black, 2 an appointment in blue with
            // its date; any other value leaves tvState as the previous bind set it.
            if (mDatas.get(position).getSecondary_type() == 1) {
                holder.tvState.setText("现在用车");
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            } else if (mDatas.get(position).getSecondary_type() == 2) {
                holder.tvState.setText("预约用车\n" + TlfxUtil.OrderDate(bean.getAppointment_time()));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            holder.tvDistance.setText("距" + bean.getLocation() + "米 " + bean.getElapsedTime() + "分钟");
            holder.tvZongjuli.setText("预计" + bean.getTotal_distance() + "公里");

            if (bean.getTotal_distance()>0){
                holder.tvWorkTime.setVisibility(View.VISIBLE);

                // Estimates one minute per kilometre, in milliseconds: distance × 3600 / 60 ×
                // 1000, so 12 km gives 720000 ms, which passes through Utils.fnum1 and back to a
                // long before TimeUtil turns it into text.
                Long workTime = Long.valueOf(Utils.fnum1.format(bean.getTotal_distance() * 60 * 60 / 60d * 1000d));

                holder.tvWorkTime.setText("大约"+TimeUtil.getAboutTime(workTime.longValue()));
            }


            // Extra needs are inserted after load and volume only when present; the remark is
            // appended with its label only when non-empty.
            if (TextUtils.isEmpty(bean.getOtherNeedList())) {
                holder.tv_other_content.setText(bean.getOrder_type()+bean.getCar_load()+"吨"+
                        bean.getCapacity()+"方"+(TextUtils.isEmpty(bean.getRemark())?"":"，备注："+bean.getRemark()));
            }else {
                holder.tv_other_content.setText(bean.getOrder_type()+bean.getCar_load()+"吨"+
                        bean.getCapacity()+"方，"+bean.getOtherNeedList()+(TextUtils.isEmpty(bean.getRemark())?"":"，备注："+bean.getRemark()));
            }
        }
        //快工
        else if (SpUtil.type() == 3) {
            if (bean.getSecondary_type() == 1) {
                holder.tvState.setText("现在用工");
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            } else if (bean.getSecondary_type() == 2) {
                holder.tvState.setText("预约用工\n" + TlfxUtil.OrderDate(bean.getAppointment_time()));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            // Work orders show distance only, hours in tvWorkTime, and reuse tvZongjuli for labour
            // intensity (1 light, 2 normal, 3 heavy).
            holder.tvDistance.setText("距" + bean.getLocation() + "米 ");
            holder.tvWorkTime.setText(bean.getWorkTime() + "小时");
            holder.tvWorkTime.setVisibility(View.VISIBLE);
            if (bean.getWorkPower() == 1) {
                holder.tvZongjuli.setText("轻体力劳动");
            } else if (bean.getWorkPower() == 2) {
                holder.tvZongjuli.setText("一般体力劳动");
            } else if (bean.getWorkPower() == 3) {
                holder.tvZongjuli.setText("重体力劳动");
            }

        }
        //代驾
        else if (SpUtil.type() == 4) {
            if (bean.getSecondary_type() == 1) {
                holder.tvState.setText("现在代驾");
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            } else if (bean.getSecondary_type() == 2) {
                holder.tvState.setText("预约代驾\n" + TlfxUtil.OrderDate(bean.getAppointment_time()));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            holder.tvDistance.setText("距" + bean.getLocation() + "米 " + bean.getElapsedTime() + "分钟");
            // Driving orders hide the hours line but keep its space (INVISIBLE) and show the car
            // licence in tvZongjuli.
            holder.tvWorkTime.setVisibility(View.INVISIBLE);
            holder.tvZongjuli.setText(bean.getCar_license());
        }
        //是否是货到付款
        if (mDatas.get(position).getTrade_type()==5) {
            if (mDatas.get(position).getDelivery_status() == 0) {
                holder.tvFangshi.setText("货到付款");
            } else {
                holder.tvFangshi.setText("已付款");
            }
        }else {
            holder.tvFangshi.setText("已付款");
        }
        holder.tv_order_number.setText("订单号"+bean.getOrder_id());

        // Cancel rate arrives as a fraction and is shown as a rounded percentage, e.g. 0.126 →
        // 12.6 → 13.
        judan = (int) Math.round(bean.getCancel_rate()*100);

        holder.tvJudan.setText("取消率" + judan + "%");
        // good_rate must be a numeric string; null or text makes parseDouble throw and aborts the
        // bind. For example "0.96" shows as 96.
        holder.tvAttitude.setText("用户态度分" + (int) Math.round(Double.parseDouble(bean.getGood_rate()) * 100));
        holder.tvPrice.setText("¥" + bean.getDriver_get_price());

        // The label is read at tap time, so only the grab phases (抢单 and 抢单N秒) fire onItemClick,
        // while the waiting and 匹配中 labels are ignored; position is the one captured at this bind.
        holder.tvJishText.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                    if ("抢单".equals(holder.tvJishText.getText().toString().substring(0, 2))){
                        listener.onItemClick(position);
                    }
            }
        });
        // setOnClickListener makes the view clickable, so clickability is reset here; the timer or
        // state branch below turns it back on when grabbing is allowed.
        holder.tvJishText.setClickable(false);

        // 计时器处理
        // Each row's timer keeps its own time left; the adapter-wide field would hold only the
        // last-bound row's.
        final long time = bean.getCountdown() - System.currentTimeMillis();
        // A recycled holder may still run the previous row's timer, which would keep writing into
        // this button, so it is stopped before a new one starts.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        if (time > 0) {
            // Each timer spans a fixed 51 s window ticking every second: first the wait until the
            // deadline, then the rest of the window as the grab phase. With time = 20000, about 20
            // s show the wait, then roughly 31 s show 抢单N秒.
            holder.countDownTimer = new CountDownTimer(51 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Elapsed = 51000 − millisUntilFinished, so this tests time − elapsed ≥ 0,
                    // i.e. the deadline is not yet reached; the shown wait is time − elapsed +
                    // 1000, one second more than what is left.
                    if (time + millisUntilFinished - 51 * 1000 >= 0) {
                        String seconds = TimeUtil.getCountTime(time + millisUntilFinished - 50 * 1000);
                        String format = String.format(mContext.getResources().getString(R.string.how_qiandan1), seconds, "秒后抢单");
                        holder.tvJishText.setBackgroundResource(R.drawable.shape_countdown);

                        Spannable spn = new SpannableString(format);
                        // Enlarges everything except the last four characters of the formatted
                        // text.
                        spn.setSpan(new RelativeSizeSpan(1.8f), 0, spn.length() - 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.tvJishText.setText(spn);
                    } else {
                        // Past the deadline the button becomes tappable and counts down the rest
                        // of the window; the span enlarges only the number between 抢单 and 秒.
                        holder.tvJishText.setClickable(true);
                        holder.tvJishText.setBackgroundResource(R.drawable.shape_yaoqingma);
                        String label = "抢单" + TimeUtil.getCountTime(millisUntilFinished) + "秒";
                        Spannable spn = new SpannableString(label);
                        spn.setSpan(new RelativeSizeSpan(1.8f), 2, spn.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.tvJishText.setText(spn);
                    }
                }

                // At the end of the window the button stays tappable at 抢单0秒, and an EventMessage
                // with code 3 is posted on the default EventBus for any subscriber.
                public void onFinish() {
                    holder.tvJishText.setClickable(true);
                    Spannable spn = new SpannableString("抢单0秒");
                    spn.setSpan(new RelativeSizeSpan(1.8f), 2, spn.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvJishText.setText(spn);
                    holder.tvJishText.setBackgroundResource(R.drawable.shape_yaoqingma);
                    LogUtil.e("----倒计时完");
                    EventMessage eventMessage = new EventMessage(3,"");
                    EventBus.getDefault().post(eventMessage);
                }
            }.start();
            // Registered so cancelAllTimers can stop it; the key stays the same for this button
            // view across binds.
            countDownMap.put(holder.tvJishText.hashCode(), holder.countDownTimer);
        } else {
            // With the deadline already past, state 2 means the order can be grabbed; any other
            // state shows the non-clickable 匹配中 label.
            if (bean.getState() == 2) {
                holder.tvJishText.setClickable(true);
                holder.tvJishText.setText("抢单");
                holder.tvJishText.setBackgroundResource(R.drawable.shape_yaoqingma);
            } else {
                holder.tvJishText.setClickable(false);
                holder.tvJishText.setBackgroundResource(R.drawable.shape_countdown);
                holder.tvJishText.setText("匹配中");
            }
        }

    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the row's views; countDownTimer holds the row's running timer so the next bind of
     * this holder can cancel it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvJishText;
        private TextView tvState;
        private TextView tvDistance;
        private TextView tvJudan;
        private TextView tvAttitude;
        private TextView tvPrice;
        private TextView tvZongjuli;
        private TextView tvWorkTime;
        private TextView tvFangshi;
        private RecyclerView recyclerview2;
        public CountDownTimer countDownTimer;
        private TextView tv_order_number;
        private TextView tv_other_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerview2 = itemView.findViewById(R.id.recyclerview2);
            tvJishText = itemView.findViewById(R.id.tv_jishi_text);
            tvState = itemView.findViewById(R.id.tv_state);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            tvJudan = itemView.findViewById(R.id.tv_judan);
            tvAttitude = itemView.findViewById(R.id.tv_attitude);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvZongjuli = itemView.findViewById(R.id.tv_zongjuli);
            tvWorkTime = itemView.findViewById(R.id.tv_work_time);
            tvFangshi = itemView.findViewById(R.id.tv_fangshi);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_other_content = itemView.findViewById(R.id.tv_other_content);
        }
    }


    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Callback for a grab tap, given the adapter position captured when the row was bound.
     */
    public interface OnItemClick {
        public void onItemClick(int position);
    }


    /**
     * Rounds to two decimals by formatting with #.00 and parsing back, e.g. 3.14159 → "3.14" →
     * 3.14 and 0.5 → ".50" → 0.5.
     */
    private double getTwoDecimal(double num) {
        DecimalFormat dFormat = new DecimalFormat("#.00");
        return Double.valueOf(dFormat.format(num));
    }


}
