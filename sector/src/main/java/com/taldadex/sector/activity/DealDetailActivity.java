/*
 * Shows one appeal's title, content, address and attached images, and lets the user submit a
 * satisfied or unsatisfied rating with a remark. onCreate reads the appeal and workflow ids from
 * the launching intent, wires the submit button and the rating radio group, creates the loading
 * dialog, then loads the detail; onResume calls the same load. Both network calls post form
 * parameters through QNHttp. Each callback first dismisses the shared loading dialog and then
 * checks the response's success flag. The choice in the radio group is held in serviceSatisfaction
 * until submit sends it.
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldadex.sector.R;
import com.taldadex.sector.adapter.GridViewDetailAdapter;
import com.taldadex.sector.bean.AppealDetailInfo;
import com.taldadex.sector.bean.AppealDetialResponse;
import com.taldadex.sector.bean.DealDetialResponse;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.ui.NoScrollGridView;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.taldadex.sector.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealDetailActivity extends BaseActivity {
    @BindView(R.id.txt_public_diary_title)
    TextView txtPublicDiaryTitle;
    @BindView(R.id.txt_public_diary_desc)
    TextView txtPublicDiaryDesc;
    @BindView(R.id.txt_keyword)
    TextView txtKeyword;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    /**
     * Created only when the response carries at least one attachment; until then it stays null.
     */
    private GridViewDetailAdapter gridViewAdapter;
    @BindView(R.id.satisfy)
    RadioButton satisfy;
    @BindView(R.id.unsatisfy)
    RadioButton unsatisfy;
    @BindView(R.id.satisfy_rg)
    RadioGroup satisfyRg;
    @BindView(R.id.remark_et)
    EditText remarkEt;

    private AppealDetialResponse mDiaryDetialResponse;
    private Dialog dialogLoading;
    private String appealId;
    private String wfId;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
    /**
     * Sent as resultSatisfaction: "1" for satisfied, "0" for unsatisfied. It starts at "1", so
     * submitting without touching the radio group sends satisfied.
     */
    private String serviceSatisfaction = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        ButterKnife.bind(this);
        // title_txt and tv_ensure are not declared here, so they come from BaseActivity. The
        // confirm view is shown and relabelled to act as the submit button.
        title_txt.setText("评价");
        tv_ensure.setVisibility(View.VISIBLE);
        tv_ensure.setText("提交");
        // getStringExtra returns null when an extra is missing; initData then makes no request
        // because it checks for the appealId extra.
        appealId = getIntent().getStringExtra("appealId");
        wfId = getIntent().getStringExtra("wfId");

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogLoading is created later in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then.
                dialogLoading.show();
                Map<String, String> params = new HashMap<>();
                params.put("id", appealId);
                params.put("wfId", wfId);
                // The phone number is read from the stored login info at click time, not when the
                // screen was created.
                params.put("citizenPhone", loginInfoUtils.getLoginPhone());
                params.put("resultSatisfaction", serviceSatisfaction);
                params.put("feedbackRemark", remarkEt.getText().toString());
                QNHttp.post("http://203.0.113.10:18084/dossier/appeal/updateSatisfaction",
                        params,
                        new CommonCallBack<DealDetialResponse>() {
                            @Override
                            public void onSuccess(DealDetialResponse dealDetialResponse) {
                                dialogLoading.dismiss();
                                // success is compared through its string form, so only a value
                                // printing exactly "true" counts as success; any other value shows
                                // the server's message.
                                if ("true".equals(dealDetialResponse.getSuccess().toString())) {
                                    ToastUtil.showToast("提交成功");
                                    // Closes the screen only on success; on failure the remark and
                                    // rating stay for another try.
                                    finish();
                                } else {
                                    ToastUtil.showToast(dealDetialResponse.getMsg());
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                dialogLoading.dismiss();
                                ToastUtil.showToast("提交失败");
                            }
                        });
            }
        });
        // The listener only updates serviceSatisfaction; nothing is sent until submit is pressed.
        satisfyRg.setOnCheckedChangeListener(new RadioGroupListener());
        // Must exist before initData runs, because initData shows it straight away.
        dialogLoading = DialogLoading.createLoadingDialog(this);
        initData();
    }

    private void initData() {
        // With no appealId extra, no request is made and the detail views are left unfilled.
        if (getIntent().hasExtra("appealId")) {
            dialogLoading.show();
            Map<String, String> params = new HashMap<>();
            params.put("appealId", appealId);
            QNHttp.post("http://203.0.113.10:18084/dossier/appeal/queryAppealDetail",
                    params,
                    new CommonCallBack<AppealDetialResponse>() {
                        @Override
                        public void onSuccess(AppealDetialResponse appealDetialResponse) {
                            dialogLoading.dismiss();
                            if ("true".equals(appealDetialResponse.getSuccess().toString())) {
                                mDiaryDetialResponse = appealDetialResponse;
                                txtPublicDiaryTitle.setText(appealDetialResponse.getData().getAppealTitle());
                                txtPublicDiaryDesc.setText(appealDetialResponse.getData().getAppealContent());
                                txtKeyword.setText(appealDetialResponse.getData().getAppealAddress());
                                // Each attachment adds its HTTP URL; for example, two attachments
                                // give a list of two URLs, and the grid is made visible showing
                                // two images.
                                if (appealDetialResponse.getData().getDatAttachList().size() != 0) {
                                    List<String> uris = new ArrayList<>();
                                    for (AppealDetailInfo appealDetailInfo : appealDetialResponse.getData().getDatAttachList()) {
                                        uris.add(appealDetailInfo.getAttachHttpUrl());
                                    }
                                    if (uris.size() > 0) {
                                        gridView.setVisibility(View.VISIBLE);
                                        gridViewAdapter = new GridViewDetailAdapter(DealDetailActivity.this, uris);
                                        gridView.setAdapter(gridViewAdapter);
                                    }

                                }
                                // llComment is emptied on each successful load, and nothing is
                                // added back here.
                                llComment.removeAllViews();
                            } else {
                                ToastUtil.showToast(appealDetialResponse.getMsg());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            dialogLoading.dismiss();
                            ToastUtil.showToast("获取失败");
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Inner class so it can write serviceSatisfaction on the enclosing activity; any other checked
     * id leaves the value unchanged.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == satisfy.getId()) {
                serviceSatisfaction = "1";

            } else if (checkedId == unsatisfy.getId()) {
                serviceSatisfaction = "0";
            }
        }
    }
}
