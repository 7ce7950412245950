/*
 * Reads and writes string values in one private SharedPreferences file, looking the file up
 * through the stored context on every call.
 */
package com.taldadex.sector.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldadex.sector.application.App;

public class PreferenceUtils {

    private Context mContext;
    private static String PREFERENCE_FILE = "smartdj.preferences";
    private static String M_BEIDOU_CARD = "M_BEIDOU_CARD";

    public PreferenceUtils(Context context) {
        mContext = context;
    }

    /**
     * Creates a new wrapper over the application context on each call. Instances cache nothing, so
     * they all see the same values.
     */
    public static PreferenceUtils getInstance() {
        return new PreferenceUtils(App.getInstance());
    }

    public void save(String key, String val) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        // commit writes synchronously, so a get right after save sees the new value.
        editor.commit();
    }

    public String get(String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                PREFERENCE_FILE, Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null.
        return preferences.getString(key, "");
    }

}
