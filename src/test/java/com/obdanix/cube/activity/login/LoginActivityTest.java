/*
 * Drives LoginActivity against the backend that startBackend brings up, covering good and wrong
 * passwords, empty fields, cancel and back, the forget-password and register links, and the
 * logout-only mode. The login helper fills both fields, clicks the button and waits for the dialog
 * to close, so assertions see a finished request. Results are read from default SharedPreferences
 * and from static fields on MainActivity and GestureVerifyActivity. Because those statics outlive
 * each activity, tests set them before acting.
 */
package com.obdanix.cube.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obdanix.cube.AppTestBase;
import com.obdanix.cube.R;
import com.obdanix.cube.activity.MainActivity;
import com.obdanix.cube.activity.fragment.AccountFragment;
import com.obdanix.cube.activity.getsturepwd.GestureEditActivity;
import com.obdanix.cube.activity.getsturepwd.GestureVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    /**
     * LoginActivity writes the token and username into the default shared preferences, so the
     * tests read them here directly.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity start(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static LoginActivity login(Intent intent, String user, String pwd) throws Exception {
        LoginActivity activity = start(intent);
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(pwd);
        activity.findViewById(R.id.loginBtn).performClick();
        // Blocks until the request's dialog is gone, so the toast, preferences and finish state
        // are final when the caller asserts.
        awaitDialogClosed();
        return activity;
    }

    @Test
    public void goodLoginStoresServerTokenAndOpensGestureEditorOnFirstPlainLoginOnly() throws Exception {
        // With the flag extra (the forget-gesture path), a good login only sets RESULT_CODE to 22
        // and starts no other screen.
        GestureVerifyActivity.RESULT_CODE = 0;
        LoginActivity activity = login(new Intent().putExtra("flag", true), "alice", "s3cret");
        assertEquals(22, GestureVerifyActivity.RESULT_CODE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first plain login finishes, stores the backend's last token and the username, and
        // opens the gesture editor. A second plain login for the same account finishes without
        // opening it.
        activity = login(new Intent(), "alice", "s3cret");
        assertTrue(activity.isFinishing());
        assertEquals(backend.getLastToken(), prefs().getString("token", null));
        assertEquals("alice", prefs().getString("username", null));
        assertEquals(GestureEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = login(new Intent(), "alice", "s3cret");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsServerMessage() throws Exception {
        // An empty password is refused locally with a toast. The request count of 1 after the
        // wrong-password attempt shows the empty attempt reached no server.
        login(new Intent(), "alice", "");
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());

        // A wrong password shows the server's message text and keeps the screen open.
        LoginActivity activity = login(new Intent(), "alice", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.getRequestCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelClearsPreferencesButFirstOpenAndBackAlsoCancels() {
        // Cancel sets MainActivity.canceledLogin, removes the stored token, records
        // first_open_1.00 as 1 and finishes. A back key press afterwards sets the same flag and
        // also finishes.
        prefs().edit().putString("token", "t").commit();
        MainActivity.canceledLogin = false;
        LoginActivity activity = start(new Intent());
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(MainActivity.canceledLogin);
        assertFalse(prefs().contains("token"));
        assertEquals(1, prefs().getInt("first_open_1.00", 0));
        assertTrue(activity.isFinishing());

        MainActivity.canceledLogin = false;
        activity = start(new Intent());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(MainActivity.canceledLogin);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgetPasswordAndRegisterLoadTheirPagesOnTheAccountTab() {
        // MainActivity is built first so that AccountFragment.webview exists. Each link loads its
        // page there with an empty token appended, clears canceledLogin and finishes the login
        // screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.canceledLogin = true;
        LoginActivity activity = start(new Intent());
        activity.findViewById(R.id.forgetPwd).performClick();
        assertEquals("http://www.site.example/initFindPassword.do?token=",
                shadowOf(AccountFragment.webview).getLastLoadedUrl());
        assertFalse(MainActivity.canceledLogin);
        assertTrue(activity.isFinishing());

        activity = start(new Intent());
        activity.findViewById(R.id.register).performClick();
        assertEquals("http://www.site.example/initRegister.do?token=",
                shadowOf(AccountFragment.webview).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anyTapLogsOutWhenForgetAndRegisterAreHidden() {
        // With hideForgetAndReg set, a tap, here on the login button, removes the token, turns the
        // gesture flag off and finishes the screen.
        prefs().edit().putString("token", "t").putBoolean("openGesturePwd", true).commit();
        LoginActivity activity = start(new Intent().putExtra("hideForgetAndReg", true));
        activity.findViewById(R.id.loginBtn).performClick();
        assertFalse(prefs().contains("token"));
        assertFalse(prefs().getBoolean("openGesturePwd", true));
        assertTrue(activity.isFinishing());
    }
}
