package com.obdanix.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdanix.cube.AppTestBase;
import com.obdanix.cube.R;
import com.obdanix.cube.activity.fragment.AccountFragment;
import com.obdanix.cube.activity.fragment.InvestFragment;
import com.obdanix.cube.activity.getsturepwd.GestureEditActivity;
import com.obdanix.cube.activity.login.LoginActivity;
import com.obdanix.cube.widget.viewpager.CustomerViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private static final String SITE = "http://www.invest-site.example/";
    private SharedPreferences prefs;
    private MainActivity activity;

    @Before
    public void storeToken() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("token", "tk1").commit();
    }

    private void launchMain() throws Exception {
        activity = (MainActivity) launch();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int page() {
        return ((CustomerViewPager) activity.findViewById(R.id.id_viewpage)).getCurrentItem();
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int labelColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int icon(int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static WebViewClient client(WebView webview) {
        return shadowOf(webview).getWebViewClient();
    }

    private static String lastUrl(WebView webview) {
        return shadowOf(webview).getLastLoadedUrl();
    }

    @Test
    public void launchShowsThreeTabsChecksUpdateAndLoadsInvestIndexWithToken() throws Exception {
        launchMain();
        assertEquals("理财", label(R.id.investment));
        assertEquals("账户", label(R.id.account));
        assertEquals("更多", label(R.id.more));
        assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
        assertEquals(SITE + "initIndex.do?token=tk1", lastUrl(InvestFragment.webview));
    }

    @Test
    public void switchingTabsMarksTheSelectedOneAndLoadsItsPage() throws Exception {
        launchMain();
        int select = activity.getResources().getColor(R.color.tab_select);
        int normal = activity.getResources().getColor(R.color.tab_normal);
        activity.findViewById(R.id.id_tab_address).performClick();
        assertEquals(1, page());
        assertEquals(R.drawable.account_hover, icon(R.id.id_tab_address_img));
        assertEquals(R.drawable.investment, icon(R.id.id_tab_weixin_img));
        assertEquals(select, labelColor(R.id.account));
        assertEquals(normal, labelColor(R.id.investment));
        assertEquals("http://www.site.example/initUserCenter.do?token=tk1", lastUrl(AccountFragment.webview));

        View tab = activity.findViewById(R.id.id_tab_frd);
        View img = activity.findViewById(R.id.id_tab_frd_img);
        float x = img.getLeft() + img.getWidth() / 2f, y = img.getTop() + img.getHeight() / 2f;
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(2, page());
        assertEquals(R.drawable.more_hover, icon(R.id.id_tab_frd_img));
        assertEquals(R.drawable.account, icon(R.id.id_tab_address_img));
        assertEquals(normal, labelColor(R.id.account));

        activity.findViewById(R.id.id_tab_weixin).performClick();
        assertEquals(0, page());
        assertEquals(select, labelColor(R.id.investment));
        assertEquals("http://www.site.example/initIndex.do?token=tk1", lastUrl(InvestFragment.webview));
    }

    @Test
    public void investLinksGoToAccountTabOrGetTheToken() throws Exception {
        launchMain();
        WebView web = InvestFragment.webview;
        client(web).shouldOverrideUrlLoading(web, SITE + "ptpDetail.do?id=5");
        assertEquals(SITE + "ptpDetail.do?id=5&token=tk1", lastUrl(web));
        client(web).shouldOverrideUrlLoading(web, SITE + "ptpList.do");
        assertEquals(SITE + "ptpList.do?token=tk1", lastUrl(web));
        client(web).shouldOverrideUrlLoading(web, "http://other.example/a.do");
        assertEquals("http://other.example/a.do", lastUrl(web));

        client(web).shouldOverrideUrlLoading(web, SITE + "initLogin.do");
        idle();
        assertEquals(1, page());
    }

    @Test
    public void investRegisterLinkOpensTheRegisterPageInTheAccountTab() throws Exception {
        launchMain();
        for (String link : new String[] {"initRegister.do?token=", "initRegister.do?token=tk1"}) {
            activity.findViewById(R.id.id_tab_weixin).performClick();
            client(InvestFragment.webview).shouldOverrideUrlLoading(InvestFragment.webview, SITE + link);
            idle();
            assertEquals(1, page());
            assertTrue(lastUrl(AccountFragment.webview).startsWith("http://www.site.example/initRegister.do?token="));
        }
    }

    @Test
    public void loadErrorsShowTheErrorPageAndSslErrorsAreCancelled() throws Exception {
        launchMain();
        for (WebView web : new WebView[] {InvestFragment.webview, AccountFragment.webview}) {
            client(web).onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", SITE);
            assertEquals("file:///android_asset/error.html", lastUrl(web));
            final boolean[] cancelled = {false};
            client(web).onReceivedSslError(web, new SslErrorHandler() {
                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            }, null);
            assertTrue(cancelled[0]);
        }
    }

    @Test
    public void accountLinksSwitchTabsStoreRegisteredTokenAndLogIn() throws Exception {
        prefs.edit().remove("token").commit();
        launchMain();
        activity.findViewById(R.id.id_tab_address).performClick();
        WebView web = AccountFragment.webview;
        assertEquals(View.GONE, activity.findViewById(R.id.logout).getVisibility());

        client(web).shouldOverrideUrlLoading(web, SITE + "initRegisterValidate.do?token=reg9");
        idle();
        assertEquals("reg9", prefs.getString("token", null));
        assertEquals(SITE + "initRegisterValidate.do?token=reg9", lastUrl(web));
        assertEquals(GestureEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout).getVisibility());

        client(web).shouldOverrideUrlLoading(web, SITE + "myInvest.do");
        assertEquals(SITE + "myInvest.do?token=reg9", lastUrl(web));

        client(web).shouldOverrideUrlLoading(web, SITE + "initLogin.do");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        prefs.edit().putString("token", "fresh").commit();
        shadowOf(activity).receiveResult(login, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals(SITE + "initUserCenter.do?token=fresh", lastUrl(web));

        client(web).shouldOverrideUrlLoading(web, SITE + "initIndex.do");
        idle();
        assertEquals(0, page());
    }

    @Test
    public void pageBridgeAnswersTheCallingTabAndOpensNetworkSettings() throws Exception {
        prefs.edit().putString("token", "a'b").commit();
        launchMain();
        ((InvestFragment) shadowOf(InvestFragment.webview).getJavascriptInterface("Android")).getAndroidToken();
        ((AccountFragment) shadowOf(AccountFragment.webview).getJavascriptInterface("Android")).getAndroidToken();
        idle();
        String answer = "javascript:receiveAndroidToken('a\\u0027b')";
        assertEquals(answer, lastUrl(InvestFragment.webview));
        assertEquals(answer, lastUrl(AccountFragment.webview));

        ((AccountFragment) shadowOf(AccountFragment.webview).getJavascriptInterface("Android")).settingNetWork();
        idle();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backGoesBackInHistoryThenAsksForASecondPressOnTheIndex() throws Exception {
        launchMain();
        WebView web = InvestFragment.webview;
        client(web).onPageStarted(web, SITE + "initIndex.do?token=tk1", null);
        client(web).onPageStarted(web, SITE + "ptpDetail.do?token=tk1", null);
        shadowOf(web).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void logoutClearsPreferencesButFirstOpenAndCancelKeepsThem() throws Exception {
        launchMain();
        activity.findViewById(R.id.id_tab_frd).performClick();
        View logout = activity.findViewById(R.id.logout);

        logout.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("tk1", prefs.getString("token", null));
        assertEquals(2, page());

        logout.performClick();
        idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.contains("token"));
        assertEquals(1, prefs.getInt("first_open_1.00", 0));
        assertEquals(1, page());
    }
}
