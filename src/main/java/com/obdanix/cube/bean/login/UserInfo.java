/*
 * Carries a login result: the token, which stays null if none was parsed, and the server message.
 */
package com.obdanix.cube.bean.login;

/**
 * 登录返回的用户信息
 */
public class UserInfo {

	private String token;
	private String message;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
