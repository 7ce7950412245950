/*
 * Adds a UserInfo payload, kept in appUserVo, to the fields a BaseInfo response carries.
 */
package com.taldadex.sector.bean;

public class UserInfoResponse extends BaseInfo {

    private UserInfo appUserVo;

    public UserInfo getAppUserVo() {
        return appUserVo;
    }

    public void setAppUserVo(UserInfo appUserVo) {
        this.appUserVo = appUserVo;
    }

}
