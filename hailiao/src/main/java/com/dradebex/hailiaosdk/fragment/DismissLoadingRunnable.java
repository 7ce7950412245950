/*
 * Closes the edit-SOS fragment's loading dialog if it is showing and then posts
 * DismissLoadingUiRunnable to the UI thread; otherwise nothing happens.
 */
package com.dradebex.hailiaosdk.fragment;

class DismissLoadingRunnable implements Runnable {
    final EditSosFragment fragment;

    DismissLoadingRunnable (EditSosFragment editSosFragment) {
        fragment = editSosFragment;
    }

    @Override
    public void run() {
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
            fragment.getActivity().runOnUiThread(new DismissLoadingUiRunnable(this));
        }
    }
}
