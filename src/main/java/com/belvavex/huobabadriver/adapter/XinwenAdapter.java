/*
 * Shows news items as rows with title and thumbnail, and opens WangYeActivity for the tapped item.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.ZiXunBean;
import com.belvavex.huobabadriver.ui.WangYeActivity;

import java.util.List;

/**
 * 资讯新闻adapter
 *
 */
public class XinwenAdapter extends BaseRecyAdapter<ZiXunBean> {
    private List<ZiXunBean> mDatas;

    public XinwenAdapter(Context context, List<ZiXunBean> data, int layoutId) {
        super(context, data, layoutId);
        this.mDatas = data;
        // Drops the first item from the very list passed in, so the caller's list shrinks too; on
        // an empty ArrayList this throws IndexOutOfBoundsException.
        mDatas.remove(0);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, List<ZiXunBean> list, int position) {

        BaseViewHolder mHolder = (BaseViewHolder) holder;
        mHolder.setText(R.id.tv_xiao_title, list.get(position).getTitle());
        mHolder.setImageString(context, R.id.iv_xiao_image, list.get(position).getSketch_map(), R.drawable.image_xiaotu);
        mHolder.setOnClickListener(R.id.rl_zixinwen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type 7 and the item's inid as extras; list and position are the values
                // captured at this bind.
                context.startActivity(new Intent(context, WangYeActivity.class)
                        .putExtra("type", 7).putExtra("id", list.get(position).getInid()));
            }
        });
    }
}
