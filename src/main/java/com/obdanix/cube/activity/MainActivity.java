/*
 * Hosts a three-page swipeable tab screen (investment, account, more) whose first two pages are
 * web-view fragments, and routes requests from other classes through a static Handler. Other code
 * posts message codes to that handler to open login, gesture-password or settings screens, switch
 * pages, log out, exit, or pass a token into a page's JavaScript. Selecting a page, by swipe or by
 * tapping its tab, highlights that tab and tells the web fragment which address to load. The field
 * fg tracks the fragment on screen so the back key can be offered to it first, and the back key on
 * the last page goes through a two-press exit counter.
 */
package com.obdanix.cube.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.fragment.AccountFragment;
import com.obdanix.cube.activity.fragment.InvestFragment;
import com.obdanix.cube.activity.fragment.MoreFragment;
import com.obdanix.cube.activity.getsturepwd.GestureEditActivity;
import com.obdanix.cube.activity.getsturepwd.GestureVerifyActivity;
import com.obdanix.cube.activity.login.LoginActivity;
import com.obdanix.cube.adapter.TabAdapter;
import com.obdanix.cube.config.CApplication;
import com.obdanix.cube.config.Configs;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.utils.PreferenceUtils;
import com.obdanix.cube.widget.viewpager.CustomerViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Set true by register() just before the account page loads the registration address.
     */
    public static boolean isOperatorRegister = false;
    /**
     * Set true by forgetPwd() just before the account page loads the password-recovery address.
     */
    public static boolean isOperatorForgetPwd = false;
    private List<Fragment> fragmentList;
    private LinearLayout mInvestment, mAccount, mMore;
    private ImageButton mInvestmentImg, mAccountImg, mMoreImg;
    private TextView txtMore, txtAccount, txtInvestment;
    /**
     * Counter for exit(). A value of 1 means no press is pending and 2 means the next call quits.
     * It is static, so every instance of this activity shares it.
     */
    private static int pressBackTimes = 1;
    /**
     * Fragment on screen. It is updated by onPageSelected and by a tap on the third tab, and read
     * by onKeyDown to decide who handles the back key.
     */
    private Fragment fg;
    /**
     * One-shot flag. The INVEST_REGISTER message sets it, and sendUrlToFragment clears it after
     * loading the registration address in place of the user-centre address.
     */
    private boolean investReg;
    /**
     * Compared by the pager's touch listener, which swallows touches while this equals either of
     * two page addresses.
     */
    public static String currentUrl ;
    private CustomerViewPager mViewPager;
    /**
     * When this is true at onResume, the pager returns to page 0 and the flag is cleared.
     */
    public static boolean canceledLogin = false;

    /**
     * Static and replaced on every onCreate, so messages always reach the most recently created
     * instance.
     */
    public static Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_main);
        UmengUpdateAgent.update(this);
        // The Handler is bound to the main thread's looper, so queued messages run after onCreate
        // returns. By then initView has assigned mViewPager, which these cases use.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Constant.INITLOGIN: // 跳转到登录页面
                        Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intentLogin);
                        break;
                    case Constant.LOGOUT:
                        logout();
                        break;
                    case Constant.INVEST_LOGIN:
                        mViewPager.setScanScroll(true);
                        mViewPager.setCurrentItem(1);
                        break;
                    case Constant.INVEST_REGISTER: // 跳转到账户页面并加载注册页
                        mViewPager.setScanScroll(true);
                        investReg = true;
                        // The flag is set before changing the page so that onPageSelected, through
                        // sendUrlToFragment, sees it and loads the registration address.
                        mViewPager.setCurrentItem(1);
                        break;

                    case Constant.REG_SUCCESS_GESTURE: // 跳转到手势密码设置页面
                        Intent retIntent = new Intent(MainActivity.this, GestureEditActivity.class);
                        startActivity(retIntent);
                        break;

                    case Constant.SELECT_TAB_ONE: // 跳转到理财页面
                        mViewPager.setScanScroll(true);
                        mViewPager.setCurrentItem(0);
                        break;

                    case Constant.EXIT:
                        exit();
                        break;

                    case Constant.INVEST_TOKEN:
                        // msg.obj must be non-null here. The token is escaped so its characters
                        // cannot end the single-quoted JavaScript string.
                        String investmentToken = msg.obj.toString();
                        InvestFragment.webview.loadUrl("javascript:receiveAndroidToken('" + escapeJsString(investmentToken) +  "')");
                        break;
                    case Constant.ACCOUNT_TOKEN:
                        String accountToken = msg.obj.toString();
                        AccountFragment.webview.loadUrl("javascript:receiveAndroidToken('" + escapeJsString(accountToken) +  "')");
                        break;

                    case Constant.NET_SETTING: // 辅助功能设置界面
                        Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                        startActivity(intent); //直接进入手机中的辅助功能
                        break;
                }
            }
        };
        initView();
        initViewPage();
        initEvent();
        // Runs after the views are built, so the gesture check opens on top of a fully set-up tab
        // screen.
        if (PreferenceUtils.getInstance(this).getBooleanValue("openGesturePwd")) {
            startActivity(new Intent(this, GestureVerifyActivity.class));
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    protected void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录");
        builder.setMessage("确认退出登录？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // delete data
                PreferenceUtils.clearDefaultSharedPreferences();
                // Every stored preference is wiped first, then FIRST_OPEN is written back as 1, so
                // it is the only value left after logout.
                PreferenceUtils.getInstance(MainActivity.this).setIntValue(Configs.FIRST_OPEN, 1);
                dialog.dismiss();
                // After logout the pager moves to the account page, whose selection handler loads
                // the user-centre address.
                mViewPager.setScanScroll(true);
                mViewPager.setCurrentItem(1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    private void initView() {
        mViewPager = (CustomerViewPager) findViewById(R.id.id_viewpage);

        mInvestment = (LinearLayout) findViewById(R.id.id_tab_weixin);
        mAccount = (LinearLayout) findViewById(R.id.id_tab_address);
        mMore = (LinearLayout) findViewById(R.id.id_tab_frd);

        mInvestmentImg = (ImageButton) findViewById(R.id.id_tab_weixin_img);
        mAccountImg = (ImageButton) findViewById(R.id.id_tab_address_img);
        mMoreImg = (ImageButton) findViewById(R.id.id_tab_frd_img);

        txtInvestment = (TextView) findViewById(R.id.investment);
        txtAccount = (TextView) findViewById(R.id.account);
        txtMore = (TextView) findViewById(R.id.more);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canceledLogin) {
            // Sends the user back to the first page after a login screen was cancelled. The flag
            // is reset so this happens only once.
            mViewPager.setCurrentItem(0);
            canceledLogin = false;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViewPage() {
        fragmentList = new ArrayList<Fragment>();
        Fragment investmentFragment = new InvestFragment();
        Fragment accountFragment = new AccountFragment();
        Fragment moreFragment = new MoreFragment();

        fragmentList.add(investmentFragment);
        fragmentList.add(accountFragment);
        fragmentList.add(moreFragment);
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), fragmentList));
        // A newly set adapter starts at item 0, so fg starts as the investment fragment.
        fg = fragmentList.get(mViewPager.getCurrentItem());

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the pager does not react to swipes while
                // either of these two addresses is current. Returning false leaves normal paging
                // in place.
                if ("http://www.site.example/initUserCenter.do".equals(currentUrl)
                        || ("http://www.site.example/initIndex.do".equals(currentUrl))) {
                    return true;
                } else
                    return false;
            }
        });
    }

    private void initEvent() {
        mInvestment.setOnClickListener(this);
        mAccount.setOnClickListener(this);
        mMore.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item, which equals position once a page is selected,
                // and keeps fg in step with it.
                int currentItem = mViewPager.getCurrentItem();
                fg = fragmentList.get(currentItem);
                switch (currentItem) {
                    case 0:
                        resetImg();
                        mInvestmentImg.setImageResource(R.drawable.investment_hover);
                        txtInvestment.setTextColor(getResources().getColor(R.color.tab_select));
                        sendUrlToFragment(fragmentList.get(0));

                        break;
                    case 1:
                        resetImg();
                        mAccountImg.setImageResource(R.drawable.account_hover);
                        txtAccount.setTextColor(getResources().getColor(R.color.tab_select));
                        sendUrlToFragment(fragmentList.get(1));

                        break;

                    // The third page is not a web target, so no address is sent.
                    case 2:
                        resetImg();
                        mMoreImg.setImageResource(R.drawable.more_hover);
                        txtMore.setTextColor(getResources().getColor(R.color.tab_select));

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A tab tap sets the page and repaints the tabs directly. If the page actually changes,
     * onPageSelected also runs and repaints them again and sends the address.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_weixin:
                mViewPager.setScanScroll(true);
                mViewPager.setCurrentItem(0);
                resetImg();
                mInvestmentImg.setImageResource(R.drawable.investment_hover);
                txtInvestment.setTextColor(getResources().getColor(R.color.tab_select));
                sendUrlToFragment(fragmentList.get(0));
                break;
            // No address is sent from here. The account address is chosen by onPageSelected when
            // the page changes.
            case R.id.id_tab_address:
                mViewPager.setScanScroll(true);
                mViewPager.setCurrentItem(1);
                resetImg();
                mAccountImg.setImageResource(R.drawable.account_hover);
                txtAccount.setTextColor(getResources().getColor(R.color.tab_select));
                break;
            case R.id.id_tab_frd:
                mViewPager.setScanScroll(true);
                mViewPager.setCurrentItem(2);
                resetImg();
                mMoreImg.setImageResource(R.drawable.more_hover);
                txtMore.setTextColor(getResources().getColor(R.color.tab_select));
                // This is set here because, unlike the other two tab cases, nothing else in this
                // branch updates fg.
                fg = fragmentList.get(2);
                break;

            case R.id.login: //首页登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Re-enables paging, then picks the address by fragment type. InvestFragment always gets the
     * index address. AccountFragment gets the registration address once if investReg is set,
     * otherwise the user-centre address.
     */
    private void sendUrlToFragment(Fragment fragment) {
        mViewPager.setScanScroll(true);
        if (fragment instanceof InvestFragment) {
            ((InvestFragment) fragment).setLoadURL("http://www.site.example/initIndex.do");
        }
        if (fragment instanceof AccountFragment) {
            if (investReg) {
                ((AccountFragment) fragment).setLoadURL("http://www.site.example/initRegister.do?token=");
                investReg = false;
            } else {
                ((AccountFragment) fragment).setLoadURL("http://www.site.example/initUserCenter.do");
            }
        }

    }

    /**
     * Puts all three tabs back to their normal icon and colour, so the caller can then highlight
     * just one.
     */
    private void resetImg() {
        mInvestmentImg.setImageResource(R.drawable.investment);
        mAccountImg.setImageResource(R.drawable.account);
        mMoreImg.setImageResource(R.drawable.more);
        txtInvestment.setTextColor(getResources().getColor(R.color.tab_normal));
        txtAccount.setTextColor(getResources().getColor(R.color.tab_normal));
        txtMore.setTextColor(getResources().getColor(R.color.tab_normal));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is first offered to the web fragment on screen. A true result means the
            // fragment handled it, so nothing else happens.
            if (fg instanceof InvestFragment) {
                boolean canBack = InvestFragment.onKeyDown(keyCode, event);
                if (canBack)
                    return true;
            }
            if (fg instanceof AccountFragment) {
                boolean canBack = AccountFragment.onKeyDown(keyCode, event);
                if (canBack)
                    return true;
            }
            // On the last page, back goes to the two-press exit counter.
            if (fg instanceof MoreFragment) {
                exit();
            }

        }
        // The back key is always reported as consumed, so the default back handling never finishes
        // the activity. Other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass, so results from started activities have no effect
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static and works through AccountFragment's static webview, so that fragment's view must
     * already exist when this is called.
     */
    public static void register() {
        MainActivity.isOperatorRegister = true;
        AccountFragment.webview.loadUrl("http://www.site.example/initRegister.do?token=");
    }

    public static void forgetPwd() {
        MainActivity.isOperatorForgetPwd = true;
        AccountFragment.webview.loadUrl("http://www.site.example/initFindPassword.do?token=");
    }

    /**
     * The first call raises the counter to 2 and shows a toast through the application context.
     * The next call resets the counter to 1, finishes this activity and ends the whole process
     * with System.exit(0).
     */
    public void exit() {
        if (pressBackTimes < 2) {
            pressBackTimes++;
            Toast.makeText(CApplication.getInstance(), "再按一次退出程序！", Toast.LENGTH_SHORT).show();
        } else {
            pressBackTimes = 1;
            finish();
            System.exit(0);
        }

    }
}
