/*
 * A thin facade for server calls. login serializes the credentials with JsonData and passes them
 * to MJHttpUtils.httpPost, and the result later reaches the given handler as a Message whose arg1
 * is the type argument.
 */
package com.obdanix.cube.http;

import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.config.Urls;

public class HttpService {

	private static String TAG = "HttpService";
	private MJHttpUtils httpUtils;
	private JsonData jsonData;

	public HttpService() {
		this.httpUtils = new MJHttpUtils();
		this.jsonData = new JsonData();
	}


	/**
	 * 登录程序
	 * 
	 * @param basicHandler
	 * @param type
	 * @param userName
	 * @param userPwd
	 */
	public void login(final BaseActivity.BasicHandle basicHandler, final int type,
			final String userName, final String userPwd) {
		// If building the JSON or the request throws, the stack trace is printed and the handler
		// never receives a message.
		try {
			String json = jsonData.loginJSONData(userName, userPwd);
			httpUtils.httpPost(basicHandler, Urls.LOGIN, json,
					type);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
