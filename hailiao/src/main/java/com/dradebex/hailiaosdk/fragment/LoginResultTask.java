/*
 * Sends the card login request off the UI thread and reports the reply to each BeidouHandler
 * listener. doInBackground posts the user's phone and card number through AccountRequest.post.
 * onPostExecute parses the reply into a LoginReceiptDto that copies the reply's message and has
 * its success flag true only when status is "OK", then passes the dto to every listener.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.HansetCallback;
import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultTask extends AsyncTask<Void, Void, String> {
    final ConnectDeviceFragment fragment;

    LoginResultTask(ConnectDeviceFragment connectDeviceFragment) {
        fragment = connectDeviceFragment;
    }

    protected String fetchResponse(Void... params) {
        return AccountRequest.post("cardLogin", "phone", MainApp.getInstance().getUserphone(),
                "cardNumber", MainApp.getInstance().userCardNumber);
    }

    protected void handleResponse(String response) {
        // A null reply only shows a toast, and listeners are not told.
        if (response == null)
            fragment.showToast("系统异常");
        else {
            try {
                LoginReceiptDto dto = new LoginReceiptDto();
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("OK")) {
                    dto.setSuccess(true);
                    dto.setMessage(object.getString("message"));
                    for (HansetCallback tempListener : BeidouHandler.listeners)
                        tempListener.onLoginReceipt(dto);
                } else {
                    dto.setSuccess(false);
                    dto.setMessage(object.getString("message"));
                    for (HansetCallback tempListener : BeidouHandler.listeners)
                        tempListener.onLoginReceipt(dto);
                }
            } catch (JSONException e) {
                // Invalid JSON or a missing status or message field lands here before any listener
                // is called, so the failure is only logged.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchResponse(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }
}
