/*
 * Fills each grid cell with whichever name field matches mType, from a list the adapter owns.
 * setList replaces the contents and redraws. setType does not redraw by itself, so it only takes
 * effect on the next bind, such as the one setList triggers. A tap hands the row's bean to the
 * registered listener.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the area picker: provinces (type 0), cities (type 1) or areas (type 2); a tap reports
 * the row's CityBean.
 */
public class ChooseCityAdapter extends BaseRecyAdapter<CityBean> {

    /**
     * 0 reads province, 1 reads city, and any other value reads urban_area.
     */
    private int mType;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CityBean cityBean);
    }

    public ChooseCityAdapter(Context context, int type) {
        // Starts from its own empty ArrayList, so setList's clear never empties a list that
        // belongs to a caller.
        super(context, new ArrayList<CityBean>(), R.layout.item_choose_city);
        this.mType = type;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Replaces the rows with the items of list (copied, so the caller may clear its list later)
     * and redraws.
     */
    public void setList(List<CityBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, final List<CityBean> list, final int position) {
        final CityBean bean = list.get(position);
        String name;
        if (mType == 0) {
            name = bean.getProvince();
        } else if (mType == 1) {
            name = bean.getCity();
        } else {
            // Reached for type 2 and also for any unexpected type value.
            name = bean.getUrban_area();
        }
        ((BaseViewHolder) holder).setText(R.id.tv_city, name);
        // Set on every bind, so a recycled row drops its old listener and captures this bind's
        // position and bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, bean);
                }
            }
        });
    }
}
