package com.obdanix.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obdanix.cube.R;
import com.obdanix.cube.activity.fragment.InvestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsThreeTabsAndLoadsInvestIndex() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("理财", ((TextView) activity.findViewById(R.id.investment)).getText().toString());
        assertEquals("http://www.invest-site.example/initIndex.do?token=",
                shadowOf(InvestFragment.webview).getLastLoadedUrl());
    }
}
