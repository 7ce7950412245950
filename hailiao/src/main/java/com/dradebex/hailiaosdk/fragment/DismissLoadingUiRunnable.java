package com.dradebex.hailiaosdk.fragment;

/**
 * Tells that the SOS change got no answer in time.
 */
class DismissLoadingUiRunnable implements Runnable {
    final DismissLoadingRunnable owner;

    DismissLoadingUiRunnable(DismissLoadingRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.showToast("修改超时，请检查是否在公网环境下");
    }
}
