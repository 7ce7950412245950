package com.dradebex.hailiaosdk.fragment;

import android.view.View;

/**
 * Closes the logout question and keeps the account.
 */
class CancelClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    CancelClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.cancel();
    }
}
