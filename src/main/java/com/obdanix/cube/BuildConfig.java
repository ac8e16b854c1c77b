package com.obdanix.cube;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
