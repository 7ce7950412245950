/*
 * Holds SharedPreferences names and keys plus two action strings, and getDeviceId, which returns
 * one device ID per install. It uses a value already saved in preferences, else the telephony
 * device ID, else a random UUID, and saves the chosen value so later calls return it.
 */
package com.taldadex.sector.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 常量类
 */

public class Constant {

    /**
     * 设备ID，常用于SHARED_PREFERENCE保存使用
     */
    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";

    /**
     * 设备SHARED名称（用于保存设备ID）
     */
    public static final String SHARED_PREFERENCE_NAME = "DEVICE_SHARED";

    public static final String UPDATE_ACTIVITY_ACTION = "update_activity_action";
    public static final String UPDATE_LEARNING = "update_learning";


    /**
     * 获取设备ID方法，取不到时生成随机ID并保存
     */
    public static String getDeviceId() {
        SharedPreferences prefs = App.getInstance().getSharedPreferences(Constant.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        String deviceId = "";
        if (prefs.contains(Constant.EMULATOR_DEVICE_ID)) {
            deviceId = prefs.getString(Constant.EMULATOR_DEVICE_ID, "");
        }
        if (TextUtils.isEmpty(deviceId)) {
            TelephonyManager tm = (TelephonyManager) App.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // The 0+ pattern rejects IDs made only of zeros, such as 000000000000000, as well as
            // null and blank values.
            if (deviceId == null || deviceId.trim().length() == 0 || deviceId.matches("0+")) {
                // A 36-character UUID minus its four dashes leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(Constant.EMULATOR_DEVICE_ID, deviceId);
            // commit writes synchronously, so the ID is stored before this method returns.
            editor.commit();
        }
        return deviceId;
    }
}
