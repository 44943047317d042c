/*
 * Stand-in for the map SDK (not served by any registry; the real one is a native map renderer).
 * Only what the app calls, plus a way to read back what was drawn.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {
    /** Decodes an image resource (not an XML drawable); null if it cannot be decoded. */
    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                SDKInitializer.getContext().getResources(), resId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
