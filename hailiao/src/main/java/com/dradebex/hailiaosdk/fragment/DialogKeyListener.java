package com.dradebex.hailiaosdk.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the "getting position" dialog gives up waiting: the dialog closes and the location box
 * is unticked.
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ChatFragment fragment;

    DialogKeyListener(ChatFragment fragment) {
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
