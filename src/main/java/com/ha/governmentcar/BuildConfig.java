package com.ha.governmentcar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
