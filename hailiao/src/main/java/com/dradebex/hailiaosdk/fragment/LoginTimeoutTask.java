package com.dradebex.hailiaosdk.fragment;

/**
 * Gives up a login that got no answer in time.
 */
class LoginTimeoutTask implements Runnable {
    final LoginFragment fragment;

    LoginTimeoutTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.cancel();
            fragment.showToast("登录超时，请检查是否在公网环境下");
        }
    }
}
