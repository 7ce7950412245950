/*
 * Copies the content of the message at the pressed position to the clipboard under the label
 * "message", then shows a toast and closes the menu dialog.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.ClipData;
import android.view.View;

import com.dradebex.hailiaosdk.view.MenuDialog;

/**
 * Copies the pressed message's text to the clipboard.
 */
class CopyClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final int position;
    final MenuDialog dialog;

    CopyClickListener(ChatFragment fragment, int position, MenuDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The position is the one captured when the menu opened and is read from the adapter at
        // click time.
        String content = fragment.messageAdapter.getMessage(position).getContent();
        fragment.clipboard.setPrimaryClip(ClipData.newPlainText("message", content));
        fragment.showToast("已复制");
        dialog.cancel();
    }
}
