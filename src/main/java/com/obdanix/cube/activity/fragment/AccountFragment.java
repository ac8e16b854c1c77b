/*
 * Shows the site's account pages in a WebView and keeps them in step with the host activity. Each
 * started page is pushed onto the static urlList and copied to MainActivity.currentUrl, and the
 * static onKeyDown reads and pops that list to walk back through history. shouldOverrideUrlLoading
 * takes over every navigation: it adds the saved token to site links and turns login, index and
 * registration links into messages on MainActivity.handler. Pages call getAndroidToken and
 * settingNetWork through the JavaScript object named Android.
 */
package com.obdanix.cube.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.MainActivity;
import com.obdanix.cube.activity.login.LoginActivity;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.utils.CustomLog;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseFragment {

    /**
     * Static so the static onKeyDown and clearCach can reach it; it points at the view from the
     * most recent initView.
     */
    public static WebView webview;
    private TextView title;
    private TextView login;
    private ImageButton back;
    /**
     * Started URLs in order, newest last, shared by all instances.
     */
    private static List<String> urlList = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab02, container, false);
        initView(view);
        return view;
    }


    // 友盟页面统计
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Account");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Account");
    }


    @SuppressLint("NewApi")
    private void initView(View view) {
        webview = (WebView) view.findViewById(R.id.account_webview);
        if (Build.VERSION.SDK_INT >= 21){
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview  , true);
        }
        initWebView(webview);
    }

    @SuppressLint("NewApi")
    private void initWebView(WebView webview) {
        WebSettings ws = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode and third-party cookie control exist only from API 21, hence the
            // version checks; http resources on https pages are blocked.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setJavaScriptEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods to page scripts as the object
        // Android.
        webview.addJavascriptInterface(this, "Android");
        ws.setDomStorageEnabled(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CustomLog.i("url", url);
                // Shown on every page start and dismissed in onPageFinished; the dialog is created
                // in BaseFragment.onCreate, which runs before the view is built.
                mLoadingPDialog.show();
                urlList.add(url);
                MainActivity.currentUrl = url;

            }

            // Always returns true, so the WebView never navigates on its own and every load below
            // is an explicit loadUrl; URLs not starting with http are simply dropped.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CustomLog.i("url", url);
                MainActivity.currentUrl = url;
                // For the index page only SELECT_TAB_ONE is sent, and nothing is loaded in this
                // WebView.
                if(url.contains("http://www.invest-site.example/initIndex.do")){
                    Message msg = new Message();
                    msg.what = Constant.SELECT_TAB_ONE;
                    MainActivity.handler.sendMessage(msg);
                }else{
                    if (url.contains("http://www.invest-site.example/initRegisterValidate.do")) {
                        try {
                            // Takes the text between the first '=' and the next '&', e.g.
                            // 'initRegisterValidate.do?token=abc&x=1' gives 'abc'; a URL without
                            // '=' throws, and the empty catch skips the whole registration step.
                            String regToken = url.split("=")[1].split("&")[0];
                            CustomLog.i("regToken", "token received");
                            PreferenceUtils.getInstance(getActivity()).setStringValue(
                                    "token", regToken);
                            MoreFragment.regSuccess();
                            Message msg = new Message();
                            msg.what = Constant.REG_SUCCESS_GESTURE;
                            MainActivity.handler.sendMessage(msg);
                        }catch (Exception e){

                        }
                    }
                    // Registration URLs also fall through to here and are loaded like any other
                    // link.
                    try {

                        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue(
                                "token");
                        // Only links on the site's own host that carry no 'token' text and match
                        // neither excluded address get the token, e.g. '/a.do' gets '?token=T' and
                        // '/a.do?id=3' gets '&token=T'.
                        if (!url.contains("token")
                                && !url.contains("member.yeepay.com")
                                && !url.contains("203.0.113.10:8081/member/")
                                && isSiteUrl(url)) {

                            if (url.contains("?")) {
                                url += "&" + "token=" + token;
                            } else {
                                url += "?" + "token=" + token;
                            }
                        }
                        CustomLog.i("url", url);
                        if (url.indexOf("http") == 0) {
                            // Login links open LoginActivity for result instead of loading;
                            // onActivityResult then loads the user center.
                            if(url.contains("initLogin.do")){
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                AccountFragment.this.startActivityForResult(intent, Constant.GOLOGIN);
                                view.stopLoading();
                            }else {
                                view.loadUrl(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
                // Any load error replaces the page with the bundled error.html asset.
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling makes any page with a certificate error fail to load.
                handler.cancel();
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);

            }
        });
    }

    /**
     * Called statically, so it works on webview and urlList from the last created instance and
     * needs at least one started page in urlList. It returns true only when it stepped back in
     * WebView history. The user-center page and the register or password pages with a token first
     * notify the host with EXIT or INITLOGIN.
     */
    public static Boolean onKeyDown(int keyCode, KeyEvent event) {
        Boolean b = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentUrl = urlList.get(urlList.size() - 1);
            CustomLog.i("currentUrl", currentUrl);
            if (currentUrl.contains("http://www.invest-site.example/userCenterPerson.do")) {
                Message msg = new Message();
                msg.what = Constant.EXIT;
                MainActivity.handler.sendMessage(msg);
            }
            if (currentUrl.contains("http://www.invest-site.example/initRegister.do?token=")
                    || currentUrl.contains("http://www.invest-site.example/initFindPassword.do?token=")) {
                Message msg = new Message();
                msg.what = Constant.INITLOGIN;
                MainActivity.handler.sendMessage(msg);
            }
            if (webview.canGoBack()) {
                webview.goBack();
                urlList.remove(urlList.size() - 1);
                b = true;
            }
        }
        return b;
    }

    // 供网页调用，返回token
    @JavascriptInterface
    public void getAndroidToken() {
        // JavaScript interface methods run on a WebView background thread, so the token goes to
        // the host as a message instead of touching views here.
        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue(
                "token");
        Message msg = new Message();
        msg.what = Constant.ACCOUNT_TOKEN;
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

    public void setLoadURL(String url) {
        String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue(
                "token");
        // Adds the token with '?' unconditionally, so it expects a URL with no query; 'x.do'
        // becomes 'x.do?token=T'.
        url += "?" + "token=" + token;
        webview.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the request code, not resultCode: whenever a token is stored after returning
        // from login, the user center is loaded with it.
        if (requestCode == Constant.GOLOGIN) {
            String token = PreferenceUtils.getInstance(getActivity().getApplicationContext()).getStringValue("token");
            if (!StringUtils.isEmpty(token)) {
                String url = "http://www.invest-site.example/initUserCenter.do?token="
                        + token;
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a dialog left open by a load still running when the fragment stops.
        if (mLoadingPDialog.isShowing()) {
            mLoadingPDialog.dismiss();
        }
    }
    public static void clearCach(){
        webview.clearCache(true);
    }

    private static boolean isSiteUrl(String url) {
        // The host comparison ignores case; URLs with no host, such as file URLs, return false, so
        // no token is added.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase("www.invest-site.example");
    }
}
