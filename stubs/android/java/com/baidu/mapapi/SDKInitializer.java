/*
 * Stand-in for the map SDK (not served by any registry; the real one is a native map renderer).
 * Only what the app calls, plus a way to read back what was drawn.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    /** Must run before a MapView is made; keeps the application context for resources. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to initialize; throws as the SDK does when it was not called. */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        }
        return appContext;
    }
}
