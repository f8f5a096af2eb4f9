package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.NoteInfoBean;

import java.util.List;

/**
 * Lines of the cost breakdown: a name and its amount. Deductions arrive negated and show with
 * their minus sign; the "总里程" line holds a distance, so it shows kilometres instead of yuan.
 */
public class NoteInfoAdapter extends BaseRecyAdapter<NoteInfoBean> {

    public NoteInfoAdapter(Context context, List<NoteInfoBean> list) {
        super(context, list, R.layout.item_note_info);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, List<NoteInfoBean> list, int position) {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        NoteInfoBean bean = list.get(position);
        mHolder.setText(R.id.tv_note_name, bean.getNote_name());
        // The name must match "总里程" exactly. 12.5 shows as "12.5元", -3.0 as "-3.0元", and 8.0 under
        // "总里程" as "8.0公里".
        mHolder.setText(R.id.tv_note_price, bean.getNote_price() + ("总里程".equals(bean.getNote_name()) ? "公里" : "元"));
    }
}
