/*
 * Shows the site's investment pages in a WebView that opens on the index with the saved token.
 * Started pages are pushed onto the static urlList and mirrored in MainActivity.currentUrl. The
 * static onKeyDown uses that list to step back or, on the index page, to ask the host to exit.
 * shouldOverrideUrlLoading intercepts every navigation: login and register links become messages
 * on MainActivity.handler, and other site links get the token appended before loading. Pages reach
 * getAndroidToken and settingNetWork through the JavaScript object Android.
 */
package com.obdanix.cube.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.MainActivity;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.utils.CustomLog;
import com.obdanix.cube.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InvestFragment extends BaseFragment {


    /**
     * Static and separate from AccountFragment's, so the static onKeyDown can reach it; it holds
     * the view from the most recent initView.
     */
    public static WebView webview;
    private static List<String> urlList = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.tab01,container,false);
        initView(view);
        return view;
    }

    // 友盟页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Invest");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Invest");
    }

    @SuppressLint("NewApi")
    private void initView(View view) {

        webview = (WebView) view.findViewById(R.id.investment_webview);
        if (Build.VERSION.SDK_INT >= 21){
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview  , true);
        }
        initWebView(webview);
        // The first page is loaded only after the client is set, so its start is recorded in
        // urlList.
        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue("token");
        String url = "http://www.invest-site.example/initIndex.do?token=" + token;
        webview.loadUrl(url);

    }

    @SuppressLint("NewApi")
    private void initWebView(WebView webview) {

        WebSettings ws = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(this, "Android");
        // LOAD_DEFAULT reuses cached pages only when their HTTP cache headers allow.
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CustomLog.i("url1", url);
                // Shown on every page start and dismissed in onPageFinished or when a login link
                // is intercepted.
                mLoadingPDialog.show();
                urlList.add(url);
                MainActivity.currentUrl = url;
                CustomLog.i("investUrl", url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CustomLog.i("url1", url);
                try {
                    // Any URL containing initLogin.do is caught first, even off the site; the host
                    // gets INVEST_LOGIN, and the dialog is dismissed because no page will finish.
                    if (url.contains("initLogin.do")) {
                        view.stopLoading();
                        Message msg = new Message();
                        msg.what = Constant.INVEST_LOGIN;
                        mLoadingPDialog.dismiss();
                        MainActivity.handler.sendMessage(msg);
                    } else if (url.contains("http://www.invest-site.example/initRegister.do?token=")) {
                        // Register links with a token go to the host as INVEST_REGISTER and are
                        // not loaded.
                        view.stopLoading();
                        Message msg = new Message();
                        msg.what = Constant.INVEST_REGISTER;
                        MainActivity.handler.sendMessage(msg);
                    } else {
                        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue("token");
                        // Only site links without 'token' text or an excluded address get the
                        // token, e.g. '/p.do' becomes '/p.do?token=T' and '/p.do?id=2' becomes
                        // '/p.do?id=2&token=T'.
                        if (!url.contains("token") && !url.contains("https://member.yeepay.com") && !url.contains("203.0.113.10:8081/member/") && isSiteUrl(url)) {
                            if (!url.contains("?")) {
                                url += "?" + "token=" + token;
                            } else {
                                url += "&" + "token=" + token;
                            }
                        }
                        CustomLog.i("url1", url);
                        // Unlike AccountFragment, any scheme is loaded here; returning true keeps
                        // the WebView from also loading the original URL.
                        view.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingPDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors swap in the bundled error.html asset.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load.
                handler.cancel();
            }

        });
        webview.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url,  String message,
                                             JsResult result) {
                        return super.onJsAlert(view, url, message, result);

                    }
                });
    }

    /**
     * Needs at least one started page in urlList. On the index page it sends EXIT and returns
     * false without going back; elsewhere it steps back and returns true, or returns false when
     * there is no history.
     */
    public static Boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentUrl = urlList.get(urlList.size() - 1);
            CustomLog.i("currentUrl", currentUrl);
            if (currentUrl.contains("http://www.invest-site.example/initIndex.do")) {
                Message msg = new Message();
                msg.what = Constant.EXIT;
                MainActivity.handler.sendMessage(msg);
            }else if (webview.canGoBack()) {
                webview.goBack();
                urlList.remove(urlList.size() - 1);
                return true;
            }
        }
        return false;
    }

    // 供网页调用，返回token
    @JavascriptInterface
    public void getAndroidToken() {
        // Runs on a WebView background thread, so the token reaches the host as an INVEST_TOKEN
        // message.
        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue("token");
        Message msg = new Message();
        msg.what = Constant.INVEST_TOKEN;
        msg.obj = token;
        MainActivity.handler.sendMessage(msg);
    }

    // 供网页调用，打开网络设置页面
    @JavascriptInterface
    public void settingNetWork() {
        Message msg = new Message();
        msg.what = Constant.NET_SETTING;
        MainActivity.handler.sendMessage(msg);
    }

    /**
     * 拼接token后加载URL
     * @param url  要加载的URL
     */
    public void setLoadURL(String url){
        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue("token");
        // Chooses the separator by whether a query exists, e.g. 'a.do' gives 'a.do?token=T' and
        // 'a.do?x=1' gives 'a.do?x=1&token=T'.
        if (!url.contains("?")) {
            url += "?" + "token=" + token;
        } else {
            url += "&" + "token=" + token;
        }
        webview.loadUrl(url);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a dialog still showing from an unfinished load when the fragment stops.
        if (mLoadingPDialog.isShowing()) {
            mLoadingPDialog.dismiss();
        }
    }

    private static boolean isSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        // The host match ignores case; a URL without a host returns false.
        return host != null && host.equalsIgnoreCase("www.invest-site.example");
    }
}
