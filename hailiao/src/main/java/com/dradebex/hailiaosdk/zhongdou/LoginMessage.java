package com.dradebex.hailiaosdk.zhongdou;

import com.dradebex.hailiaosdk.MainApp;

import java.nio.charset.Charset;

/**
 * Body of the login frame that opens each connection: the app's stored auth code in ASCII.
 */
public class LoginMessage {
	private final String authCode;

	public LoginMessage() {
		authCode = MainApp.getInstance().getAuthCode();
	}

	public byte[] getBody() {
		return authCode.getBytes(Charset.forName("US-ASCII"));
	}
}
