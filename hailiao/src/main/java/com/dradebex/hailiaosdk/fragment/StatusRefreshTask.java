package com.dradebex.hailiaosdk.fragment;

import android.os.AsyncTask;

import com.dradebex.hailiaosdk.MainApp;

/**
 * Keeps the new message's send button in step with the signal and the send-interval countdown,
 * once a second until the countdown has run out.
 */
class StatusRefreshTask extends AsyncTask<String, Void, String> {
    final NewMessageFragment fragment;

    StatusRefreshTask(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            while (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new UpdateSendButtonRunnable(this));
                if (MainApp.getInstance().sentWaitSec <= 0) {
                    break;
                }
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        fragment.waiting = false;
    }
}
