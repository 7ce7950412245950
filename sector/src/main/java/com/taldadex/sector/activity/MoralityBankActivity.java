/*
 * Shows the signed-in user's points screen. onCreate binds the views, sets the title and the eye
 * icon, then calls initView, which builds the dialog, the Glide request manager, an empty list and
 * its adapter. loadData then posts the user's phone number to the points endpoint, and its
 * callback fills in the total, a refresh time and the adapter's rows. The eye icon opens
 * MoralityRegularActivity. initView must run before loadData, because the callbacks dismiss
 * dialogLoading and use glideRequest and moralityBankAdapter.
 */
package com.taldadex.sector.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.taldadex.sector.R;
import com.taldadex.sector.adapter.MoralityBankAdapter;
import com.taldadex.sector.bean.MoralityBankInfo;
import com.taldadex.sector.bean.MoralityBankListInfo;
import com.taldadex.sector.bean.MoralityBankResponse;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.ui.DialogLoading;
import com.taldadex.sector.utils.GlideRoundTransformUtils;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.taldadex.sector.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 德治银行
 *
 */
public class MoralityBankActivity extends AppCompatActivity {
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.lv_detail)
    ListView lv_detail;
    private Dialog dialogLoading;
    private RequestManager glideRequest;

    @BindView(R.id.photo_iv)
    ImageView photo_iv;
    //标题
    @BindView(R.id.title_txt)
    TextView title_txt;
    //右侧规则
    @BindView(R.id.more_img)
    ImageView more_img;

    /**
     * Supplies the phone number that loadData sends as the "telephone" parameter.
     */
    private LoginInfoUtils loginInfoUtils = new LoginInfoUtils();

    private MoralityBankAdapter moralityBankAdapter;
    /**
     * Starts as the empty list handed to the adapter in initView, and is replaced by the server's
     * list on each successful load.
     */
    private List<MoralityBankListInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        ButterKnife.bind(this);
        //设置标题和右侧
        title_txt.setText("积分");
        more_img.setVisibility(View.VISIBLE);
        more_img.setImageResource(R.mipmap.icon_eye);

        // Order matters: loadData's callbacks read fields that only initView assigns.
        initView();
        loadData();
    }


    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", loginInfoUtils.getLoginPhone());
        QNHttp.post("http://203.0.113.6:18090/xjapp_api/user/queryIntegralList", params, new CommonCallBack<MoralityBankResponse>() {

            @Override
            public void onSuccess(MoralityBankResponse moralityBankResponse) {
                // Dismissed first, so the dialog closes whatever the response code is, including
                // when data is null.
                dialogLoading.dismiss();
                String code = moralityBankResponse.getCode();
                // Only code "1" counts as success; any other code shows the server's msg as a
                // toast and leaves the screen unchanged.
                if ("1".equals(code)) {
                    MoralityBankInfo moralityBankInfo = moralityBankResponse.getData();
                    // A null data object on success updates nothing, so the total, time and list
                    // keep their earlier values.
                    if (moralityBankInfo != null) {
                        glideRequest.load("")
                                .transform(new GlideRoundTransformUtils(MoralityBankActivity.this))
                                .placeholder(R.mipmap.person_inner_bg)
                                .error(R.mipmap.person_inner_bg)
                                .into(photo_iv);
                        tv_total.setText("积分统计:" + moralityBankInfo.getIntegrals());

                        // The time shown is the device clock when the response arrives, not a
                        // value from the server, formatted with year, month and day markers
                        // followed by a 24-hour time.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String timeStr = formatter.format(curDate);
                        tv_time.setText("更新时间:" + timeStr);
                        list = moralityBankInfo.getList();
                        // Hands the fresh list to the adapter through setData; the list passed to
                        // its constructor in initView is no longer the one held in this field.
                        moralityBankAdapter.setData(list);
                    }
                } else {
                    ToastUtil.showToast(moralityBankResponse.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures reported by QNHttp take this path: the dialog is dismissed and a fixed
                // failure toast is shown, since there is no response message to display.
                dialogLoading.dismiss();
                ToastUtil.showToast("获取失败");
            }
        });
    }

    private void initView() {
        dialogLoading = DialogLoading.createLoadingDialog(this, "正在读取数据", true);
        glideRequest = Glide.with(this);
        list = new ArrayList<>();

        // With the divider drawable removed, the height set next leaves a 5-pixel gap between rows
        // and draws no line.
        lv_detail.setDivider(null);//去除分割线
        lv_detail.setDividerHeight(5);
        moralityBankAdapter = new MoralityBankAdapter(this, list);
        lv_detail.setAdapter(moralityBankAdapter);


        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The eye icon made visible in onCreate opens the rules screen.
        more_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MoralityBankActivity.this, MoralityRegularActivity.class);
                startActivity(intent);
            }
        });
    }
}
