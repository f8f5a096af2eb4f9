/*
 * Binds each XiuxiBean group to one card. The group's first ZiXunBean fills a large header with
 * its image, title and time, and the whole group goes to a nested XinwenAdapter in the card's
 * inner RecyclerView. Tapping the header opens WangYeActivity with type 7 and the header's id. The
 * adapter reads only from the list it was given and keeps no other state, so the caller's changes
 * to that list appear only after the caller notifies the adapter.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.bean.XiuxiBean;
import com.belvavex.huobabadriver.bean.ZiXunBean;
import com.belvavex.huobabadriver.ui.WangYeActivity;
import com.belvavex.huobabadriver.util.LogUtil;
import com.belvavex.huobabadriver.util.TlfxUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class XiuxiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The field holds the caller's list object itself, not a copy, and getItemCount and
     * onBindViewHolder both read it live.
     */
    private List<XiuxiBean> xiuxiList;
    private Context context;

    public XiuxiAdapter(Context context,List<XiuxiBean> xiuxiList) {
        this.context=context;
        this.xiuxiList=xiuxiList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_xiuxi, parent, false);
        return new XiuxiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XiuxiViewHolder viewHolder = (XiuxiViewHolder) holder;
        XiuxiBean bean = xiuxiList.get(position);
        // Each group must hold at least one article, because an empty list throws
        // IndexOutOfBoundsException here.
        final ZiXunBean newsInfo = bean.getZiXunList().get(0);

        // The image path is appended to a fixed base URL, and if loading fails the image_datu
        // drawable is shown instead.
        Glide.with(context).load("https://www.freight-app.example/fa"+newsInfo.getSketch_map()).error(R.drawable.image_datu).into(viewHolder.ivImage);
        viewHolder.tvTitle.setText(newsInfo.getTitle());
        viewHolder.tvTime.setText(TlfxUtil.OrderDate(newsInfo.getCrtime()));

        // 80 out of 255 leaves the title background about 31% opaque, so the image shows through
        // behind the text.
        viewHolder.tvTitle.getBackground().setAlpha(80);//0~255透明度值;

        // A new listener is set on every bind and replaces the one from the holder's previous
        // position, so a tap uses the article bound now.
        viewHolder.flXinwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("-----id---"+newsInfo.getInid());
                context.startActivity(new Intent(context, WangYeActivity.class).putExtra("type",7).putExtra("id",newsInfo.getInid()));
            }
        });

        // The nested adapter is given a copy of the group, from which it drops the header article;
        // the group itself stays whole for the next bind.
        XinwenAdapter adapter=new XinwenAdapter(context,new ArrayList<>(bean.getZiXunList()),R.layout.recycler_item_xinwen);
        viewHolder.recyclerview2.setLayoutManager(new LinearLayoutManager(context));
        // The divider is added on a holder's first bind alone (its nested list has no adapter
        // yet), so a recycled holder keeps a single divider however often it is rebound.
        if (viewHolder.recyclerview2.getAdapter() == null) {
            viewHolder.recyclerview2.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(context, R.color.view_color)));
        }
        viewHolder.recyclerview2.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return xiuxiList.size();
    }


    class XiuxiViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerview2;
        private ImageView ivImage;
        private TextView tvTitle,tvTime;
        private FrameLayout flXinwen;

        public XiuxiViewHolder(View view) {
            super(view);
            recyclerview2 = view.findViewById(R.id.recyclerview2);
            ivImage = view.findViewById(R.id.iv_da_image);
            tvTitle = view.findViewById(R.id.tv_da_title);
            tvTime = view.findViewById(R.id.tv_time);
            flXinwen = view.findViewById(R.id.fl_da_xinwen);
        }
    }
}
