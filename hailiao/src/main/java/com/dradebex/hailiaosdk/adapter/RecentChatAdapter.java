/*
 * Feeds a list view with recent conversations, each row showing the name, either the last message
 * or a saved draft, a formatted update time and an unread badge. setRecentChats copies the items
 * into the adapter's own list but does not call notifyDataSetChanged, so the caller must trigger a
 * redraw afterwards. The holder field is reassigned on each getView call, so it only refers to the
 * row currently being bound.
 */
package com.dradebex.hailiaosdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.entity.RecentChat;
import com.dradebex.hailiaosdk.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentChatAdapter extends BaseAdapter {
    private Context context;
    private RecentChatViewHolder holder;
    private List recentChats = new ArrayList();

    public RecentChatAdapter(Context context) {
        this.context = context;
    }

    public RecentChat getRecentChat(int position) {
        return (RecentChat) this.recentChats.get(position);
    }

    public void setRecentChats(List recentChats) {
        // Clear and then addAll copy the items, so later changes to the caller's list do not reach
        // the adapter; a null argument throws in addAll after the old items are already gone.
        this.recentChats.clear();
        this.recentChats.addAll(recentChats);
    }

    @Override
    public int getCount() {
        return this.recentChats.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecentChat(position);
    }

    @Override
    public long getItemId(int position) {
        return ((RecentChat) this.recentChats.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentChat recentChat = (RecentChat) this.recentChats.get(position);
        // Inflates only when nothing is recycled; the holder is stored in the tag and fetched back
        // on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(ResourceUtil.getResourceId(this.context, "layout", "listviewitem_recent_msg"), null);
            this.holder = new RecentChatViewHolder(this);
            this.holder.name = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "recentchat_tv_name"));
            this.holder.content = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "recentchat_tv_content"));
            this.holder.lastUpdateTime = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "recentchat_tv_lastUpdateTime"));
            this.holder.unreadCount = (TextView) convertView.findViewById(ResourceUtil.getResourceId(this.context, "id", "recentchat_tv_unreadmsgcount"));
            convertView.setTag(this.holder);
        } else {
            this.holder = (RecentChatViewHolder) convertView.getTag();
        }
        // A draft that is neither null nor empty takes precedence over the last message and is
        // shown after a fixed label.
        if (TextUtils.isEmpty(recentChat.getScript())) {
            this.holder.content.setText(recentChat.getLastContent());
        } else {
            this.holder.content.setText("[草稿]:" + recentChat.getScript());
        }
        this.holder.lastUpdateTime.setText(TimeFormatUtil.formatTime(recentChat.getLastUpdateTime()));
        this.holder.name.setText(recentChat.getName());
        // The badge shows the unread count and is hidden when there is none.
        if (recentChat.getUnReadCount() > 0) {
            this.holder.unreadCount.setVisibility(View.VISIBLE);
            this.holder.unreadCount.setText(String.valueOf(recentChat.getUnReadCount()));
        } else {
            this.holder.unreadCount.setVisibility(View.GONE);
        }
        return convertView;
    }
}
