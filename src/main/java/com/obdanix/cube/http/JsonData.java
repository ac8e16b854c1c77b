package com.obdanix.cube.http;

import org.json.JSONObject;

public class JsonData {
	
	/**
	 * 将数据包装到 data 字段中
	 * @param dataObj
	 * @return
	 * @throws Exception
	 */
	public String createJSON(JSONObject dataObj) throws Exception {
		JSONObject jsonObject = new JSONObject();
		if(dataObj != null){
			jsonObject.put("data", dataObj);
		}
		return jsonObject.toString();
	}
	
	/**
	 * 打包登录参数
	 * 
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public String loginJSONData(String userName,
			String passWord) throws Exception {
		JSONObject dataObj = new JSONObject();
		dataObj.put("userName", userName);
		dataObj.put("passWord", passWord);

		return dataObj.toString();

	}

}
