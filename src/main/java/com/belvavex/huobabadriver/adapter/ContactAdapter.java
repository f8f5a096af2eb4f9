/*
 * Binds one Conversation per row through BaseViewHolder. The avatar falls back to the default
 * drawable. The time is turned from seconds into a short date, and the unread badge shows the
 * count only when it is above zero.
 */
package com.belvavex.huobabadriver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvavex.huobabadriver.R;
import com.belvavex.huobabadriver.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversation list of the customer-service tab: avatar, name, last message, its time and the
 * unread count (hidden when there is none).
 */
public class ContactAdapter extends BaseRecyAdapter<Conversation> {

    public ContactAdapter(Context context, List<Conversation> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, List<Conversation> list, int position) {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        Conversation conversation = list.get(position);
        // An empty avatar path shows morentouxiang directly, with no image request.
        mHolder.setImageString(context, R.id.iv_avatar, conversation.getAvatar(), R.drawable.morentouxiang);
        mHolder.setText(R.id.tv_name, conversation.getName());
        mHolder.setText(R.id.tv_last_message, conversation.getLastMessageSummary());
        // getLastMessageTime is in seconds; 0 means no message yet.
        long time = conversation.getLastMessageTime();
        // Seconds become milliseconds by multiplying by 1000, for example 90 becomes 90000.
        // SimpleDateFormat formats in the device's default time zone, because the locale only
        // affects formatting, not the zone.
        mHolder.setText(R.id.tv_message_time, time > 0
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000)) : "");
        long unread = conversation.getUnreadNum();
        // The text is set even for 0 so the badge never keeps a recycled row's old count; the next
        // line then hides it.
        mHolder.setText(R.id.tv_unread, String.valueOf(unread));
        mHolder.isVisibility(R.id.tv_unread, unread > 0 ? View.VISIBLE : View.GONE);
    }
}
