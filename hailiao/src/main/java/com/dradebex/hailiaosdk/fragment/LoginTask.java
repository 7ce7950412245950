/*
 * Logs in on a background thread and reports the outcome to every registered HansetCallback.
 * doInBackground posts the trimmed phone, code and name through AccountRequest. onPostExecute
 * passes the raw reply to handleLoginResult, which either parses the JSON into a LoginReceiptDto
 * or, when there is no reply or it cannot be parsed, shows 系统异常 through the fragment.
 */
package com.dradebex.hailiaosdk.fragment;

import com.dradebex.hailiaosdk.HansetCallback;
import com.dradebex.hailiaosdk.beidou.BeidouHandler;
import com.dradebex.hailiaosdk.dto.LoginReceiptDto;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask {
    final LoginFragment fragment;

    LoginTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Asks the account server to log in with the phone, the SMS code and the name; null when the
     * server cannot be reached.
     */
    protected String requestLogin(Void... params){
        return AccountRequest.post("login", "phone", fragment.phoneEdit.getText().toString().trim(),
                "code", fragment.passwordEdit.getText().toString().trim(), "name", fragment.nameEdit.getText().toString().trim());

    }  //requestLogin


    @Override protected Object doInBackground(Object[] params) {
        return requestLogin((Void[]) params);
    }

    protected void handleLoginResult(String result)
    {
        //结果为空时提示系统异常。
        if (result == null) {
            fragment.showMessage("系统异常");
            return;
        }else {
            try {
                LoginReceiptDto dto = new LoginReceiptDto();
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                // Only the exact status OK counts as success; any other status builds a failed dto
                // that carries the server's message.
                if (status.equals("OK")) {
                    dto.setSuccess(true);
                    dto.setMessage(object.getString("message"));

                    // Every key read from result must be present, because getString, getDouble and
                    // getInt throw JSONException on a missing key and that lands in the catch
                    // below; so sosMail is required even though its value is discarded.
                    String name = object.getJSONObject("result").getString("name");
                    String sosName1 = object.getJSONObject("result").getString("sosName");
                    object.getJSONObject("result").getString("sosMail");
                    String sosMob1 = object.getJSONObject("result").getString("sosMob");
                    String serverCardNumber = object.getJSONObject("result").getString("serverCardNumber");
                    // The double goes through its string form into a float, e.g. 12.5 becomes
                    // "12.5" and then 12.5f.
                    float balance = Float.valueOf(object.getJSONObject("result").getDouble("balance") + "");
                    int sosFreq = object.getJSONObject("result").getInt("sosFreq");
                    int locationFreq = object.getJSONObject("result").getInt("locationFreq");

                    // The literal text null from the server becomes a Java null for name, sosMob1
                    // and sosName1; serverCardNumber is kept as sent.
                    dto.setName("null".equals(name)?null:name);
                    dto.setSosMob1("null".equals(sosMob1)?null:sosMob1);
                    dto.setSosName1("null".equals(sosName1)?null:sosName1);
                    dto.setBalance(balance);
                    dto.setSosFreq(sosFreq);
                    dto.setServerCardNumber(serverCardNumber);
                    dto.setLocationFreq(locationFreq);
                    // Listeners are called only after the dto is fully filled in.
                    for (HansetCallback callback : BeidouHandler.listeners) {
                        callback.onLoginResult(dto);
                    }
                }
                else{
                    dto.setSuccess(false);
                    dto.setMessage(object.getString("message"));
                    for (HansetCallback callback : BeidouHandler.listeners) {
                        callback.onLoginResult(dto);
                    }
                }



            } catch (JSONException e) {
                // A missing key or malformed JSON ends here, and no listener is called; the
                // fragment reports it as for a null result.
                e.printStackTrace();
                fragment.showMessage("系统异常");
            }
        }
    }  //handleLoginResult


    @Override protected void onPostExecute(Object result) {
        handleLoginResult((String) result);
    }
}
