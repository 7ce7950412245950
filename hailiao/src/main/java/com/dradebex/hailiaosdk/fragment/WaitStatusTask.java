package com.dradebex.hailiaosdk.fragment;

import android.os.AsyncTask;

import com.dradebex.hailiaosdk.MainApp;

/**
 * Keeps the chat's send button in step with the signal and the send-interval countdown, once a
 * second until the countdown has run out.
 */
class WaitStatusTask extends AsyncTask<String, Void, String> {
    final ChatFragment fragment;

    WaitStatusTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            while (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new SendButtonUpdater(this));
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
        fragment.isLoading = false;
    }
}
