/*
 * Counts the shared counter down by one on the UI thread and shows the seconds left, e.g. 60
 * becomes 59s后重新获取.
 */
package com.dradebex.hailiaosdk.fragment;

class UpdateCountdownRunnable implements Runnable {
    final CountdownThread countdown;
    UpdateCountdownRunnable(CountdownThread countdown) {
        this.countdown = countdown;
    }
    @Override
    public void run() {
        countdown.counter--;
        countdown.fragment.codeButton.setText(countdown.counter + "s后重新获取");
    }
}
