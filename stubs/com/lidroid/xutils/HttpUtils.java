/*
 * Stand-in for xUtils 2's HttpUtils, which no registry serves: only the members the app calls,
 * doing the request through Apache HttpClient on a worker thread and answering on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

import java.net.ProxySelector;

public class HttpUtils {

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
        // Follows the JVM's http.proxyHost / http.proxyPort settings.
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing and starts a new thread for each call, unlike xUtils, whose send returns an
     * HttpHandler that can cancel the request and runs on a shared pool; onLoading is never called
     * here.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpRequest request = new HttpRequest(method, url);
        if (params != null && params.getBodyEntity() != null) {
            request.setEntity(params.getBodyEntity());
            request.setHeader("Content-Type", params.getContentType());
        }
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable answer;
                try {
                    HttpResponse response = httpClient.execute(request);
                    final int status = response.getStatusLine().getStatusCode();
                    final String body = response.getEntity() == null ? null
                            : EntityUtils.toString(response.getEntity(), "UTF-8");
                    answer = new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (status < 300) {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            } else {
                                callBack.onFailure(new HttpException(status, body), body);
                            }
                        }
                    };
                } catch (final Exception e) {
                    answer = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    };
                }
                mainHandler.post(answer);
            }
        }).start();
    }
}
