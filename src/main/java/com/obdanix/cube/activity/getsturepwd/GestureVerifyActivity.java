package com.obdanix.cube.activity.getsturepwd;

import android.app.Activity;

// TEMPORARY: replaced by issue 6
public class GestureVerifyActivity extends Activity {
    public static int RESULT_CODE;
}
