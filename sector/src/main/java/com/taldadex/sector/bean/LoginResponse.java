/*
 * Login result that adds the token and the user id to the inherited code and message.
 */
package com.taldadex.sector.bean;

/**
 * 登录的返回
 */
public class LoginResponse extends BaseInfo {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
