/*
 * Turns a login reply string into a UserInfo, using BaseParser for the envelope and fastjson for
 * the token inside data.
 */
package com.obdanix.cube.parser.login;

import com.alibaba.fastjson.JSONObject;
import com.obdanix.cube.bean.ResultObject;
import com.obdanix.cube.bean.login.UserInfo;
import com.obdanix.cube.parser.BaseParser;

public class LoginParser {

	/**
	 * 解析登录返回：{"code":0,"message":"...","data":{"token":"..."}}；
	 * 请求失败时 json 可能为 null，此时返回空的 UserInfo
	 */
	public static UserInfo login(String json) {
		UserInfo userInfo = new UserInfo();
		ResultObject result = BaseParser.initWithJsonStr(json);
		if (result != null) {
			userInfo.setMessage(result.getMessage());
			if (result.getData() != null) {
				// If data has no token key, fastjson's getString returns null, so the token stays
				// null.
				userInfo.setToken(JSONObject.parseObject(result.getData()).getString("token"));
			}
		}
		return userInfo;
	}
}
