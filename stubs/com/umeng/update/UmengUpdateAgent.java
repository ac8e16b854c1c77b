/*
 * Stand-in for Umeng's update service, which no registry serves and which is not rebuilt here:
 * the check runs and finds no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "update check for " + context.getPackageName() + ": no update");
    }
}
