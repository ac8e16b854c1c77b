/*
 * Launches the app under Robolectric against StubBackend and prints what the first screen shows.
 * The output covers the launched activity, the backend port, each tab's label and whether it is
 * selected, the page loaded in the invest web view, and any activity opened next. It asserts
 * nothing.
 */
package com.obdanix.cube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdanix.cube.activity.fragment.InvestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.StubBackend;

/**
 * Starts the app as the launcher does and prints its first screen: `mvn -B test -Dtest=StartApp`
 * (README). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        backend = StubBackend.start(Collections.singletonMap("demo", "demo123"));
        backend.useAsProxy();
        // useAsProxy runs before launch so that requests made during startup reach the backend;
        // the inherited @After stops it.
        Activity activity = launch();
        int selected = activity.getResources().getColor(R.color.tab_select);
        System.out.println("Started " + activity.getClass().getName() + " (backend stand-in on port "
                + backend.getPort() + ", user demo / demo123)");
        for (int id : new int[] {R.id.investment, R.id.account, R.id.more}) {
            TextView tab = (TextView) activity.findViewById(id);
            // A tab counts as selected when its text colour equals the tab_select colour.
            System.out.println("tab: " + tab.getText() + (tab.getCurrentTextColor() == selected ? " [selected]" : ""));
        }
        System.out.println("Invest page: " + shadowOf(InvestFragment.webview).getLastLoadedUrl());
        // getNextStartedActivity takes the first queued start off the queue, so only that one
        // activity is printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("then opens: " + next.getComponent().getClassName());
        }
    }
}
