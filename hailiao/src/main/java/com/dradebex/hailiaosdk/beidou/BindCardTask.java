/*
 * Runs handler.bindCard on a background thread, then parses its JSON reply into a LoginReceiptDto
 * on the main thread and reports success or failure to the callback.
 */
package com.dradebex.hailiaosdk.beidou;

import android.os.AsyncTask;

import com.dradebex.hailiaosdk.dradebexListner.HlBindCallBack;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;

import org.json.JSONObject;

/**
 * Binds the card to the account on the account server off the main thread. The server answers
 * JSON with "status" ("OK" on success) and "message".
 */
class BindCardTask extends AsyncTask<Void, Void, String> {
    final BeidouHandler handler;
    final String username;
    final String authCode;
    final String cardNumber;
    final HlBindCallBack callback;

    BindCardTask(BeidouHandler handler, String username, String authCode, String cardNumber, HlBindCallBack callback) {
        this.handler = handler;
        this.username = username;
        this.authCode = authCode;
        this.cardNumber = cardNumber;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return handler.bindCard(username, authCode, cardNumber);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null reply from bindCard is reported with a fixed network-error text.
        if (result == null) {
            callback.onFailed("网络异常，请重试");
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            LoginReceiptDto receipt = new LoginReceiptDto();
            // optString gives an empty string when the key is missing, so a reply without status
            // counts as a failure. For example, {"status":"OK","message":"x"} succeeds with
            // message "x".
            receipt.setSuccess("OK".equals(object.optString("status")));
            receipt.setMessage(object.optString("message"));
            if (receipt.isSuccess()) {
                callback.onSuccess(receipt);
            } else {
                callback.onFailed(receipt.getMessage());
            }
        } catch (Exception e) {
            // Any parse error, such as a non-JSON reply, ends here with a fixed failure text.
            // Because onSuccess is called inside the try, an exception thrown by the callback also
            // lands here and triggers onFailed.
            callback.onFailed("绑定失败");
        }
    }
}
