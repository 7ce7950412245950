/*
 * Shows the points rules. onCreate binds the views and sets the title, initView creates the
 * loading dialog and wires the back button, and initData posts to the rules endpoint with a null
 * parameter map. On code "1" the response's message text fills regularTv; any other code shows its
 * msg as a toast, and a failure shows a fixed toast. Both callback paths dismiss the dialog, so
 * initView has to run before initData.
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldadex.sector.R;
import com.taldadex.sector.bean.BaseResponse;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.utils.ToastUtil;

public class MoralityRegularActivity extends AppCompatActivity {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.left_btn_txt)
    TextView leftBtnTxt;
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.title_right_img)
    ImageView titleRightImg;
    @BindView(R.id.more_img)
    ImageView moreImg;
    @BindView(R.id.tv_ensure)
    TextView tvEnsure;
    @BindView(R.id.tv_red_dot)
    TextView tvRedDot;
    @BindView(R.id.regular_tv)
    TextView regularTv;
    private Dialog dialogLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular);
        ButterKnife.bind(this);
        titleTxt.setText("规则说明");
        initView();
        initData();
    }

    private void initView() {
        dialogLoading = DialogLoading.createLoadingDialog(this, "正在读取数据", true);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        QNHttp.post("http://203.0.113.6:18090/xjapp_api/user/queryIntegralDesc", null, new CommonCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseRsponse) {
                dialogLoading.dismiss();
                String code = baseRsponse.getCode();
                // The rules text comes from getMessage, while a non-"1" code shows getMsg instead,
                // so the two getters carry different texts.
                if ("1".equals(code)) {
                    regularTv.setText(baseRsponse.getMessage());
                } else {
                    ToastUtil.showToast(baseRsponse.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // A fixed toast is shown here because no response object is available on failure.
                dialogLoading.dismiss();
                ToastUtil.showToast("获取失败");
            }
        });
    }
}
