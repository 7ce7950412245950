/*
 * Disables the countdown's code button on the UI thread when a 60-second countdown begins.
 */
package com.dradebex.hailiaosdk.fragment;

class DisableButtonRunnable implements Runnable {
    final CountdownThread countdown;
    DisableButtonRunnable(CountdownThread countdown) {
        this.countdown = countdown;
    }
    @Override
    public void run() {
        countdown.fragment.codeButton.setEnabled(false);
    }
}
