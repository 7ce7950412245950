/*
 * Signs a user in with a phone number and a code typed into the password field. getCode posts the
 * number to the sendCode endpoint and, when the reply code is "1", starts a 60-second countdown
 * that locks the get-code text. The login button checks the fields and posts the number and code
 * to the login endpoint. On a reply code of "1" it stores the token, phone and user id through
 * LoginInfoUtils and PreferenceUtils, then opens MainActivity and finishes. Both requests share
 * dialogLoading and the reson field that their onError handlers read.
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldadex.sector.R;
import com.taldadex.sector.bean.GetCodeInfo;
import com.taldadex.sector.bean.LoginResponse;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.utils.CommonUtils;
import com.taldadex.sector.utils.LogUtils;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.taldadex.sector.utils.PreferenceUtils;
import com.taldadex.sector.utils.ScreenUtils;
import com.taldadex.sector.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    private static final int REQUEST_CODE = 0x02;
    @BindView(R.id.user_ed)
    EditText userEd;
    @BindView(R.id.pwd_ed)
    EditText pwdEd;
    @BindView(R.id.ll_ed)
    LinearLayout llEd;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.txt_find_pwd)
    TextView txtFindPwd;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.img_more_user)
    ImageView imgMoreUser;
    @BindView(R.id.ll_more_user)
    LinearLayout llMoreUser;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.txt_visitor_login)
    TextView txtVisitorLogin;
    @BindView(R.id.login_layout)
    RelativeLayout login_layout;
    @BindView(R.id.get_code)
    TextView getCode;

    private Dialog dialogLoading;
    private Map<String, String> userMap;
    private LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
    private boolean isExpand = false, isDisplay = false;
    private String reson;
    /**
     * One timer is reused for every code request: 60000 ms in total with a tick every 1000 ms.
     * Calling start() again begins a fresh 60-second run.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The dialog is built once and shared by both requests. It is shown before each post and
        // dismissed in every callback branch, so a branch that skipped dismiss would leave it on
        // screen.
        dialogLoading = DialogLoading.createLoadingDialog(this, "正在登录", true);
        txtFindPwd.setText(Html.fromHtml("<u>设置密码</u>"));
        txtVisitorLogin.setText(Html.fromHtml("<u>游客登录</u>"));
        // Prefills the phone passed by the caller. setSelection uses the length of the same extra,
        // which puts the cursor after the last digit.
        if (getIntent().hasExtra("phone")) {
            userEd.setText(getIntent().getStringExtra("phone"));
            userEd.setSelection(getIntent().getStringExtra("phone").length());
        }
        initData();
    }

    /**
     * Holds at most one entry: the saved login phone mapped to the saved password. It is filled
     * only here, in onCreate, so the dropdown lists only what was stored before this screen
     * opened.
     */
    private void initData() {
        userMap = new HashMap<>();
        userMap.put(loginInfoUtils.getLoginPhone(), loginInfoUtils.getLoginPWD());

    }

    @OnClick({R.id.get_code, R.id.login_btn, R.id.txt_find_pwd, R.id.ll_user, R.id.txt_visitor_login, R.id.ll_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code:
                getCode();
                break;
            case R.id.ll_user:
                // The rows are rebuilt on every tap. Clearing first keeps repeated taps from
                // stacking duplicate rows.
                llMoreUser.removeAllViews();
                for (final String phone : userMap.keySet()) {
                    TextView textView = new TextView(LoginActivity.this);
                    // Each row is 47dp high with 17dp of left padding. ScreenUtils.dip2px converts
                    // these to pixels for the current screen density.
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(LoginActivity.this, 47));
                    textView.setLayoutParams(layoutParams);
                    textView.setPadding(ScreenUtils.dip2px(LoginActivity.this, 17), 0, 0, 0);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setText(phone);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a row fills both fields from the map. It also flips isExpand
                            // back to false, so the next ll_user tap opens the list again instead
                            // of closing an already hidden list.
                            pwdEd.setText(userMap.get(phone));
                            userEd.setText(phone);
                            isExpand = !isExpand;
                            llMoreUser.setVisibility(View.GONE);
                            imgMoreUser.setImageResource(R.mipmap.expand_down);
                        }
                    });
                    llMoreUser.addView(textView);
                }
                // Opens and closes on alternate taps. The first tap flips false to true and shows
                // the list with the up arrow.
                isExpand = !isExpand;
                if (isExpand) {
                    llMoreUser.setVisibility(View.VISIBLE);
                    imgMoreUser.setImageResource(R.mipmap.expand_up);
                } else {
                    llMoreUser.setVisibility(View.GONE);
                    imgMoreUser.setImageResource(R.mipmap.expand_down);
                }
                break;
            case R.id.login_btn:
                // The fields are trimmed here, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(userEd.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(userEd.getText().toString().trim())) {
                    ToastUtil.showToast("请输入手机号码");
                } else if (TextUtils.isEmpty(pwdEd.getText().toString().trim())) {
                    ToastUtil.showToast("请输入密码");
                } else {
                    // The phone format is checked only after both fields are non-empty. No request
                    // is sent while the format check fails.
                    if (!CommonUtils.isMobilePhone(userEd.getText().toString().trim())) {
                        ToastUtil.showToast("电话号码格式错误");
                    } else {
                        dialogLoading.show();
                        Map<String, String> params = new HashMap<String, String>();
                        // The untrimmed text is what gets posted, and the password field's text
                        // goes out under the "code" key.
                        params.put("telephone", userEd.getText().toString());
                        params.put("code", pwdEd.getText().toString());
                        QNHttp.post("http://203.0.113.10:18090/xjapp_api/user/login", params, new CommonCallBack<LoginResponse>() {
                            @Override
                            public void onSuccess(LoginResponse loginResponse) {
                                // Saved so that a later onError of either request has a message to
                                // show.
                                reson = loginResponse.getMsg();
                                // Comparing from the constant side means a null code counts as
                                // failure rather than throwing.
                                if ("1".equals(loginResponse.getCode())) {
                                    loginInfoUtils.saveToken(loginResponse.getToken());
                                    loginInfoUtils.saveLoginPhone(userEd.getText().toString());
                                    PreferenceUtils.getInstance().save("telphone", userEd.getText().toString());
                                    PreferenceUtils.getInstance().save("userId", loginResponse.getUserId());
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    // Finishing removes the login screen, so pressing back from
                                    // MainActivity does not return to it.
                                    LoginActivity.this.finish();
                                    dialogLoading.dismiss();
                                } else {
                                    ToastUtil.showToast(loginResponse.getMsg());
                                    LogUtils.e(loginResponse.getMsg());
                                    dialogLoading.dismiss();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // Shows the message stored by the most recent onSuccess of either
                                // request. This failure itself does not change reson.
                                ToastUtil.showToast(reson);
                                LogUtils.e(e.toString());
                                dialogLoading.dismiss();
                            }
                        });
                    }

                }
                break;
            case R.id.txt_visitor_login:
                startActivity(new Intent(this, MainActivity.class));
                // Marks the session as visitor type "1". This activity is not finished, so it
                // stays under MainActivity.
                loginInfoUtils.saveLoginType("1");
                break;
        }
    }

    private void getCode() {
        // Unlike login, only an exactly empty string is rejected here. A number made of spaces is
        // still posted.
        if (userEd.getText().toString().equals("")) {
            ToastUtil.showToast("请填写手机号");
        } else {
            dialogLoading.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("telephone", userEd.getText().toString());
            QNHttp.post("http://203.0.113.10:18090/xjapp_api/user/sendCode", params, new CommonCallBack<GetCodeInfo>() {
                @Override
                public void onSuccess(GetCodeInfo getCodeInfo) {
                    reson = getCodeInfo.getMsg();
                    if ("1".equals(getCodeInfo.getCode())) {
                        dialogLoading.dismiss();
                        // The countdown runs only on success. A failed request leaves get_code
                        // clickable so the user can retry at once.
                        myCountDownTimer.start();
                    } else {
                        ToastUtil.showToast(getCodeInfo.getMsg());
                        LogUtils.e(getCodeInfo.getMsg());
                        dialogLoading.dismiss();
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.showToast(reson);
                    LogUtils.e(e.toString());
                    dialogLoading.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any returned result that carries a phone extra refills
        // the field.
        if (data != null && data.hasExtra("phone")) {
            userEd.setText(data.getStringExtra("phone"));
            userEd.setSelection(data.getStringExtra("phone").length());

        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder. For example, 59400 ms left shows "59s".
            getCode.setClickable(false);
            getCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and lets the user ask for a new code.
            getCode.setText("获取验证码");
            getCode.setClickable(true);
        }
    }
}
