/*
 * Wraps the xUtils HttpUtils client to send asynchronous POST and GET requests. Each outcome is
 * turned into an Android Message sent to the given BasicHandle. For POST, a response is checked
 * with BaseParser.checkJsonCodeException, which decides between GET_DATA_SUCCESS and NO_DATA. GET
 * responses are passed on unchecked, with the type as what. Every network failure sends NO_DATA
 * with the type in arg1. Each call creates its own HttpUtils instance.
 */
package com.obdanix.cube.http;

import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.parser.BaseParser;
import com.obdanix.cube.utils.CustomLog;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MJHttpUtils {

	private static String TAG = "MJHttpUtils";

	public MJHttpUtils() {

	}

	/**
	 * 发送 JSON 格式的 POST 请求
	 * 
	 * @param basicHandler
	 * @param url
	 * @param json
	 * @param type
	 * @throws Exception
	 */
	public void httpPost(final BaseActivity.BasicHandle basicHandler, String url,
			String json, final int type) throws Exception {

		CustomLog.i(TAG, "httpPost url:" + url);
		RequestParams params = new RequestParams();
		// The body is encoded as UTF-8, so non-ASCII values such as Chinese user names are sent as
		// UTF-8 bytes.
		StringEntity s = new StringEntity(json, Constant.DEFAULT_ENCODING);
		params.setContentType(Constant.JSON_CONTENT_TYPE);// 设置发送的内容类型
		params.setBodyEntity(s);
		HttpUtils http = new HttpUtils();
		DefaultHttpClient hc = (DefaultHttpClient) http.getHttpClient();
		hc.getCookieStore();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// obtainMessage binds the message to basicHandler, so sendToTarget
						// delivers it on that handler's thread.
						Message msg = basicHandler.obtainMessage();
						msg.arg1 = type;

						// For example, a body of {"code":0} gives GET_DATA_SUCCESS, while
						// {"code":1} or an unparsable body gives NO_DATA. In both branches obj
						// carries the raw body, so the receiver can still read the server's
						// message.
						if (BaseParser.checkJsonCodeException(responseInfo.result)) {
							msg.what = Constant.GET_DATA_SUCCESS;
							msg.obj = responseInfo.result;
						} else {
							msg.what = Constant.NO_DATA;
							msg.obj = responseInfo.result;
						}
						msg.sendToTarget();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						CustomLog.i(TAG, "onFailure");
						// On failure obj is left unset and the HttpException is not forwarded. The
						// receiver only learns the request type, from arg1.
						Message msg1 = basicHandler.obtainMessage();
						msg1.what = Constant.NO_DATA;
						msg1.arg1 = type;
						msg1.sendToTarget();
					}

				});

	}
	
	public void httpGet(final BaseActivity.BasicHandle basicHandler, String url, final int type){
		
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message msg = basicHandler.obtainMessage();
						// Unlike httpPost, a successful GET puts the request type in what, and
						// arg1 is not set. A failed GET still reports NO_DATA with the type in
						// arg1.
						msg.what = type;
						msg.obj = responseInfo.result;
						msg.sendToTarget();
						
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message msg1 = basicHandler.obtainMessage();
						msg1.what = Constant.NO_DATA;
						msg1.arg1 = type;
						msg1.sendToTarget();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}
				});
	}
}
