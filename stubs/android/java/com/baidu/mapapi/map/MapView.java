/*
 * Stand-in for the map SDK (not served by any registry; the real one is a native map renderer).
 * Only what the app calls, plus a way to read back what was drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws no map tiles: a plain background with the overlays' lines and markers, placed around the
 * status target at the status zoom (256 px per 360 degrees at zoom 0, doubling each level).
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SDKInitializer.getContext(); // throws, as the SDK does, when initialize was not called
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        MapStatus status = map.getMapStatus();
        if (status == null || status.target == null) {
            return;
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        for (Overlay overlay : map.getOverlays()) {
            options.add(overlay.getOptions());
        }
        Collections.sort(options, new Comparator<OverlayOptions>() {
            @Override
            public int compare(OverlayOptions a, OverlayOptions b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        for (OverlayOptions o : options) {
            if (o instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) o;
                Path path = new Path();
                for (LatLng p : line.getPoints()) {
                    float[] xy = toScreen(p, status.target, scale);
                    if (path.isEmpty()) {
                        path.moveTo(xy[0], xy[1]);
                    } else {
                        path.lineTo(xy[0], xy[1]);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getWidth());
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            } else if (o instanceof MarkerOptions && ((MarkerOptions) o).getPosition() != null) {
                MarkerOptions marker = (MarkerOptions) o;
                float[] xy = toScreen(marker.getPosition(), status.target, scale);
                if (marker.getIcon() != null) {
                    Bitmap icon = marker.getIcon().getBitmap();
                    // the icon's bottom centre sits on the point
                    canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), null);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF3385FF);
                    canvas.drawCircle(xy[0], xy[1], 12, paint);
                }
            }
        }
    }

    /** Equirectangular: east is right, north is up, longitude shrunk by cos(latitude). */
    private float[] toScreen(LatLng p, LatLng center, double scale) {
        double cos = Math.cos(Math.toRadians(center.latitude));
        float x = (float) (getWidth() / 2.0 + (p.longitude - center.longitude) * scale * cos);
        float y = (float) (getHeight() / 2.0 - (p.latitude - center.latitude) * scale);
        return new float[] { x, y };
    }
}
