package com.dradebex.hailiaosdk.constant;

/**
 * Action strings, one per fragment screen, all under the "com.dradebex.hailiaosdk.fragment." prefix
 * followed by an upper-case screen name; keep new entries distinct from the existing ones.
 */
public final class ActionParams {
    public static String CONTACTFRAGMENT = "com.dradebex.hailiaosdk.fragment.CONTACT";
    public static String CONTACTDETAILFRAGMENT = "com.dradebex.hailiaosdk.fragment.CONTACTDETAIL";
    public static String EDITCONTACTFRAGMENT = "com.dradebex.hailiaosdk.fragment.EDITCONTACT";
    public static String EDITSOSFRAGMENT = "com.dradebex.hailiaosdk.fragment.EDITSOS";
    public static String IMPORTCONTACTFRAGMENT = "com.dradebex.hailiaosdk.fragment.IMPORTCONTACT";
    public static String CHATFRAGMENT = "com.dradebex.hailiaosdk.fragment.CHAT";
    public static String CONNECTFRAGMENT = "com.dradebex.hailiaosdk.fragment.CONNECT";
    public static String LOGINFRAGMENT = "com.dradebex.hailiaosdk.fragment.LOGIN";
    public static String SETTINGFRAGMENT = "com.dradebex.hailiaosdk.fragment.SETTING";
    public static String NEWMESSAGEFRAGENT = "com.dradebex.hailiaosdk.fragment.NEWMESSAGE";
}
