/*
 * Hosts the app's three-page home screen: a pager driven by three bottom tab buttons, with a
 * header whose title and right-hand controls change per page. onCreate styles the tabs and builds
 * the pager. It then posts the stored login phone to look up records and opens a list screen when
 * any come back, and finally hands the push registration to the permission dispatcher. Tab clicks
 * move the pager, and the page-change listener records currIndex and restyles the tabs and header.
 * The header button reads currIndex to decide whether to toggle a popup, and the second and third
 * pages need a non-empty token, otherwise the login screen opens.
 */
package com.taldadex.sector.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.taldadex.sector.R;
import com.taldadex.sector.bean.DealResponse;
import com.taldadex.sector.dialog.PermissionDialog;
import com.taldadex.sector.fragment.MyCaseFragment;
import com.taldadex.sector.fragment.RecordEventsMainFragment;
import com.taldadex.sector.fragment.UserDataFragment;
import com.taldadex.sector.listener.CommonListener;
import com.taldadex.sector.networks.BDHttpRequest;
import com.taldadex.sector.networks.CommonCallBack;
import com.taldadex.sector.networks.QNHttp;
import com.taldadex.sector.pop.AddNewsListPopWindow;
import com.taldadex.sector.ui.ControlScrollViewPager;
import com.taldadex.sector.utils.ActivityHelper;
import com.taldadex.sector.utils.LogUtils;
import com.taldadex.sector.utils.LoginInfoUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class MainActivity extends AppCompatActivity {


    /**
     * Read for the login phone in initData and for the token on each click of the second and third
     * tabs.
     */
    private final LoginInfoUtils loginInfoUtils = new LoginInfoUtils();

    /**
     * Set by listener; onDestroy unregisters it only when regist is true.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Index of the selected pager page, written only by onPageSelected; it starts at 0 and gates
     * the header popup in onClick().
     */
    private int currIndex;
    /**
     * List order fixes the page indices: 0 record events, 1 my cases, 2 user data, which onClick
     * and onPageSelected both rely on.
     */
    private ArrayList<Fragment> fragmentList;
    @BindView(R.id.tab2)
    ImageView tab2;
    @BindView(R.id.tab3)
    ImageView tab3;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.viewpager)
    ControlScrollViewPager viewpager;

    @BindView(R.id.tab1_txt)
    TextView tab1Txt;
    @BindView(R.id.tab2_txt)
    TextView tab2Txt;
    @BindView(R.id.tab3_txt)
    TextView tab3Txt;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    private AddNewsListPopWindow addNewsListPopWindow;
    @BindView(R.id.id_menu)
    DrawerLayout idMenu;

    @BindView(R.id.tab1_ll)
    LinearLayout tab1Ll;
    @BindView(R.id.tab2_ll)
    LinearLayout tab2Ll;
    @BindView(R.id.tab3_rl)
    LinearLayout tab3Rl;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.setting_layout)
    LinearLayout settingLayout;
    @BindView(R.id.show_title)
    TextView showTitle;

    @BindView(R.id.tab1)
    ImageView tab1;

    private int versionNum;
    private String versionName;
    private int versionCode;
    private String startTime;
    /**
     * Set to true when the permission dialog sends the user to this app's system settings page.
     */
    private boolean isGotoSetting;
    private String url;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_text_layout)
    LinearLayout rightTextLayout;


    /**
     * True once listener has registered broadcastReceiver; it guards unregisterReceiver, which
     * throws for a receiver that was never registered.
     */
    private boolean regist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved bundle is not passed to the base class, so no saved fragment state is handed
        // back and the pager always gets the fresh fragments built in initViewPager.
        super.onCreate(null);
        // Registers this activity with the same ActivityHelper instance whose exit() a quick
        // second back press calls.
        ActivityHelper.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);

        // Must run after setContentView so the annotated fields are filled before the lines below
        // use them.
        ButterKnife.bind(this);
        LogUtils.e("MainActivity", "MainActivity的Bugly初始化");

        backImg.setVisibility(View.GONE);
        showTitle.setText("首府12345");
        // The first tab is styled as selected here to match page 0, rather than waiting for
        // onPageSelected.
        tab1.setImageResource(R.mipmap.icon_party_building_select);
        tab1Txt.setTextColor(Color.parseColor("#044599"));
        rightTextLayout.setVisibility(View.VISIBLE);


        tab2.setImageResource(R.mipmap.icon_record_event_unselect);
        tab2Txt.setTextColor(Color.parseColor("#666666"));
        tab3.setImageResource(R.mipmap.icon_data_unselect);
        tab3Txt.setTextColor(Color.parseColor("#666666"));

        initViewPager();
        viewpager.setCurrentItem(0);
        addNewsListPopWindow = new AddNewsListPopWindow(this);

        getBook();
        initData();

        // 请求设备推送权限
        MainActivityPermissionsDispatcher.pushToServerWithCheck(this);
    }

    /**
     * Posts the saved login phone as citizenPhone, and opens NewsGroupActivity with 9 when the
     * reply has success "true", non-empty data and at least one parsed item. It runs only when a
     * phone is stored; JSON and network errors are printed and otherwise ignored, so nothing is
     * shown on failure.
     */
    private void initData() {
        //获取网络请求账号
        if (this.loginInfoUtils.getLoginPhone().length() > 0) {
            LoginInfoUtils loginInfoUtils = new LoginInfoUtils();
            HashMap<String, String> map = new HashMap<>();
            String url = "http://203.0.113.6:18084/dossier/appeal/queryEvaluationAppealList";
            map.put("citizenPhone", loginInfoUtils.getLoginPhone());
            QNHttp.post(url, map, new CommonCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    try {

                        JSONObject jsonObject = new JSONObject(s);
                        // 网络访问是否成功
                        String success = jsonObject.optString("success");
                        // 网络访问数据
                        String data = jsonObject.optString("data");
                        // success is compared as a string, so both a JSON true and the text "true"
                        // pass, while a missing key gives "" from optString and fails.
                        if ("true".equals(success)) {
                            Gson gson = new Gson();
                            if (!data.isEmpty()) {
                                // The whole response text, not just the data field, is mapped onto
                                // DealResponse.
                                DealResponse resp = gson.fromJson(s, DealResponse.class);
                                if (resp.getData().size() > 0) {
                                    NewsGroupActivity.showListNewsGroup(MainActivity.this, 9);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }


    private void getAnimation() {

    }

    //删除指定文件
    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Builds the three fragments in page order and installs them. An offscreen limit of 1 keeps
     * the neighbours of the current page alive, so from page 0 or 2 the middle page stays created,
     * and from page 1 both others do.
     */
    public void initViewPager() {
        viewpager.setScanScroll(false);
        fragmentList = new ArrayList<>();
        Fragment recordEventsFragment = new RecordEventsMainFragment();
        Fragment myCaseFragment = new MyCaseFragment();
        UserDataFragment userDataFragment = new UserDataFragment();
        fragmentList.add(recordEventsFragment);
        fragmentList.add(myCaseFragment);
        fragmentList.add(userDataFragment);


        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager.setCurrentItem(0, false);
        viewpager.setOffscreenPageLimit(1);
        // This listener restyles the tabs and header; tab clicks themselves only move the pager
        // and set the title.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

        getAnimation();

    }

    /**
     * Waits for the download with downloadId to finish, then opens the downloaded file with the
     * package-archive type so the system installer starts. Broadcasts for other downloads fail the
     * id check and are ignored.
     */
    private void listener(final long downloadId) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is returned when the broadcast carries no id, so such a broadcast matches
                // only a downloadId of -1.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (completedId == downloadId) {
                    Toast.makeText(getApplicationContext(), "任务:" + downloadId + " 下载完成!", Toast.LENGTH_LONG).show();
                    DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
                    install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }
        };
        regist = true;
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Resets all three tabs to their unselected icon and grey text; each branch of onPageSelected
     * calls this first and then highlights one tab.
     */
    private void initTabButton() {

        tab1.setImageResource(R.mipmap.icon_party_building_unselect);
        tab1Txt.setTextColor(Color.parseColor("#666666"));

        tab2.setImageResource(R.mipmap.icon_record_event_unselect);
        tab2Txt.setTextColor(Color.parseColor("#666666"));
        tab3.setImageResource(R.mipmap.icon_data_unselect);
        tab3Txt.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * The first tab is always reachable. The other two check the stored token, and when it is
     * empty they open LoginActivity and leave the pager where it was. The title is set here as
     * well as in onPageSelected.
     */
    @OnClick({R.id.tab1_ll, R.id.tab2_ll, R.id.tab3_rl})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tab1_ll:
                viewpager.setCurrentItem(0, false);
                showTitle.setText("首府12345");
                break;


            case R.id.tab2_ll:
                if (loginInfoUtils.getToken().equals("")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    viewpager.setCurrentItem(1, false);
                    showTitle.setText("我的案卷");
                }

                break;

            case R.id.tab3_rl:
                if (loginInfoUtils.getToken().equals("")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    viewpager.setCurrentItem(2, false);
                    showTitle.setText("我");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Acts only on the second page (currIndex 1), where rightLayout is visible, toggling the popup
     * list anchored under rightImg; on any other page a click does nothing.
     */
    @OnClick(R.id.right_layout)
    public void onClick() {

        if (currIndex == 1)//我的案卷中下拉列表操作
        {
            if (addNewsListPopWindow != null) {
                if (addNewsListPopWindow.isShowing()) {
                    addNewsListPopWindow.dismissPopup();
                } else {
                    addNewsListPopWindow.showPopupWindow(rightImg);

                }
            }
        }
    }


    //使用说明页面的跳转。。。
    @OnClick(R.id.right_text_layout)
    public void showInstruction() {
        Intent intent = new Intent(MainActivity.this, InstructionActivity.class);
        startActivity(intent);
    }


    /**
     * Serves fragments straight from the list passed in, so position n returns the n-th element
     * and the count is the list size, 3 here.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {

            return this.list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.list.get(position);
        }

    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Records the new page, resets every tab, then highlights the chosen one and sets the
         * header. Page 0 shows the instruction link, page 1 shows rightLayout with the popup icon,
         * and page 2 hides both. An index outside 0 to 2 only updates currIndex.
         */
        @Override
        public void onPageSelected(int position) {
            currIndex = position;

            if (currIndex == 0) {
                initTabButton();
                tab1.setImageResource(R.mipmap.icon_party_building_select);
                tab1Txt.setTextColor(Color.parseColor("#044599"));

                showTitle.setText("首府12345");
                rightTextLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);

            } else if (currIndex == 1) {
                initTabButton();
                tab2.setImageResource(R.mipmap.icon_record_event_select);
                tab2Txt.setTextColor(Color.parseColor("#044599"));
                rightImg.setImageResource(R.mipmap.icon_public_diary);
                showTitle.setText("我的案卷");
                rightLayout.setVisibility(View.VISIBLE);
                rightTextLayout.setVisibility(View.GONE);

            } else if (currIndex == 2) {
                initTabButton();
                tab3.setImageResource(R.mipmap.icon_data_select);
                tab3Txt.setTextColor(Color.parseColor("#044599"));

                rightLayout.setVisibility(View.GONE);
                rightTextLayout.setVisibility(View.GONE);
                showTitle.setText("我");
            }


        }

    }

    public void getBook() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press more than 2000 ms after exitTime shows a hint, records the time and returns
        // false without calling super. Because exitTime starts at 0, the first press always takes
        // that path. A second press 1500 ms later is within 2000, so ActivityHelper.exit() runs.
        // Other keys go straight to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:

                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return false;
                }
                ActivityHelper.getInstance().exit();
                break;

            default:
                break;
        }


        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Sends the device's push registration id together with fixed userId, deviceType and
     * pushPlatform values. The dispatcher calls it once READ_PHONE_STATE is granted.
     */
    public void pushToServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "1");
        params.put("token", MiPushClient.getRegId(this));
        params.put("deviceType", "1");
        params.put("pushPlatform", "2");
        BDHttpRequest.pushToServer(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shown by the dispatcher when a rationale is due; choosing allow calls request.proceed(),
     * which asks the system again.
     */
    void showWhy(PermissionRequest request) {
        showPermissionDialog(request, getResources().getString(R.string.phone_permission_warn), "取消", "允许");
    }

    /**
     * Called by the dispatcher when the permission is denied and the system would show no
     * rationale.
     */
    void gotoSetting() {
    }

    /**
     * Restarts the whole check, which may show the rationale dialog again or raise the system
     * prompt, so a denial can come back around to here.
     */
    void requestAgain() {
        MainActivityPermissionsDispatcher.pushToServerWithCheck(this);
    }

    /**
     * Cancel ends the process with System.exit(0). The right button opens this app's system
     * settings page and sets isGotoSetting when there is no request, and calls proceed() when
     * there is one. Either way the dialog then closes.
     */
    public void showPermissionDialog(final PermissionRequest request, String content, String leftBtnContent, final String rightBtnContent) {
        final PermissionDialog dialog = new PermissionDialog(this, content, true, true, leftBtnContent, rightBtnContent);
        dialog.setOnCancelSettingListener(new CommonListener() {
            @Override
            public void response(Object response) {
                System.exit(0);
            }
        });
        dialog.setOnSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (request == null) {
                    Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                    isGotoSetting = true;
                } else {
                    request.proceed();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (regist) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
