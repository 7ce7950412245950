/*
 * Runs on the UI thread when the countdown reaches zero, re-enabling the code button and restoring
 * its label.
 */
package com.dradebex.hailiaosdk.fragment;

class EnableButtonRunnable implements Runnable {
    final CountdownThread countdown;
    EnableButtonRunnable(CountdownThread countdown) {
        this.countdown = countdown;
    }
    @Override
    public void run() {
        //倒数完了。enable按钮控件。
        countdown.fragment.codeButton.setEnabled(true);
        countdown.fragment.codeButton.setText("短信收取验证码");
    }
}
