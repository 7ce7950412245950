package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.HansetCallback;
import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class EditSosResultTask extends AsyncTask<Void, Void, String> {
    final EditSosFragment fragment;

    EditSosResultTask(EditSosFragment editSosFragment) {
        fragment = editSosFragment;
    }

    protected String fetchResponse(Void... params) {
        return AccountRequest.post("editSos", "phone", MainApp.getInstance().getUserphone(),
                "sosName", fragment.sosName, "sosMob", fragment.sosMob);
    }

    protected void handleResponse(String response) {
        // A null reply shows a toast and closes the loading dialog here. Otherwise status "OK"
        // reports true to every listener and any other status reports false; this branch does not
        // close the dialog. Bad JSON or a missing status is handled as a null reply; no listener
        // hears anything.
        if (response == null) {
            fragment.showToast("修改失败，系统异常");
            fragment.loadingDialog.cancel();
        } else {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("OK")) {
                    for (HansetCallback tempListener : BeidouHandler.listeners)
                        tempListener.onEditSosResult(true);
                } else {
                    for (HansetCallback tempListener : BeidouHandler.listeners)
                        tempListener.onEditSosResult(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.showToast("修改失败，系统异常");
                fragment.loadingDialog.cancel();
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
