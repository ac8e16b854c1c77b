/*
 * Tests the account-password check GesturePwdActivity asks for before turning the gesture password
 * off or changing it. validate opens the dialog for a given type, types the password, presses the
 * positive button and waits for the backend's answer. setUp starts the backend and stores username
 * alice with the gesture flag on before building the activity, so the switch starts checked and
 * the check is made for that account.
 */
package com.obdanix.cube.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obdanix.cube.AppTestBase;
import com.obdanix.cube.R;
import com.obdanix.cube.activity.getsturepwd.GestureEditActivity;
import com.obdanix.cube.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GesturePwdValidateTest extends AppTestBase {

    private PreferenceUtils prefs;
    private GesturePwdActivity activity;

    @Before
    public void setUp() throws Exception {
        startBackend();
        prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setStringValue("username", "alice");
        prefs.setBooleanValue("openGesturePwd", true);
        activity = Robolectric.buildActivity(GesturePwdActivity.class).setup().get();
    }

    /** Types the password in the dialog, presses 验证 and waits for the answer. */
    private void validate(int type, String password) throws Exception {
        // The dialog is picked up as the latest alert dialog, so validatePassword must show it
        // before returning.
        activity.validatePassword(type);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitDialogClosed();
    }

    @Test
    public void rightPasswordTurnsGesturePwdOffOrOpensTheEditor() throws Exception {
        CompoundButton switchBtn = activity.findViewById(R.id.switch1);
        assertTrue(switchBtn.isChecked());
        // The right password with type 16 clears the flag and unchecks the switch, keeping the
        // stored value and the UI in step.
        validate(16, "s3cret");
        assertFalse(prefs.getBooleanValue("openGesturePwd"));
        assertFalse(switchBtn.isChecked());

        // With type 17 the right password starts the editor for result with request code 6, the
        // same code the modify button uses.
        validate(17, "s3cret");
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GestureEditActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(6, editor.requestCode);
    }

    @Test
    public void wrongPasswordFailsValidation() throws Exception {
        // A wrong password shows the failure toast and leaves the flag on.
        validate(16, "wrong");
        assertEquals("验证失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBooleanValue("openGesturePwd"));
    }
}
