/*
 * Lets the user edit the saved appeal address. The field is prefilled from LoginInfoUtils, and the
 * confirm button in the title bar saves the trimmed text back and closes the screen.
 */
package com.taldadex.sector.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.taldadex.sector.R;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.taldadex.sector.utils.ToastUtil;

/**
 * 选择地址：确定后保存为诉求地址（LoginInfoUtils "Adress"）
 */
public class MapActivity extends BaseActivity {

    private final LoginInfoUtils loginInfoUtils = new LoginInfoUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitle("选择地址");
        final EditText addressEt = (EditText) findViewById(R.id.address_et);
        addressEt.setText(loginInfoUtils.getAdress());
        // tv_ensure belongs to the base activity's title bar and is made visible here because this
        // screen needs a confirm action.
        tv_ensure.setVisibility(View.VISIBLE);
        tv_ensure.setText("确定");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = addressEt.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and returns, so a stored address is
                // never overwritten with an empty one.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast("请输入地址");
                    return;
                }
                loginInfoUtils.saveAdress(address);
                finish();
            }
        });
    }
}
