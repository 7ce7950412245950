/*
 * Plays one video full screen and is launched through the static startActivity. That method stores
 * the video URI, thumbnail URI, remove flag and delete callback in static fields rather than
 * Intent extras. onCreate reads those fields to set up the JCVideoPlayerStandard view, load the
 * thumbnail with Glide and hide the remove button when removal is off. The rotation listener for
 * auto full screen is registered in onResume and removed in onPause, which also releases all
 * playing videos. The activity adds itself to ActivityHelper in onCreate and removes itself in
 * onDestroy.
 */
package com.taldadex.sector.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taldadex.sector.R;
import com.taldadex.sector.receiver.IdeleteUpFile;
import com.taldadex.sector.utils.ActivityHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EVENT_PROP_URI = "video_uri";

    /**
     * Shared by every instance and overwritten by each startActivity call, so the screen always
     * shows the most recent arguments.
     */
    private static String sThumbUri;
    private static String sVideoUri;
    private static boolean sRemoveEnable;
    private static IdeleteUpFile mIdeleteUpFile;

    private Context mCtx;

    private JCVideoPlayerStandard mJcVideoPlayerStandard;

    private ImageView mRemoveImg;

    private ImageView mBackImg;

    private SensorManager mSensorManager;
    private SensorEventListener mSensorEventListener;

    /**
     * toString gives the event name rather than the constant name, e.g. EVENT_REMOVE_VIDEO prints
     * onVideoRemove.
     */
    public enum Events {
        EVENT_REMOVE_VIDEO("onVideoRemove");

        private final String mName;

        Events(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Validation happens before any static field is written, so a rejected call leaves the
     * previous values in place. With removeEnable true, iDelete must be non-null because the
     * remove button calls it directly.
     */
    public static void startActivity(Context ctx, IdeleteUpFile iDelete, String videoUri, String thumbUri, boolean removeEnable) {
        if (TextUtils.isEmpty(videoUri)) {
            throw new IllegalArgumentException("videoUri is null or empty!");
        }
        sVideoUri = videoUri;
        sThumbUri = thumbUri;
        sRemoveEnable = removeEnable;
        mIdeleteUpFile = iDelete;
        // The Intent has no extras and no new-task flag, so ctx is expected to be an Activity.
        ctx.startActivity(new Intent(ctx, VideoPlayActivity.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.getInstance().addActivity(this);

        //全屏，去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoplay);
        mCtx = this;

        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jcv_player);
        mRemoveImg = (ImageView) findViewById(R.id.remove_img);
        mRemoveImg.setOnClickListener(this);
        mBackImg = (ImageView) findViewById(R.id.back_img);
        mBackImg.setOnClickListener(this);
        if (sRemoveEnable == false) {
            mRemoveImg.setVisibility(View.GONE);
        }
        // sVideoUri is null only when startActivity has not run in this process, for example after
        // the system restores the activity in a new process. The screen then shows an error and
        // closes.
        if (sVideoUri != null) {
            mJcVideoPlayerStandard.setUp(sVideoUri, 0, " ");
            if (!TextUtils.isEmpty(sThumbUri)) {
                Glide.with(this).load(sThumbUri).into(mJcVideoPlayerStandard.thumbImageView);
            }
        } else {
            Toast.makeText(mCtx, "播放路径错误", Toast.LENGTH_SHORT).show();
            finish();
        }

        //在onResume中用mSensorManager.registerListener，在onPause中用mSensorManager.unregisterListener
        //转动屏幕时自动全屏
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause so the sensor only runs while the screen is in
        // the foreground.
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_img:
                //删除视频
                mIdeleteUpFile.deleteVideo();
                break;
        }
        // Runs for every click, so the back button just closes the screen and the remove button
        // closes it after deleting.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keeps getIntent current; onCreate does not run again, so playback still uses the static
        // fields.
        setIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        JCVideoPlayer.releaseAllVideos();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.getInstance().removeActivity(this);
    }
}
