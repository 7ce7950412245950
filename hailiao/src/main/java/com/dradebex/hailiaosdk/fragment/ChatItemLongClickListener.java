/*
 * Routes a long press on a chat row to ChatFragment.showMessageMenu with the row's position,
 * returning true so the long click counts as handled.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatFragment fragment;

    ChatItemLongClickListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.showMessageMenu(position);
        return true;
    }
}
