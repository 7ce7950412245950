/*
 * Polls connection and signal state once a second in the background while MessageFragment.syncing
 * is true, and mirrors that state on the fragment's send button. Each pass reads MainApp flags and
 * posts small UI-thread runnables that set the button's text, color and enabled state. Later posts
 * in the same pass run after earlier ones and win. The loop ends when syncing is cleared elsewhere
 * or when any exception stops it, and the result is always null.
 */
package com.dradebex.hailiaosdk.fragment;

import android.os.AsyncTask;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResUtil;
import com.dradebex.hailiaosdk.constant.BdSignalType;

class SignalPollTask extends AsyncTask<String, Void, String> {
    final MessageFragment fragment;
    SignalPollTask(MessageFragment fragment) {
        this.fragment = fragment;
    }
    protected String pollSignal(String... params) {
        try {
            // An interrupt during this first two-second wait is only printed; polling still
            // starts.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // syncing is a static flag, so every MessageFragment and every task polling it share it.
        while (MessageFragment.syncing) {
            try {
                Thread.sleep(1000);
                // With Bluetooth offline the button shows 信号弱 and is disabled; this branch starts
                // no reconnect.
                if (!MainApp.getInstance().bleOnline) {  //ble退出了。
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.sendButton.setText("信号弱");
                            fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "black")));
                            fragment.sendButton.setEnabled(false);
                        }
                    });

                } else {
                    if (MainApp.getInstance().isBeidouConnectNormal) {
                        // loaded makes this enable happen once per fragment. The signal checks
                        // below post after it, so on the same pass a weak signal or a pending wait
                        // still replaces it.
                        if (fragment.loaded == false) {
                            fragment.loaded = true;
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.sendButton.setText("发送");
                                    fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "title_color")));
                                    fragment.sendButton.setEnabled(true);
                                }
                            });
                        }
                        // isBeidouSignCanSend is called again for each comparison, so the three
                        // checks may see different values. A value that matches none of them
                        // leaves the button as it was.
                        if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_GOOD) {
                            if (MainApp.getInstance().sentWaitSec > 0) {
                                fragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // sentWaitSec is read when this runs on the UI thread, so
                                        // the label can differ from the value just tested; e.g. 5
                                        // shows 5 with the button disabled.
                                        fragment.sendButton.setText(MainApp.getInstance().sentWaitSec + "");
                                        fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "black")));
                                        fragment.sendButton.setEnabled(false);
                                    }
                                });
                            } else {
                                fragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.sendButton.setText("发送");
                                        fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "title_color")));
                                        fragment.sendButton.setEnabled(true);
                                    }
                                });
                            }
                        } else if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_WEAK) {
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.sendButton.setText("信号弱");
                                    fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "black")));
                                    fragment.sendButton.setEnabled(false);

                                }
                            });
                        } else if (MainApp.getInstance().isBeidouSignCanSend() == BdSignalType.BDSIGNAL_BAD) {
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.sendButton.setText("信号弱");
                                    fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "black")));
                                    fragment.sendButton.setEnabled(false);

                                }
                            });
                        }
                    } else {  //连接不正常
                        // An abnormal connection disables the button and calls startConnectBle on
                        // every pass, so once a second for as long as the connection stays
                        // abnormal.
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.sendButton.setText("信号弱");
                                fragment.sendButton.setTextColor(fragment.sendButton.getResources().getColor(ResUtil.getResId(fragment.sendButton.getContext(), "color", "black")));
                                fragment.sendButton.setEnabled(false);
                            }
                        });

                        MainApp.getInstance().startConnectBle();  //重启
                    }
                }
            } catch (Exception e) {
                //抛出异常时强行跳出。
                MessageFragment.syncing = false;
                break;
            }
        }
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        return pollSignal(params);
    }

    /**
     * Nothing is done with the result.
     */
    protected void onPollResult(String result)
    {

    }

    @Override
    protected void onPostExecute(String result) {
        onPollResult(result);
    }
}
