/*
 * Shows the send bar while the root view is more than 100 pixels taller than rootLayout and hides
 * it otherwise, checked on every global layout.
 */
package com.dradebex.hailiaosdk.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class NewMessageKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NewMessageFragment fragment;
    NewMessageKeyboardListener(NewMessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onGlobalLayout() {
        // E.g. a root of 1920 and a layout of 1200 give 720, so the bar shows.
        int heightDiff=
                fragment.rootLayout.getRootView().getHeight()- fragment.rootLayout.getHeight();
        if (heightDiff > 100) { // 如果高度差比100还大
            fragment.sendLayout.setVisibility(View.VISIBLE);
        }
        else{
            fragment.sendLayout.setVisibility(View.GONE);
        }
    }
}
