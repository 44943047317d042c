/*
 * Stand-in for the map SDK (not served by any registry; the real one is a native map renderer).
 * Only what the app calls, plus a way to read back what was drawn.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
