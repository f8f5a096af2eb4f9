package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list with one item layout; every row is a BaseViewHolder and the
 * subclass fills it in convert.
 */
public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate each row and passed on to convert.
     */
    private Context mContext;
    /**
     * The caller's own list, not a copy: callers change it and then call notifyDataSetChanged.
     */
    protected List<T> mList;
    private int mLayoutId;

    public BaseRecyAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    /**
     * holder is always a BaseViewHolder, because onCreateViewHolder creates nothing else, so
     * subclasses may cast it.
     */
    public abstract void convert(Context context, RecyclerView.ViewHolder holder, List<T> list, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert(mContext, holder, mList, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
