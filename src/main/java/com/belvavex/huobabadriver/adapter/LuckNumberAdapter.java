package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.RedRecordAndRankBean;

import java.util.List;

/**
 * Red-packet rows (avatar, name, time, amount) in the style the screen asks for:
 * 0 luck ranking (the best row gets the 手气最佳 mark), 1 help-open record, 2 red-packet results,
 * 3 promotion top list (rank number instead of the time), 5 promotion results.
 */
public class LuckNumberAdapter extends BaseRecyAdapter<RedRecordAndRankBean> {

    /**
     * Any type not listed behaves like 1, 2 or 5: the time is shown, with no rank and no best
     * mark.
     */
    private int mType;

    public LuckNumberAdapter(Context context, List<RedRecordAndRankBean> list, int type) {
        super(context, list, R.layout.item_luck_number);
        this.mType = type;
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, List<RedRecordAndRankBean> list, int position) {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        RedRecordAndRankBean bean = list.get(position);
        mHolder.setImageString(context, R.id.iv_avatar, bean.getWxportrait(), R.drawable.morentouxiang);
        mHolder.setText(R.id.tv_name, bean.getWxname());
        // A null price leaves the amount blank; 1.5 shows as "1.5元".
        mHolder.setText(R.id.tv_price, bean.getPrice() == null ? "" : bean.getPrice() + "元");
        mHolder.setText(R.id.tv_time, bean.getCrtime());
        // The rank comes only from the list order, position 0 showing as 1. It is set on every row
        // but shown only for type 3.
        mHolder.setText(R.id.tv_rank, String.valueOf(position + 1));
        mHolder.isVisibility(R.id.tv_rank, mType == 3 ? View.VISIBLE : View.GONE);
        mHolder.isVisibility(R.id.tv_time, mType == 3 ? View.GONE : View.VISIBLE);
        mHolder.isVisibility(R.id.tv_best, mType == 0 && bean.isBest() ? View.VISIBLE : View.GONE);
    }
}
