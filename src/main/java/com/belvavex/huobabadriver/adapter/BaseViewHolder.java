package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Row holder of BaseRecyAdapter: finds the row's views by id once and offers the setters the
 * adapters use.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Image paths from the server are relative; the news images are served from this base (the
     * same base XiuxiAdapter loads sketch_map from).
     */
    private static final String IMAGE_BASE = "https://www.freight-app.example/fa";

    /**
     * Caches views by id, so findViewById runs once per id per row even when the row is rebound.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: asking for an id with the wrong view type fails with
     * ClassCastException at the caller. A missing id caches null and is searched again next time.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    /**
     * colorRes is a colour resource id (R.color.x), not a colour value.
     */
    public void setTextColor(int id, int colorRes) {
        TextView textView = getView(id);
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setImageResource(int id, int resId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
    }

    /**
     * Loads url into the image view; a relative path gets the image base in front, an absolute
     * "http" URL loads as it is. placeholderRes shows while loading, on error, or when url is empty.
     */
    public void setImageString(Context context, int id, String url, int placeholderRes) {
        ImageView imageView = getView(id);
        // A null or empty url skips Glide and shows the placeholder at once.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // The base is prefixed with no separator, so a relative path must begin with "/":
        // "/upload/a.jpg" loads from IMAGE_BASE + "/upload/a.jpg". Both "http" and "https" URLs
        // load unchanged.
        Glide.with(context)
                .load(url.startsWith("http") ? url : IMAGE_BASE + url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .into(imageView);
    }

    /**
     * Sets the text struck through (删除线), as for an original price.
     */
    public void setShanchuxian(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
        // setFlags replaces the paint's flags instead of adding to them, leaving only
        // strike-through and anti-alias.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void isVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
