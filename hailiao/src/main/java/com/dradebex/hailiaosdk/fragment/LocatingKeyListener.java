package com.dradebex.hailiaosdk.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the "getting position" dialog gives up waiting: the dialog closes and the location box
 * is unticked.
 */
class LocatingKeyListener implements DialogInterface.OnKeyListener {
    final NewMessageFragment fragment;

    LocatingKeyListener(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            fragment.locationCheck.setChecked(false);
            return true;
        }
        return false;
    }
}
