package com.obdanix.cube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Properties;

import backend.StubBackend;

public abstract class AppTestBase {

    private final Properties savedProperties = (Properties) System.getProperties().clone();
    protected StubBackend backend;

    /** Starts the stub backend (user alice / s3cret) and sends the app's HTTP to it. */
    protected void startBackend() throws Exception {
        backend = StubBackend.start(Collections.singletonMap("alice", "s3cret"));
        backend.useAsProxy();
    }

    @After
    public void restore() {
        if (backend != null) {
            backend.stop();
        }
        System.setProperties(savedProperties);
    }

    /** Starts the launcher activity that the manifest names, as the launcher does. */
    protected static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until the latest (progress) dialog is closed, 5 s at most. */
    protected static void awaitDialogClosed() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
        }
    }
}
