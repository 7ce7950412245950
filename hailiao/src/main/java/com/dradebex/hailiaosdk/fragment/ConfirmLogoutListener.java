package com.dradebex.hailiaosdk.fragment;

import android.view.View;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;

/**
 * Logs out: forgets the bound phone and what the account server sent with it, so that the
 * phone has to be bound again on the public network.
 */
class ConfirmLogoutListener implements View.OnClickListener {
    final LoginFragment fragment;

    ConfirmLogoutListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainApp app = MainApp.getInstance();
        app.setUserphone("");
        app.setName(null);
        app.setBalance(0);
        app.setSosName(null);
        app.setSosMob(null);
        BeidouHandler.getInstance().setUserPhone("");
        fragment.confirmDialog.cancel();
        fragment.phoneEdit.setText("");
        fragment.nameEdit.setText("");
        fragment.passwordEdit.setText("");
        fragment.showToast("已注销");
    }
}
