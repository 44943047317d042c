/*
 * Stand-in for the map SDK (not served by any registry; the real one is a native map renderer).
 * Only what the app calls, plus a way to read back what was drawn.
 */
package com.baidu.mapapi.map;

/** One overlay on a map, as BaiduMap.addOverlay made it. */
public class Overlay {
    private final BaiduMap map;
    private final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        map.removeOverlay(this);
    }

    /** What this overlay shows (a MarkerOptions or PolylineOptions). */
    public OverlayOptions getOptions() {
        return options;
    }
}
