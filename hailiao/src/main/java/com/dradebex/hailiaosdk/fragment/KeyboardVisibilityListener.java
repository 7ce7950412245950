/*
 * On each layout pass, shows the send bar when the root layout is more than 100 px shorter than
 * the window's root view, taken as the keyboard being open. Otherwise the bar is hidden.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatFragment fragment;

    KeyboardVisibilityListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }

    @Override
    public void onGlobalLayout() {
        int screenHeight = fragment.rootLayout.getRootView().getHeight();
        int keypadHeight = screenHeight - fragment.rootLayout.getHeight();
        if (keypadHeight > 100) {// 说明是弹出来的
            fragment.sendLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.sendLayout.setVisibility(View.GONE);
        }
    }
}
