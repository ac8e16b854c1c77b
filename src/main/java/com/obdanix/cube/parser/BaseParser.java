/*
 * Static helpers that read a server reply of the form {code, data, message} with fastjson.
 * initWithJsonStr builds a ResultObject from it, and every other method goes through that parse.
 * On empty or malformed input, the helpers give null, false, or a null list.
 */
package com.obdanix.cube.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.obdanix.cube.bean.ResultObject;
import com.obdanix.cube.utils.Common;
import com.obdanix.cube.utils.CustomLog;

import java.util.List;

public class BaseParser {
	private static String TAG = "BaseParser";
	
	/**
	 * Returns null for an empty or unparsable string. The data field is set only when the reply
	 * contains "data", so a missing field leaves it at ResultObject's default.
	 */
	public static ResultObject initWithJsonStr(String jsonStr) {
		ResultObject result = null;
		if (Common.isEmpty(jsonStr)) {
			CustomLog.i(TAG,"解析json为空");
			return result;
		}
		try {
			JSONObject ob = JSONObject.parseObject(jsonStr);
			result = new ResultObject();
			result.setStatus(ob.getInteger("code"));
			if(ob.getString("data")!=null){
				result.setData(ob.getString("data"));
			}
			result.setMessage(ob.getString("message"));
		} catch (Exception e) {
			CustomLog.i(TAG,"回传值解析错误:"+e.getMessage());
			result = null;
		}

		return result;
	}

	/**
	 * 获取返回的 message
	 */
	public static String getJsonMessage(String jsonStr) {
		ResultObject result = BaseParser.initWithJsonStr(jsonStr);
		if (result == null) {
			return null;
		}
		return result.getMessage();
	}

	/*
	 * 判断code是否有异常
	 */
	public static boolean checkJsonCodeException(String jsonStr) {
		boolean errorFlag = false;
		ResultObject result = BaseParser.initWithJsonStr(jsonStr);
		if (result == null) {
			return errorFlag;
		}
		// A code of 0 returns true, which means the reply is treated as a success. For example,
		// {"code":0} gives true, while {"code":500} gives false.
		if (result.getStatus() == 0) {
			errorFlag = true;
		}

		return errorFlag;
	}

	/*
	 * 判断Data字段是否有异常
	 */
	public static boolean checkJsonDataException(String jsonStr) {
		boolean errorFlag = false;
		ResultObject result = BaseParser.initWithJsonStr(jsonStr);
		if (result == null) {
			return errorFlag;
		}

		// Returns true only when "data" is present but empty, for example "data":"". A missing
		// data field gives false.
		if (result.getData()!=null && TextUtils.isEmpty(result.getData())) {
			errorFlag = true;
		}

		return errorFlag;
	}
	

	/** * json字符串转成list */
	public static <T> List<T> paser2List(String jsonData, Class<T> cls) {
		List<T> list = null;
		ResultObject result = BaseParser.initWithJsonStr(jsonData);
		// This helper expects a status of 200, unlike the 0 that checkJsonCodeException accepts.
		// It parses data as an object and reads its "times" array. For example, data
		// {"times":[{...}]} gives a list of cls.
		if(result != null && result.getStatus() == 200){
			try {
				JSONObject ob = JSONObject.parseObject(result.getData());
				list = JSONObject.parseArray(ob.getString("times"),cls);
				// An empty list is returned as well, through the final return. The result is null
				// only when the status is not 200 or parsing throws.
				if (list != null && list.size() > 0) {
					return list;
				}
			} catch (Exception e) {
				CustomLog.e(e.toString());
			}
		}

		return list;
	}
}
