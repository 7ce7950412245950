/*
 * Redraws the settings screen's three signal icons on the UI thread from MainApp's gl1, gl2 and
 * gl3, and puts the fragment's powerValue into the power label.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResUtil;

class UpdateSignalIconsRunnable implements Runnable {
    final SettingFragment fragment;

    UpdateSignalIconsRunnable(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the fragment is no longer attached to an activity.
        if (fragment.getActivity() == null) {
            return;
        }
        // All three values below 4, e.g. 3, 1, 0, selects the bad set; one value of 4 or more
        // selects the good set for all three icons, each ID offset from the base by its own value.
        if (MainApp.getInstance().gl1 < 4 && MainApp.getInstance().gl2 < 4 && MainApp.getInstance().gl3 < 4) {
            fragment.signal1Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0") + MainApp.getInstance().gl1);
           fragment.signal2Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0") + MainApp.getInstance().gl2);
           fragment.signal3Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0") + MainApp.getInstance().gl3);
        } else {
            fragment.signal1Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_good0") + MainApp.getInstance().gl1);
            fragment.signal2Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_good0") + MainApp.getInstance().gl2);
           fragment.signal3Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_good0") + MainApp.getInstance().gl3);
        }
        fragment.powerText.setText(fragment.powerValue);
    }
}
