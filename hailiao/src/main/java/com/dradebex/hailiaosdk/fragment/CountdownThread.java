/*
 * Runs a 60-second resend countdown for the login code button off the UI thread: it disables the
 * button, posts one label update per second and re-enables the button at zero.
 * UpdateCountdownRunnable decrements the counter on the UI thread.
 */
package com.dradebex.hailiaosdk.fragment;

class CountdownThread extends Thread {
    final LoginFragment fragment;
    int counter = 0;

    CountdownThread(LoginFragment fragment) {
        this.fragment = fragment;
    }

    private void tick() {
        if (counter > 0) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new UpdateCountdownRunnable(this));
                try {
                    Thread.sleep(1000);
                    tick();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if (fragment.getActivity() != null) {
            //倒数完了。
            fragment.getActivity().runOnUiThread(new EnableButtonRunnable(this));
        }
    }

    @Override
    public void run() {
        // A run while the counter is above zero does nothing.
        if (counter == 0) {
            counter = 60;
            fragment.getActivity().runOnUiThread(new DisableButtonRunnable(this));
            tick();
        }

    }
}
