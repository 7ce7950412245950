/*
 * Collects free-text feedback capped at 200 characters and shows how many characters remain as the
 * user types. It then posts the text with the logged-in phone number to the server. initView turns
 * the inherited title-bar button tv_ensure into the submit button and attaches the length watcher.
 * onClick checks for non-blank text and a network connection before sending. isCanClick is cleared
 * just before the request and set back in both callbacks, so taps made while a request is pending
 * do nothing.
 */
package com.taldadex.sector.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldadex.sector.R;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.ui.SmsInputEditText;
import com.taldadex.sector.utils.CommonUtils;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.taldadex.sector.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 意见反馈界面
 *
 */
public class SuggestActivity extends BaseActivity implements View.OnClickListener {

    private SmsInputEditText suggest_edittext;//输入内容
    private TextView suggest_word_count;//显示剩余字数
    private String suggestTxt;//输入的内容字符串
    private boolean isCanClick=true;//控制是否能点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggest);
        setTitle("意见反馈");
        initView();

    }

    private void initView() {
        // tv_ensure is declared in BaseActivity; here it is relabelled and made visible to act as
        // the submit button.
        tv_ensure.setText("提交");
        tv_ensure.setVisibility(View.VISIBLE);
        tv_ensure.setOnClickListener(this);
        suggest_edittext= (SmsInputEditText) findViewById(R.id.suggest_edittext);
        suggest_word_count= (TextView) findViewById(R.id.suggest_word_count);


        suggest_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int total=s.toString().length();
                if(total>200){
                    // Only one character is cut from the end, but editing s here fires the watcher
                    // again. A paste that reaches 203 characters is trimmed 203→202→201→200
                    // through nested calls before the counter settles on zero remaining.
                    s.delete(total-1, total);//删除超出200字的最后一个字
                    suggest_word_count.setText("还能输入0字");
                }else{
                    // For example, 150 characters typed gives 200 - 150 = 50 remaining.
                    suggest_word_count.setText("还能输入" + (200 - total) + "字");
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure://提交
                if(isCanClick){
                    Editable editable=suggest_edittext.getText();
                    // Whitespace-only input is rejected, but the text that is sent keeps its
                    // leading and trailing spaces.
                    if(editable==null||editable.toString().trim().length()==0){
                        ToastUtil.showToast("请输入意见内容");
                       return;
                    }

                    if(!CommonUtils.netIsConnect(SuggestActivity.this)){//无网络
                        ToastUtil.showToast("请检查网络连接");
                        return;
                    }
                    suggestTxt=editable.toString();//反馈的意见内容字符串

                    HashMap<String, String> params = new HashMap<>();
                    params.put("telephone", new LoginInfoUtils().getLoginPhone());
                    params.put("content", suggestTxt);
                    // Cleared only after validation passes, so an empty-text or no-network return
                    // leaves the button usable.
                    isCanClick=false;
                    QNHttp.post("http://203.0.113.10:18090/xjapp_api/user/addFeedback", params, new CommonCallBack<String>() {
                        @Override
                        public void onSuccess(String string) {
                            // Unlocked before parsing, so even a malformed reply lets the user
                            // submit again.
                            isCanClick=true;
                            try {
                                // A missing code field is handled like any code other than "1".
                                String code=new JSONObject(string).optString("code");
                                if("1".equals(code)){//返回码 1 是成功
                                    ToastUtil.showToast("提交成功");
                                }else{
                                    ToastUtil.showToast("提交失败");
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON also counts as a failed
                                // submission.
                                e.printStackTrace();
                                ToastUtil.showToast("提交失败");
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            isCanClick=true;
                            ToastUtil.showToast("提交失败");
                        }
                    });
                }

                break;
        }


    }



}
