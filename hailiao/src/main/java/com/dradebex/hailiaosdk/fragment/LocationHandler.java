/*
 * Handles messages on its Handler's thread; for what 0 it writes the fragment's last location into
 * the locationCheck label and closes the locating dialog.
 */
package com.dradebex.hailiaosdk.fragment;

import android.os.Handler;
import android.os.Message;

import com.dradebex.hailiaosdk.util.Utils;

class LocationHandler extends Handler {
    final NewMessageFragment fragment;
    LocationHandler(NewMessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what){
            case 0:
                // Requires lastLocation to be set before message 0 is sent. Coordinates are
                // formatted in degrees-minutes-seconds by Utils.toDms.
                fragment.locationCheck.setText("位置(E"+ Utils.toDms(fragment.lastLocation.getLongitude())+",N"+ Utils.toDms(fragment.lastLocation.getLatitude())+")");
                // Checking isShowing lets a repeated message 0 pass without dismissing twice.
                if(fragment.locatingDialog.isShowing()){
                    fragment.locatingDialog.dismiss();
                }
                break;
        }
    }
}
