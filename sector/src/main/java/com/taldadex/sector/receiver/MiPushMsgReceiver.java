/*
 * Handles Xiaomi push callbacks. Pass-through messages are parsed from JSON into AuthMiMsg and
 * shown as a system notification. A successful registration binds this device's id as its push
 * alias. notification() chooses the target screen from the message type, wraps it in a
 * PendingIntent with a random request code, makes sure the channel exists on Android 8+, and posts
 * it under a random id.
 */
package com.taldadex.sector.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.taldadex.sector.R;
import com.taldadex.sector.activity.MainActivity;
import com.taldadex.sector.activity.NoticeDetailActivity;
import com.taldadex.sector.application.App;
import com.taldadex.sector.application.Constant;
import com.taldadex.sector.bean.AuthMiMsg;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Random;

/**
 * 小米推送自定义 消息接收
 *
 */
public class MiPushMsgReceiver extends PushMessageReceiver {

    private final static String TAG = "mi_push";
    /**
     * The message type that opens NoticeDetailActivity with the page url. Every other type opens
     * MainActivity.
     */
    private static final String SHOW_NEW_TYPE = "1";

    private String temp = "";

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        Log.e(TAG, miPushMessage.getContent());

        // Gson returns null for empty content. The NullPointerException that then arises in
        // notification(), like any parse error or a missing msgType or extra, is caught and logged
        // here instead of escaping the receiver.
        try {
            Gson gson = new Gson();


            AuthMiMsg msg = gson.fromJson(miPushMessage.getContent(), AuthMiMsg.class);

            notification(context,msg);

        } catch (Exception e) {
            Log.e("receiveMsg", String.valueOf(e.getMessage()));
        }
    }

    // 监听小米推送服务的通信状态
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e(TAG, "onCommandResult : " + miPushCommandMessage.toString());

        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Other commands are only logged, and super.onCommandResult is called only for the
        // register command.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                // The first argument of a successful register is the registration id, which is
                // only logged. The alias comes from Constant.getDeviceId().
                String regId = arguments.get(0);
                MiPushClient.setAlias(App.getInstance(), Constant.getDeviceId(), null);
                Log.e("onReceiveMessage", "mRegID : " + regId);
            }
            super.onCommandResult(context, miPushCommandMessage);
        }
    }


    private void notification(Context context,AuthMiMsg msg) {
        Intent intent = new Intent();
        String action="";
        // Only message type "1" opens its notice with the "url" extra. Other types open the app's
        // main screen.
        if (msg.getMsgType().equals(SHOW_NEW_TYPE)){
            intent.setClass(context, NoticeDetailActivity.class);
            intent.putExtra("url", msg.getExtra().getStaticPageUrl());
        } else {
            intent.setClass(context, MainActivity.class);
        }

        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite the url extra of an earlier, still visible notification. FLAG_IMMUTABLE is
        // required on Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity(context, new Random().nextInt(Integer.MAX_VALUE), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Android 8+ shows no notification without a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(TAG, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id TAG must match the channel created just above, or Android 8+ drops the
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TAG);
        builder.setTicker(msg.getTitle())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(msg.getTitle())
                .setContentText("点击可查看详情")
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis())
                .setSound(null)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notify = builder.build();
        // Plain assignment makes AUTO_CANCEL the base flag set, so tapping the notification
        // removes it. SHOW_LIGHTS is then added on top.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.flags |= Notification.FLAG_SHOW_LIGHTS;
        // On Android 8+ the channel's settings decide lights, sound and vibration, so these
        // defaults only apply on older versions.
        notify.defaults |= Notification.DEFAULT_LIGHTS;
        notify.defaults |= Notification.DEFAULT_SOUND;
        notify.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id makes each message post as a separate notification instead of replacing the
        // previous one.
        manager.notify(new Random().nextInt(Integer.MAX_VALUE), notify);
    }

}
