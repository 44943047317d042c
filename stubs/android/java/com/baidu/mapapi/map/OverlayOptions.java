/*
 * Stand-in for the map SDK (not served by any registry; the real one is a native map renderer).
 * Only what the app calls, plus a way to read back what was drawn.
 */
package com.baidu.mapapi.map;

/** What an overlay will be; the map draws overlays in zIndex order. */
public abstract class OverlayOptions {
    int zIndex;
}
