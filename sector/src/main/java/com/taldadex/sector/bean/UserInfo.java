package com.taldadex.sector.bean;

/**
 * 用户信息（UserInfoResponse 的数据）
 */
public class UserInfo {
}
