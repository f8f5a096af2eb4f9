/*
 * Fills monthly car-sticker review rows from TongjiZiBean items, showing the month, the
 * advertising fee and the review state.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.util.TlfxUtil;

import java.util.List;

/**
 * 统计子的适配器
 *
 */
public class TongjiziRecyAdapter extends BaseRecyAdapter<TongjiZiBean>{
    public TongjiziRecyAdapter(Context context, List<TongjiZiBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(Context context,RecyclerView.ViewHolder holder, List<TongjiZiBean> list, int position) {
        BaseViewHolder mHolder= (BaseViewHolder) holder;
        // The month goes through TlfxUtil.Month before the fixed suffix is appended.
        mHolder.setText(R.id.tv_month,TlfxUtil.Month(list.get(position).getMonth())+"车贴审查");
        mHolder.setText(R.id.tv_money,"广告费"+list.get(position).getMoney()+"元");
        // State -1 means not uploaded, 0 not reviewed, 1 passed; any other value leaves tv_state
        // as a recycled row left it.
        if (list.get(position).getState()==-1){
            mHolder.setText(R.id.tv_state,"未上传");
        }else if (list.get(position).getState()==0){
            mHolder.setText(R.id.tv_state,"未审查");
        }else if (list.get(position).getState()==1){
            mHolder.setText(R.id.tv_state,"已通过");
        }
    }
}
