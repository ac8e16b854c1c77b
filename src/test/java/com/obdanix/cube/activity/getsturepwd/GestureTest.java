/*
 * Exercises the gesture-password flow under Robolectric: turning it on or changing it from the
 * settings screen, drawing it twice in the editor, resetting or cancelling, and checking it when
 * the main screen starts. The draw helper turns node indices into a touch sequence on the pattern
 * view. setInEditor plays the editor that the settings screen starts for result, then feeds the
 * editor's result code back. Tests share state through the app's PreferenceUtils instance, under
 * the openGesturePwd and gesturePwd keys, and through the static GestureVerifyActivity.RESULT_CODE
 * field, which one test sets by hand.
 */
package com.obdanix.cube.activity.getsturepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.MainActivity;
import com.obdanix.cube.activity.login.LoginActivity;
import com.obdanix.cube.activity.more.GesturePwdActivity;
import com.obdanix.cube.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * The activities under test read this same application-wide instance, so a value written here
     * is exactly what they see, and the reverse.
     */
    private static PreferenceUtils prefs() {
        return PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Draws through the given nodes (0..8, row by row) on the activity's pattern view. */
    private static void draw(Activity activity, int... nodes) {
        // The pattern view is the first child of the gesture container. The width check fails
        // early if layout has not sized it, since every touch coordinate below is a fraction of
        // that size.
        View view = ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
        assertTrue(view.getWidth() > 0);
        // Sends nodes.length + 1 events: DOWN on the first node, a MOVE on each later node, and a
        // final UP repeated on the last node, where Math.min keeps the index in range. For 0,3,6,7
        // that gives DOWN 0, MOVE 3, MOVE 6, MOVE 7, UP 7. At least one node is needed, because
        // with none the index would be -1.
        for (int k = 0; k <= nodes.length; k++) {
            int node = nodes[Math.min(k, nodes.length - 1)];
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Node n sits in column n % 3 and row n / 3. Its centre is at (2c+1)/6 of the width
            // and (2r+1)/6 of the height, so node 7 (column 1, row 2) is at half the width and
            // five sixths of the height. Using k as the event time keeps each event later than the
            // one before.
            view.dispatchTouchEvent(MotionEvent.obtain(0, k, action,
                    view.getWidth() * (node % 3 * 2 + 1) / 6f, view.getHeight() * (node / 3 * 2 + 1) / 6f, 0));
        }
        // Renders the view onto a bitmap-backed canvas after the gesture, so its drawing code runs
        // with the finished pattern in place.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_tip)).getText().toString();
    }

    /** Runs the editor started for result and hands its result back. */
    private static void setInEditor(GesturePwdActivity settings, int requestCode) {
        // First checks that the settings screen started the editor for result with the expected
        // request code, then builds that editor from the very same intent.
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(GestureEditActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class, started.intent).setup().get();
        // Drawing the same four-node pattern twice confirms it, which finishes the editor with a
        // result code.
        draw(editor, 0, 3, 6, 7);
        draw(editor, 0, 3, 6, 7);
        assertTrue(editor.isFinishing());
        // Hands the editor's code back to the settings screen, then idles the main looper so work
        // posted while handling the result, such as a toast, has run before the caller asserts.
        shadowOf(settings).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSwitchOnOffAndModify() {
        GesturePwdActivity settings = Robolectric.buildActivity(GesturePwdActivity.class).setup().get();
        View switchBtn = settings.findViewById(R.id.switch1);
        // Turning the switch on starts the editor with request code 5, and the setting ends up on.
        // Clicking again turns it off with a toast and starts no editor.
        switchBtn.performClick();
        setInEditor(settings, 5);
        assertTrue(prefs().getBooleanValue("openGesturePwd"));

        switchBtn.performClick();
        assertFalse(prefs().getBooleanValue("openGesturePwd"));
        assertEquals("手势密码已关闭！", ShadowToast.getTextOfLatestToast());

        // While the setting is off, modify is refused: nothing is started and a toast explains
        // why.
        settings.findViewById(R.id.updateGesturePwd).performClick();
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        assertEquals("手势密码为关闭状态，不可进行修改", ShadowToast.getTextOfLatestToast());

        // With the flag forced on, modify starts the editor with request code 6, and a success
        // toast follows its result.
        prefs().setBooleanValue("openGesturePwd", true);
        settings.findViewById(R.id.updateGesturePwd).performClick();
        setInEditor(settings, 6);
        assertEquals("手势密码修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setGestureTwiceStoresItAndMismatchStartsOver() {
        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        // A four-node first pattern followed by a three-node second one don't match. The editor
        // shows the mismatch tip, stays open and stores nothing.
        draw(editor, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", tip(editor));
        draw(editor, 0, 1, 2);
        assertEquals("与上一次绘制不一致，请重新绘制", tip(editor));
        assertFalse(editor.isFinishing());
        assertFalse(prefs().getBooleanValue("openGesturePwd"));

        // After a mismatch the editor starts over from the first draw. Two matching draws of 0,1,2
        // then finish it with RESULT_OK, store the node indices as the string "012" and turn the
        // flag on.
        draw(editor, 0, 1, 2);
        assertEquals("请再次绘制手势密码", tip(editor));
        draw(editor, 0, 1, 2);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("012", prefs().getStringValue("gesturePwd"));
        assertTrue(prefs().getBooleanValue("openGesturePwd"));
    }

    @Test
    public void resetStartsOverAndCancelCloses() {
        GestureEditActivity editor = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
        draw(editor, 4, 5, 8);
        // Reset after one draw discards it, so the next draw counts as the first again and asks
        // for confirmation.
        editor.findViewById(R.id.text_reset).performClick();
        assertEquals("请绘制手势密码", tip(editor));
        draw(editor, 4, 5, 8);
        assertEquals("请再次绘制手势密码", tip(editor));
        assertFalse(editor.isFinishing());
        // Cancel finishes the editor before confirmation, leaving the flag off.
        editor.findViewById(R.id.text_cancel).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(prefs().getBooleanValue("openGesturePwd"));
    }

    /**
     * With a stored pattern and the flag on (set by the caller), building MainActivity starts
     * GestureVerifyActivity. The helper checks that and builds the verifier from the same intent,
     * so each call yields a fresh verifier.
     */
    private static GestureVerifyActivity verifyFromLaunch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GestureVerifyActivity.class, started).setup().get();
    }

    @Test
    public void checkGestureAtLaunch() {
        prefs().setStringValue("gesturePwd", "0124");
        prefs().setBooleanValue("openGesturePwd", true);
        GestureVerifyActivity verify = verifyFromLaunch();
        // The stored pattern is "0124", so 0,1,2 is rejected and 0,1,2,4 finishes the verifier.
        // Back in between is swallowed, so the lock cannot be skipped.
        draw(verify, 0, 1, 2);
        assertEquals("手势密码错误", tip(verify));
        verify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(verify.isFinishing());
        draw(verify, 0, 1, 2, 4);
        assertTrue(verify.isFinishing());

        // 忘记手势密码：LoginActivity 带 flag 登录成功后 RESULT_CODE 为 22
        verify = verifyFromLaunch();
        // Forget-gesture opens LoginActivity for result with the flag extra true. The test stands
        // in for a successful login by setting RESULT_CODE to 22 and then delivering a cancelled
        // result. The verifier still finishes and resets the field to 0, so the static code, not
        // the result code, carries the outcome.
        verify.findViewById(R.id.text_forget_gesture).performClick();
        Intent login = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("flag", false));
        GestureVerifyActivity.RESULT_CODE = 22;
        shadowOf(verify).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(verify.isFinishing());
        assertEquals(0, GestureVerifyActivity.RESULT_CODE);

        // 用其他账号登录：LoginActivity 上任意点击即登出并关闭手势密码
        verify = verifyFromLaunch();
        // Other-account opens LoginActivity with hideForgetAndReg. A tap on its login button
        // finishes it, and passing its result code back closes the verifier.
        verify.findViewById(R.id.text_other_account).performClick();
        login = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertTrue(login.getBooleanExtra("hideForgetAndReg", false));
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginActivity.findViewById(R.id.loginBtn).performClick();
        assertTrue(loginActivity.isFinishing());
        shadowOf(verify).receiveResult(login, shadowOf(loginActivity).getResultCode(), null);
        assertTrue(verify.isFinishing());
    }
}
