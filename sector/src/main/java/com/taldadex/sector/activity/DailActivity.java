/*
 * Shows a screen of dial shortcuts: each listed row starts a direct phone call to a fixed number,
 * and the back image closes the screen. Clicks go through onClick, which builds an ACTION_CALL
 * intent and hands it to call(). When CALL_PHONE is not granted, the intent is parked in
 * pendingCall and the permission is requested. onRequestPermissionsResult then starts the parked
 * call only if the grant comes back for that request code. pendingCall is cleared after every
 * permission result, granted or not.
 */
package com.taldadex.sector.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldadex.sector.R;

public class DailActivity extends AppCompatActivity {
    /**
     * Request code checked in onRequestPermissionsResult; any value works as long as both places
     * use this constant.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Holds at most one waiting call; a second tap before the permission result replaces the
     * earlier intent.
     */
    private Intent pendingCall;

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.show_title)
    TextView showTitle;
    @BindView(R.id.right_img)
    ImageView rightImg;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.setting_layout)
    LinearLayout settingLayout;
    @BindView(R.id.jubao_layout)
    RelativeLayout jubaoLayout;
    @BindView(R.id.tianqi_layout)
    RelativeLayout tianqiLayout;
    @BindView(R.id.huojing_layout)
    RelativeLayout huojingLayout;
    @BindView(R.id.feijing_layout)
    RelativeLayout feijingLayout;
    @BindView(R.id.jijiu_layout)
    RelativeLayout jijiuLayout;
    @BindView(R.id.gongdian_layout)
    RelativeLayout gongdianLayout;
    @BindView(R.id.huanbao_layout)
    RelativeLayout huanbaoLayout;
    @BindView(R.id.jiagejubao_layout)
    RelativeLayout jiagejubaoLayout;
    @BindView(R.id.zhiliang_layout)
    RelativeLayout zhiliangLayout;
    @BindView(R.id.chengshifuwu_layout)
    RelativeLayout chengshifuwuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dail);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // showTitle is null until this runs.
        ButterKnife.bind(this);
        showTitle.setText("快速拨号");
    }

    /**
     * Only the ids listed here get this handler, so rightImg, rightLayout and settingLayout are
     * not wired. Each listed id has a matching case below.
     */
    @OnClick({R.id.back_img, R.id.jubao_layout, R.id.tianqi_layout, R.id.huojing_layout, R.id.chengshifuwu_layout,R.id.zhiliang_layout, R.id.gongdian_layout, R.id.huanbao_layout, R.id.feijing_layout, R.id.jijiu_layout, R.id.jiagejubao_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.jubao_layout:
                // ACTION_CALL dials at once without a confirm screen, which is why CALL_PHONE is
                // needed. For example, tapping jubao_layout with the permission granted starts the
                // call immediately.
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12315")));
                break;
            case R.id.tianqi_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12121")));
                break;
            case R.id.huojing_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:119")));
                break;
            case R.id.feijing_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:110")));
                break;
            case R.id.jijiu_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:120")));
                break;
            case R.id.gongdian_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:95598")));
                break;
            case R.id.huanbao_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12369")));
                break;
            case R.id.jiagejubao_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12358")));
                break;
            case R.id.zhiliang_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12365")));
                break;
            case R.id.chengshifuwu_layout:
                call(new Intent(Intent.ACTION_CALL, Uri.parse("tel:12345")));
                break;
        }
    }

    /**
     * Calls at once when CALL_PHONE is granted; otherwise asks for it and calls once it is granted.
     */
    private void call(Intent intent) {
        // Checked on every tap, because the permission can be revoked while the screen is open.
        if (ActivityCompat.checkSelfPermission(this, permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        } else {
            pendingCall = intent;
            ActivityCompat.requestPermissions(this, new String[]{permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before reading index 0. A denied request puts PERMISSION_DENIED there, and nothing
        // starts.
        if (requestCode == REQUEST_CALL_PHONE && pendingCall != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(pendingCall);
        }
        // Cleared in every case, so a denied or cancelled request never leaves an old intent that
        // a later grant could start.
        pendingCall = null;
    }
}
