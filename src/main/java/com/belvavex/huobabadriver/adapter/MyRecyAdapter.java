/*
 * Shows each string of the given list as one row's text.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belvavex.huobabadriver.R;

import java.util.List;

/**
 * The stops of an order, one address per row (item layout recycler_item_address).
 */
public class MyRecyAdapter extends BaseRecyAdapter<String> {

    public MyRecyAdapter(Context context, List<String> addresses, int layoutId) {
        // The layout passed in must contain tv_address, because convert writes every address into
        // that view.
        super(context, addresses, layoutId);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, List<String> list, int position) {
        ((BaseViewHolder) holder).setText(R.id.tv_address, list.get(position));
    }
}
