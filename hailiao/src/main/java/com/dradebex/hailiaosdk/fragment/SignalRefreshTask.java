/*
 * Refreshes the settings screen's three signal icons once a second while
 * SettingFragment.cardInfoRequested stays true. Each pass posts one UI-thread runnable, which
 * picks icon resources by adding MainApp's gl1, gl2 and gl3 to a base drawable ID; the background
 * thread then sleeps a second. The loop only ends when that flag is cleared, and it returns null.
 */
package com.dradebex.hailiaosdk.fragment;

import android.os.AsyncTask;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResUtil;

class SignalRefreshTask extends AsyncTask<String, Void, String> {
    final SettingFragment fragment;
    SignalRefreshTask(SettingFragment fragment) {
        this.fragment = fragment;
    }
    protected String refreshLoop(String... params) {
        while (SettingFragment.cardInfoRequested) {
            try {

                // While sentWaitSec is above zero, the power label reads 通信中... and the bad icon
                // set is used whatever the values; this branch does not restore the label.
                if(MainApp.getInstance().sentWaitSec>0){
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may detach between posting and running, so the activity
                            // is checked again on the UI thread.
                            if (fragment.getActivity() == null) {
                                return;
                            }
                            fragment.powerText.setText("通信中...");
                            // The drawable ID is offset from signal_bad0's by gl1, e.g. a gl1 of 2
                            // gives the ID two above it.
                            fragment.signal1Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0")+MainApp.getInstance().gl1);
                            fragment.signal2Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0") + MainApp.getInstance().gl2);
                            fragment.signal3Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0") + MainApp.getInstance().gl3);
                        }
                    });
                }else{
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.getActivity() == null) {
                                return;
                            }
                            // The bad set is used only when all three values are below 4, e.g. 3,
                            // 2, 0; any value of 4 or more, e.g. 4, 0, 0, switches all three icons
                            // to the good set.
                            if(MainApp.getInstance().gl1<4&&MainApp.getInstance().gl2<4&&MainApp.getInstance().gl3<4){
                                fragment.signal1Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0")+MainApp.getInstance().gl1);
                                fragment.signal2Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0")+MainApp.getInstance().gl2);
                                fragment.signal3Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_bad0")+MainApp.getInstance().gl3);
                            }else {
                                fragment.signal1Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_good0")+MainApp.getInstance().gl1);
                                fragment.signal2Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_good0")+MainApp.getInstance().gl2);
                                fragment.signal3Image.setImageResource(ResUtil.getResId(fragment.getActivity(), "drawable", "signal_good0")+MainApp.getInstance().gl3);
                            }
                        }
                    });

                }

            } catch (Exception e) {
                // Exceptions, such as a null activity when posting, are only printed, and the loop
                // goes on after its one-second sleep.
                e.printStackTrace();
            }
            try {
                Thread.sleep(1000); //代替信号定时查询。
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void onRefreshResult(String result)
    {

    }

    @Override
    protected String doInBackground(String... params) {
        return refreshLoop(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onRefreshResult(result);
    }
}
