/*
 * When run, copies the name, the balance and the first SOS contact's name and number from a login
 * receipt into MainApp's settings. Any further SOS contacts in the receipt are not stored.
 */
package com.dradebex.hailiaosdk.beidou;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;

/** After a successful login, keeps what the receipt carries in the app's settings. */
class LoginSuccessTask implements Runnable {
    final BeidouHandler handler;
    final LoginReceiptDto receipt;

    LoginSuccessTask(BeidouHandler handler, LoginReceiptDto receipt) {
        this.handler = handler;
        this.receipt = receipt;
    }

    @Override
    public void run() {
        MainApp app = MainApp.getInstance();
        app.setName(receipt.getName());
        app.setBalance(receipt.getBalance());
        app.setSosName(receipt.getSosName1());
        app.setSosMob(receipt.getSosMob1());
    }
}
