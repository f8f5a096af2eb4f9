package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.JiayoukaBean;

import java.util.List;

/**
 * Fuel-card records: what was done (type "14" a mailed card, "15" a top-up, as JiayoukaActivity
 * sends them), the time and the amount.
 */
public class JiayoukaAdapter extends BaseRecyAdapter<JiayoukaBean> {

    public JiayoukaAdapter(Context context, List<JiayoukaBean> list) {
        super(context, list, R.layout.item_jiayouka);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, List<JiayoukaBean> list, int position) {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        JiayoukaBean bean = list.get(position);
        // Any type other than "14", null included, shows as a top-up.
        mHolder.setText(R.id.tv_type, "14".equals(bean.getType()) ? "办理加油卡" : "加油卡充值");
        mHolder.setText(R.id.tv_time, bean.getCrtime());
        // price is a double, so 50 prints as "¥50.0".
        mHolder.setText(R.id.tv_price, "¥" + bean.getPrice());
    }
}
