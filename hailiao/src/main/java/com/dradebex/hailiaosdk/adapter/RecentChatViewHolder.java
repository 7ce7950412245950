package com.dradebex.hailiaosdk.adapter;

import android.widget.TextView;

/**
 * The views of one recent-chat row, kept in the row's tag.
 */
class RecentChatViewHolder {
    final RecentChatAdapter adapter;
    TextView name;
    TextView content;
    TextView lastUpdateTime;
    TextView unreadCount;

    RecentChatViewHolder(RecentChatAdapter adapter) {
        this.adapter = adapter;
    }
}
