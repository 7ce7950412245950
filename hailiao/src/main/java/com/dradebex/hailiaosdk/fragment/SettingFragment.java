/*
 * Shows the settings screen from MainApp state: phone, balance, card number and kind, online
 * state, device power, three signal icons, nickname, SOS contact and the sync and location-report
 * intervals. refreshViews redraws all of these and runs on every onResume. When the device is
 * online it also starts a SignalRefreshTask, guarded by the static cardInfoRequested flag that
 * onDestroy clears. The card reply arrives in onCardInfoReceived, which caches the power percent
 * and posts UpdateSignalIconsRunnable to the UI thread. onClick opens the SOS editor for the SOS
 * row.
 */
package com.dradebex.hailiaosdk.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradebex.hailiaosdk.MainApp;
import com.dradebex.hailiaosdk.ResourceUtil;
import com.dradebex.hailiaosdk.constant.ActionParams;
import com.dradebex.hailiaosdk.dto.CardZdxxDto;
import com.dradebex.hailiaosdk.entity.UserMessage;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    ViewGroup syncLayout;// 消息同步
    TextView messageSyncText;

    ViewGroup locationLayout;// 位置上报
    TextView locationCommitText;

    TextView usernameText;// 用户名
    TextView cardKindText;// 卡种
    TextView balanceText;// 账号余额
    TextView timeText;// 时长
    TextView idText;// 卡号
    TextView stateText;// 状态
    TextView powerText;// 电量

    ImageView signal1Image;// 信号强度
    ImageView signal2Image;// 信号强度
    ImageView signal3Image;// 信号强度

    TextView nameText;// 昵称
    TextView sosText;

    /**
     * The flag is static, so it is shared by every SettingFragment instance, and no instance
     * starts another card query until an onDestroy clears it.
     */
    static boolean cardInfoRequested = false;
    /**
     * Holds 正在读取 until onCardInfoReceived replaces it, e.g. a reading of 80 becomes "80%".
     */
    String powerValue = "正在读取";

    private ScrollView scrollView;
    private String noDataText = "无";

    /**
     * The flag is set before the task starts, so the refreshViews call on each resume does not
     * queue more queries. THREAD_POOL_EXECUTOR runs the task in parallel instead of on the serial
     * AsyncTask executor.
     */
    private void startCardInfoTask() {
        if (!cardInfoRequested && MainApp.getInstance().bleOnline) {
            // 查询卡信息
            cardInfoRequested = true;
            new SignalRefreshTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR
            );
        }
    }
    @Override
    protected int getLayoutId() {
        return ResourceUtil.getIdentifier(getActivity(), "layout", "hi_fragment_setting");
    }

    @Override
    public void onCardInfoReceived(CardZdxxDto dto) {
        // The post happens only while an activity is attached, since getActivity is null
        // otherwise.
        powerValue = dto.getkWh() + "%";
        if (getActivity() != null) {
            getActivity().runOnUiThread(new UpdateSignalIconsRunnable(this));
        }
    }

    @Override
    protected void findViews() {
        syncLayout = (ViewGroup) rootView.findViewById(getViewId("setting_lay_messageSYNC"));
        locationLayout = (ViewGroup) rootView.findViewById(getViewId("setting_lay_locationCommit"));

        usernameText = (TextView) rootView.findViewById(getViewId("setting_tv_username"));
        timeText = (TextView) rootView.findViewById(getViewId("setting_tv_time"));
        idText = (TextView) rootView.findViewById(getViewId("setting_tv_id"));
        cardKindText = (TextView) rootView.findViewById(getViewId("setting_tv_cardkind"));
        stateText = (TextView) rootView.findViewById(getViewId("setting_tv_state"));
        balanceText = (TextView) rootView.findViewById(getViewId("setting_tv_balance"));

        powerText = (TextView) rootView.findViewById(getViewId("setting_textview_power"));
        signal1Image = (ImageView) rootView
                .findViewById(getViewId("setting_imageview_signal1"));
        signal2Image = (ImageView) rootView
                .findViewById(getViewId("setting_imageview_signal2"));
        signal3Image = (ImageView) rootView
                .findViewById(getViewId("setting_imageview_signal3"));

        nameText = (TextView) rootView.findViewById(getViewId("setting_textview_name"));

        messageSyncText = (TextView) rootView
                .findViewById(getViewId("setting_textview_messageSYNC"));
        locationCommitText = (TextView) rootView
                .findViewById(getViewId("setting_textview_locationCommit"));

        sosText = (TextView) rootView.findViewById(getViewId("setting_textview_sos"));
        scrollView = (ScrollView) rootView.findViewById(getViewId("setting_scrollview"));
    }

    @Override
    public void onUserMessage(UserMessage msg) {
        // Incoming chat messages are ignored on this screen.
        return;
    }

    @Override
    protected void bindListeners() {
        ResourceUtil.getIdentifier(getActivity(), "drawable", "signal_bad0");
        ResourceUtil.getIdentifier(getActivity(), "drawable", "signal_good0");
        syncLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        rootView.findViewById(getViewId("setting_layout_name")).setOnClickListener(this);
        rootView.findViewById(getViewId("setting_layout_sos")).setOnClickListener(this);
    }

    @Override
    public void refreshViews() {
        // A null SOS name or nickname shows the 未设置 placeholder.
        sosText.setText((MainApp.getInstance().getSosName() == null ? "未设置" : MainApp
                .getInstance().getSosName()));
        nameText.setText((MainApp.getInstance().getName() == null ? "未设置" : MainApp
                .getInstance().getName()));
        usernameText.setText(MainApp.getInstance().getUserphone());
        balanceText.setText("¥" + MainApp.getInstance().getBalance());
        idText.setText(MainApp.getInstance().userCardNumber);
        // When offline, the state turns to the spinner text color and power shows the no-data text
        // instead of the cached reading; online, the state reads so in black.
        if (!MainApp.getInstance().bleOnline) {
            stateText.setTextColor(getResources().getColor(ResourceUtil.getIdentifier(getActivity(), "color", "spinner_text_color")));
            stateText.setText("离线");
            powerText.setText(noDataText);
        } else {
            stateText.setTextColor(getResources().getColor(ResourceUtil.getIdentifier(getActivity(), "color", "black")));
            stateText.setText("在线");
            powerText.setText(powerValue);
        }
        // The card kind reads as the type's str() plus the send interval, e.g. sendFreq 60 gives
        // "…(60s)". With no card type the text is empty.
        cardKindText.setText((MainApp.getInstance().cardType == null ? ""
                : MainApp.getInstance().cardType.str() + "("
                + MainApp.getInstance().sendFreq + "s)"));
        // Icon ids are the base drawable id plus each gl level, so the level drawables need
        // consecutive ids after signal_bad0 and after signal_good0.
        int signalBad0 = ResourceUtil.getIdentifier(getActivity(), "drawable", "signal_bad0");
        int signalGood0 = ResourceUtil.getIdentifier(getActivity(), "drawable", "signal_good0");
        // If any level is 4 or higher, all three icons use the good set; e.g. levels 4, 1, 0 give
        // good icons for all three.
        if (MainApp.getInstance().gl1 >= 4 || MainApp.getInstance().gl2 >= 4 || MainApp.getInstance().gl3 >= 4) {
            signal1Image.setImageResource(signalGood0 + MainApp.getInstance().gl1);
            signal2Image.setImageResource(signalGood0 + MainApp.getInstance().gl2);
            signal3Image.setImageResource(signalGood0 + MainApp.getInstance().gl3);
        } else {
            signal1Image.setImageResource(signalBad0 + MainApp.getInstance().gl1);
            signal2Image.setImageResource(signalBad0 + MainApp.getInstance().gl2);
            signal3Image.setImageResource(signalBad0 + MainApp.getInstance().gl3);
        }
        // Intervals are in seconds: 300, 600, 900 and 1800 map to the 5, 10, 15 and 30 minute
        // labels, 0 to the disabled label, and any other value to 未选择.
        if (MainApp.getInstance().getGetUnreadMsgFreq() == 300) {
            this.messageSyncText.setText("5分钟");
        } else if (MainApp.getInstance().getGetUnreadMsgFreq() == 600) {
            this.messageSyncText.setText("10分钟");
        } else if (MainApp.getInstance().getGetUnreadMsgFreq() == 900) {
            this.messageSyncText.setText("15分钟");
        } else if (MainApp.getInstance().getGetUnreadMsgFreq() == 1800) {
            this.messageSyncText.setText("30分钟");
        } else if (MainApp.getInstance().getGetUnreadMsgFreq() == 0) {
            this.messageSyncText.setText("禁止自动同步消息");
        } else {
            this.messageSyncText.setText("未选择");
        }
        // Location reporting uses the same mapping, with 0 meaning reporting is off.
        if (MainApp.getInstance().getLocationCommitFreq() == 300) {
            this.locationCommitText.setText("5分钟");
        } else if (MainApp.getInstance().getLocationCommitFreq() == 600) {
            this.locationCommitText.setText("10分钟");
        } else if (MainApp.getInstance().getLocationCommitFreq() == 900) {
            this.locationCommitText.setText("15分钟");
        } else if (MainApp.getInstance().getLocationCommitFreq() == 1800) {
            this.locationCommitText.setText("30分钟");
        } else if (MainApp.getInstance().getLocationCommitFreq() == 0) {
            this.locationCommitText.setText("关闭自动上报");
        } else {
            this.locationCommitText.setText("未选择");
        }

        // Called last, and it does nothing when offline or when a query is already requested.
        this.startCardInfoTask();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("setting_layout_sos")) {
            Intent i = new Intent();
            i.setAction(ActionParams.EDITSOSFRAGMENT);
            startActivity(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static flag lets the next SettingFragment query card info again.
        cardInfoRequested = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume shows values that changed while the screen was hidden.
        this.refreshViews();
    }
}
