/*
 * Checks that FeedBackActivity mails typed feedback over SMTP and refuses empty text. Each test
 * starts a GreenMail server on a free local port, points the mail.smtp.host and mail.smtp.port
 * system properties at it, and only then builds the activity. After each test the server is
 * stopped, so every test counts only its own messages.
 */
package com.obdanix.cube.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.obdanix.cube.AppTestBase;
import com.obdanix.cube.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppTestBase {

    /**
     * Port 0 lets the system choose a free port, which setUp reads back with getSmtp().getPort().
     */
    private final GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
    private FeedBackActivity activity;

    @Before
    public void setUp() {
        greenMail.start();
        // These properties are in place before the activity is built and before any send, so the
        // mail goes to this server.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void stopMailServer() {
        greenMail.stop();
    }

    @Test
    public void typedTextIsMailedToSupportAndThePageCloses() throws Exception {
        ((EditText) activity.findViewById(R.id.feedback_txt)).setText("希望增加夜间模式");
        // After the click the test waits for the sending dialog to close. Exactly one message must
        // then have arrived, with the fixed recipient and subject and the typed text as its
        // trimmed body, and the page must be finishing.
        activity.findViewById(R.id.fb_submit).performClick();
        awaitDialogClosed();
        assertTrue(activity.isFinishing());
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("support@app.example", received[0].getAllRecipients()[0].toString());
        assertEquals("意见反馈", received[0].getSubject());
        assertEquals("希望增加夜间模式", received[0].getContent().toString().trim());
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsRefusedAndBackCloses() {
        // Empty text gives a toast and no mail reaches the server. The back button finishes the
        // page.
        activity.findViewById(R.id.fb_submit).performClick();
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, greenMail.getReceivedMessages().length);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
