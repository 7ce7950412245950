/*
 * Asks the server to send a verification code to the trimmed phone number from the login form, off
 * the UI thread, and then handles the reply in onPostExecute.
 */
package com.dradebex.hailiaosdk.fragment;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeTask extends AsyncTask<Void, Void, String> {
    final LoginFragment fragment;

    VerifyCodeTask(LoginFragment loginFragment) {
        fragment = loginFragment;
    }

    protected String fetchResponse(Void... params) {
        return AccountRequest.post("sendCode", "phone", fragment.phoneEdit.getText().toString().trim());
    }

    protected void handleResponse(String response) {
        // A null reply shows a toast asking the user to check the public network.
        if (response == null) {
            fragment.showToast("获取验证码失败，请检查是否在公网环境下");
        } else {
            try {
                JSONObject object = new JSONObject(response);
                // A true result starts the login step and then confirms with a toast, while false
                // shows the server's message. Bad JSON or a missing field is only logged, with no
                // toast.
                if (object.getBoolean("result")) {
                    fragment.startLogin();
                    fragment.showToast("验证码已发送");
                } else {
                    fragment.showToast(object.getString("message"));
                }
            } catch (JSONException e) {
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
