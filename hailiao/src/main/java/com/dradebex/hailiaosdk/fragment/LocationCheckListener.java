/*
 * Serves the location box on both the chat and the new-message screens, reading the last position,
 * the waiting dialog and the location manager from whichever fragment built it before acting on
 * the new state.
 */
package com.dradebex.hailiaosdk.fragment;

import android.location.Location;
import android.widget.CompoundButton;

import com.dradebex.hailiaosdk.view.LoadingDialog;

/**
 * Ticking the location box waits for a position when none has come yet; with no location
 * provider on it is refused. Unticking shows the plain label again.
 */
class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Typed as BaseFragment so both constructors share one field; onCheckedChanged casts it back
     * by its runtime type.
     */
    final BaseFragment fragment;

    LocationCheckListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    LocationCheckListener(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Location last;
        LoadingDialog dialog;
        android.location.LocationManager manager;
        if (fragment instanceof ChatFragment) {
            ChatFragment chat = (ChatFragment) fragment;
            last = chat.lastLocation;
            dialog = chat.loadingDialog;
            manager = chat.locationManager;
        } else {
            NewMessageFragment nm = (NewMessageFragment) fragment;
            last = nm.lastLocation;
            dialog = nm.locatingDialog;
            manager = nm.locationManager;
        }
        // Ticking while a position is already held falls through both branches and does nothing.
        if (!isChecked) {
            button.setText("位置");
        } else if (last == null) {
            if (manager.getProviders(true).isEmpty()) {
                // Unticking here fires this listener again with isChecked false, which resets the
                // label.
                button.setChecked(false);
                fragment.showToast("请先打开手机定位");
            } else {
                dialog.show();
            }
        }
    }
}
