/*
 * Stores and reads the signed-in user's profile and server settings as string entries in the app
 * preferences, with one getter and setter pair per key. Setters write at once through
 * PreferenceUtils.save, and getters read back through PreferenceUtils.get, which yields an empty
 * string for a key never written. The password alone is kept in a static field. deleteAllInfos
 * resets a fixed set of profile keys to empty strings.
 */
package com.taldadex.sector.utils;

import com.taldadex.sector.application.App;

public class LoginInfoUtils {

    /**
     * Every method below checks this for null first, and in that case skips the write or returns
     * an empty string.
     */
    private PreferenceUtils preference;
    /** The login password, kept for this process only and never written to the preferences file. */
    private static String pwd = "";

    public LoginInfoUtils() {
        // Built from the application instance rather than a caller's context, so every
        // LoginInfoUtils object reads and writes the same preferences file.
        preference = new PreferenceUtils(App.getInstance());
    }

    public void saveToken(String sessionId) {
        if (null == preference)
            return;
        // The token is kept under the key "sessionId", and getToken reads that same key, so the
        // two must stay in step.
        preference.save("sessionId", sessionId);
    }

    public String getToken() {
        return null != preference ? preference.get("sessionId") : "";
    }

    public void savePhoneNum(String phoneNum) {
        if (null == preference)
            return;
        preference.save("phoneNum", phoneNum);
    }

    public void saveLoginPWD(String pwd) {
        if (null == preference)
            return;
        // The field is static, so a password saved through one instance is returned by getLoginPWD
        // on every other instance until the process ends or it is overwritten.
        LoginInfoUtils.pwd = pwd;
    }

    public String getLoginPWD() {
        // Returns the initial empty value until saveLoginPWD has been called in this process.
        return null != preference ? pwd : "";
    }

    public void saveLoginPhone(String phone) {
        if (null == preference)
            return;
        preference.save("phone", phone);
    }

    public String getLoginPhone() {
        return null != preference ? preference.get("phone") : "";
    }

    public String getURL() {
        return null != preference ? preference.get("URL") : "";
    }

    public void saveURL(String url) {
        if (null == preference)
            return;
        preference.save("URL", url);
    }

    public String getVersionURL() {
        // Preference keys are case-sensitive, so "Version" here and "version" in getVersion are
        // two separate entries.
        return null != preference ? preference.get("Version") : "";
    }

    public void saveVersionURL(String versionUrl) {
        if (null == preference)
            return;
        preference.save("Version", versionUrl);
    }

    public String getAdress() {
        // The key is spelled "Adress" both here and in saveAdress, so renaming it on one side only
        // would lose stored addresses.
        return null != preference ? preference.get("Adress") : "";
    }

    public void saveAdress(String address) {
        if (null == preference)
            return;
        preference.save("Adress", address);
    }

    public String getVersion() {
        return null != preference ? preference.get("version") : "";
    }

    public void saveVersion(String version) {
        if (null == preference)
            return;
        preference.save("version", version);
    }

    public String getCategory() {
        return null != preference ? preference.get("category") : "";
    }

    public void saveCategory(String category) {
        if (null == preference)
            return;
        preference.save("category", category);
    }

    public String getCategory2() {
        return null != preference ? preference.get("category2") : "";
    }

    public void saveCategory2(String category) {
        if (null == preference)
            return;
        preference.save("category2", category);
    }

    public String getPhoneNum() {
        return null != preference ? preference.get("phoneNum") : "";
    }

    public void saveLevel(String level) {
        if (null == preference)
            return;
        preference.save("level", level);
    }

    public String getLevel() {
        return null != preference ? preference.get("level") : "";
    }

    public void saveLoginType(String type) {
        if (null == preference)
            return;
        preference.save("type", type);
    }

    public String getLoginType() {
        return null != preference ? preference.get("type") : "";
    }

    public void saveLogo(String logo) {
        if (null == preference)
            return;
        preference.save("logo", logo);
    }

    public String getLogo() {
        return null != preference ? preference.get("logo") : "";
    }

    public void saveEmail(String email) {
        if (null == preference)
            return;
        preference.save("email", email);
    }

    public String getEmail() {
        return null != preference ? preference.get("email") : "";
    }

    public void saveArea(String areaName) {
        if (null == preference)
            return;
        preference.save("area", areaName);
    }

    public String getArea() {
        return null != preference ? preference.get("area") : "";
    }

    public void savePosition(String position) {
        if (null == preference)
            return;
        preference.save("position", position);
    }

    public String getPosition() {
        return null != preference ? preference.get("position") : "";
    }

    public void saveName(String name) {
        if (null == preference)
            return;
        preference.save("name", name);
    }

    public String getName() {
        return null != preference ? preference.get("name") : "";
    }

    public void saveAccountType(String accountType) {
        if (null == preference)
            return;
        preference.save("accountType", accountType);
    }

    public String getAccountType() {
        return null != preference ? preference.get("accountType") : "";
    }

    public void saveUserId(String userId) {
        if (null == preference)
            return;
        preference.save("userId", userId);
    }

    public void saveDepId(String depId) {
        if (null == preference)
            return;
        preference.save("depId", depId);
    }

    public String getDepId() {
        return null != preference ? preference.get("depId") : "";
    }

    public String getUserId() {
        return null != preference ? preference.get("userId") : "";
    }


    /**
     * Writes "" to ten keys: account type, area, email, logo, name, phone number, position, token,
     * user id and department id. Phone, URL, version, category, level, login type and the
     * in-memory password are left as they are. Because get also returns "" for missing keys,
     * callers cannot tell a cleared entry from one never set.
     */
    public void deleteAllInfos(){
        saveAccountType("");
        saveArea("");
        saveEmail("");
        saveLogo("");
        saveName("");
        savePhoneNum("");
        savePosition("");
        saveToken("");
        saveUserId("");
        saveDepId("");
    }

}
