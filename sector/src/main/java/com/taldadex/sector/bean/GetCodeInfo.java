/*
 * Verification code response that adds the SMS code string to the inherited code and message.
 */
package com.taldadex.sector.bean;

/**
 * 获取验证码的返回
 */
public class GetCodeInfo extends BaseInfo {
    private String smsCode;

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
