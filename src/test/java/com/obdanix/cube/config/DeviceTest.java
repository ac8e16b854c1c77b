/*
 * Checks that Configs.initConfig fills its static device fields from a running activity, and that
 * volume keys step the music stream. The volume test runs the same steps on two different
 * BaseActivity subclasses, showing the handling is shared through the base class.
 */
package com.obdanix.cube.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import com.obdanix.cube.activity.base.BaseActivity;
import com.obdanix.cube.activity.login.LoginActivity;
import com.obdanix.cube.activity.more.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void initConfigFillsDeviceInfo() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Configs.initConfig(activity);
        assertEquals("1.0.0", Configs.version);
        assertTrue(Configs.screenwidth > 0 && Configs.screenheight > 0);
        assertEquals(Build.MODEL, Configs.deviceModel);
        // The user agent is expected to be the bare device model, the same value as deviceModel.
        assertEquals(Build.MODEL, Configs.userAgent);
        assertEquals(Build.VERSION.RELEASE, Configs.platformVer);
    }

    @Test
    public void volumeKeysStepTheMusicVolume() {
        for (Class<? extends BaseActivity> screen : Arrays.asList(FeedBackActivity.class, LoginActivity.class)) {
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The start volume is reset to 5 for each screen so each loop run is independent. One
            // up gives 6 and two downs give 4, so each press moves STREAM_MUSIC by exactly one
            // step.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
