/*
 * Binds the same kind of grab-order cards as QiangdanAdapter with a leaner row, showing the total
 * price and a positive-rating percentage. onBindViewHolder chooses fields by SpUtil.type() (2, 3
 * or 4), fills payment, cancel rate and rating, then either hands the remaining countdown to the
 * row's TimeTextView or sets a fixed label from the order state. Taps reach the OnItemClick set
 * through setOnItemClick only when the button text is exactly 抢单.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.QiangdanBean;
import com.belvavex.huobabadriver.util.SpUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.belvavex.huobabadriver.view.TimeTextView;

import java.util.List;

public class QiangdanAdapter2 extends RecyclerView.Adapter<QiangdanAdapter2.MyViewHolder> {

    private OnItemClick listener;
    private Context mContext;
    private List<QiangdanBean> mDatas;


    int judan;
    /**
     * Keyed like the map in QiangdanAdapter; cancelAllTimers stops whatever timers it holds.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public QiangdanAdapter2(Context context, List<QiangdanBean> datas) {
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
        // Cancels each non-null stored timer by index; entries stay in the map.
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
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listview_item_qiangdan2, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Builds a new nested adapter on each bind to list the order's address strings.
        MyRecyAdapter adapter = new MyRecyAdapter(mContext, mDatas.get(position).getStringList(), R.layout.recycler_item_address);
        holder.recyclerview2.setLayoutManager(new LinearLayoutManager(mContext));
        holder.recyclerview2.setAdapter(adapter);

        //用车
        if (SpUtil.type() == 2) {

            // Type 1 sets the immediate label and no colour, type 2 the appointment label with its
            // date in blue; other values leave tvState unchanged.
            if (mDatas.get(position).getSecondary_type() == 1) {
                holder.tvState.setText("现在用车");
            } else if (mDatas.get(position).getSecondary_type() == 2) {
                holder.tvState.setText("预约用车\n" + TlfxUtil.OrderDate(mDatas.get(position).getAppointment_time()));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            holder.tvDistance.setText("距" + mDatas.get(position).getLocation() + "米 " + mDatas.get(position).getElapsedTime() + "分钟");
            // Car orders show the total distance in km without a time estimate, and hide the hours
            // line while keeping its space.
            holder.tvZongjuli.setText(mDatas.get(position).getTotal_distance() + "公里");
            holder.tvWorkTime.setVisibility(View.INVISIBLE);
        }
        //快工
        else if (SpUtil.type() == 3) {
            if (mDatas.get(position).getSecondary_type() == 1) {
                holder.tvState.setText("现在用工");
            } else if (mDatas.get(position).getSecondary_type() == 2) {
                holder.tvState.setText("预约用工\n" + TlfxUtil.OrderDate(mDatas.get(position).getAppointment_time()));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            holder.tvDistance.setText("距" + mDatas.get(position).getLocation() + "米 ");
            holder.tvWorkTime.setText(mDatas.get(position).getWorkTime() + "小时");
            holder.tvWorkTime.setVisibility(View.VISIBLE);
            // Labour intensity 1, 2, 3 maps to light, normal and heavy; other values leave
            // tvZongjuli unchanged.
            if (mDatas.get(position).getWorkPower() == 1) {
                holder.tvZongjuli.setText("轻体力劳动");
            } else if (mDatas.get(position).getWorkPower() == 2) {
                holder.tvZongjuli.setText("一般体力劳动");
            } else if (mDatas.get(position).getWorkPower() == 3) {
                holder.tvZongjuli.setText("重体力劳动");
            }

        }
        //代驾
        else if (SpUtil.type() == 4) {
            if (mDatas.get(position).getSecondary_type() == 1) {
                holder.tvState.setText("现在代驾");
            } else if (mDatas.get(position).getSecondary_type() == 2) {
                holder.tvState.setText("预约代驾\n" + TlfxUtil.OrderDate(mDatas.get(position).getAppointment_time()));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            holder.tvDistance.setText("距" + mDatas.get(position).getLocation() + "米 " + mDatas.get(position).getElapsedTime() + "分钟");
            // Driving orders hide the hours line and show the car licence where distance would
            // otherwise go.
            holder.tvWorkTime.setVisibility(View.INVISIBLE);
            holder.tvZongjuli.setText(mDatas.get(position).getCar_license());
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


        // Fraction to rounded percent, e.g. 0.05 → 5.
        judan = (int) Math.round(mDatas.get(position).getCancel_rate()*100);

        holder.tvJudan.setText("取消率" + judan + "%");
        // good_rate must be a numeric string, since parseDouble throws on null or text; "0.9"
        // shows as 好评90%.
        holder.tvAttitude.setText("好评" + (int) Math.round(Double.parseDouble(mDatas.get(position).getGood_rate()) * 100) + "%");
        // The price shown here is getTotal_price, not the getDriver_get_price value
        // QiangdanAdapter shows.
        holder.tvPrice.setText("¥" + mDatas.get(position).getTotal_price());

        // Compares the whole label to 抢单, so any label carrying extra text, such as a count, is
        // ignored; position is the value captured at this bind.
        holder.tvJishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("抢单".equals(holder.tvJishText.getText().toString())){
                    listener.onItemClick(position);
                }
            }
        });

        QiangdanBean bean = mDatas.get(position);

        // Milliseconds until the order's countdown time; a positive value means the deadline is
        // still ahead.
        long time = bean.getCountdown() - System.currentTimeMillis();

        if (time > 0) {
            // The remaining milliseconds go to the TimeTextView, which drives its own display;
            // this branch sets neither clickability nor background.
            holder.tvJishText.setTimes(time);
        }else {
            // Past deadline: state 2 shows the tappable 抢单 label, any other state the
            // non-clickable 匹配中.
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
     * Caches the row's views; tvJishText is a TimeTextView so it can take a countdown.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TimeTextView tvJishText;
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
        }
    }


    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Callback for a grab tap with the position captured at bind time; setOnItemClick must be
     * called before a 抢单 label can be tapped, because the handler calls it without a null check.
     */
    public interface OnItemClick {
        public void onItemClick(int position);
    }


}
