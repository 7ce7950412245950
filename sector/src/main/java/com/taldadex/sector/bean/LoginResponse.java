package com.taldadex.sector.bean;

/**
 * 登录的返回
 */
public class LoginResponse extends BaseInfo {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
