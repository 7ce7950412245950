package com.dradebex.hailiaosdk.fragment;

/**
 * Closes the "waiting for delivery" dialog when no receipt came in time.
 */
class SendTimeoutTask implements Runnable {
    final NewMessageFragment fragment;

    SendTimeoutTask(NewMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.sendingDialog.isShowing()) {
            fragment.sendingDialog.cancel();
            fragment.showToast("等待送达超时，消息已保存");
        }
    }
}
