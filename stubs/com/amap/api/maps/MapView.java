/*
 * Stand-in for the AMap (高德) map SDK's map view (no map tiles or renderer can be had here): a
 * plain FrameLayout that draws the AMap state it holds on a plain background: route lines,
 * markers as round pins, the "my location" point, a compass mark and a scale bar. The projection
 * is a flat one around the camera centre (256 * 2^zoom pixels per 360 degrees of longitude). The
 * lifecycle calls keep the camera across a saved state, stop drawing the map while paused, and
 * release the location layer on destroy.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_ZOOM = "amap.zoom";
    private static final String KEY_LAT = "amap.lat";
    private static final String KEY_LON = "amap.lon";

    private AMap map;
    private boolean paused;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            getMap().zoom = savedInstanceState.getFloat(KEY_ZOOM);
            if (savedInstanceState.containsKey(KEY_LAT)) {
                getMap().target = new LatLng(savedInstanceState.getDouble(KEY_LAT),
                        savedInstanceState.getDouble(KEY_LON));
            }
        }
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null) return;
        outState.putFloat(KEY_ZOOM, map.zoom);
        if (map.target != null) {
            outState.putDouble(KEY_LAT, map.target.latitude);
            outState.putDouble(KEY_LON, map.target.longitude);
        }
    }

    public void onDestroy() {
        if (map != null) map.destroy();
    }

    private double pxPerDegree() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    /** Screen x,y of a point, around the camera centre. */
    private float[] project(double lat, double lon) {
        // With no camera centre yet, each point is taken as its own centre, so every line, pin and
        // location dot is drawn in the middle of the view. This lasts until a span fit, a saved
        // state or a location fix sets a centre. The SDK's camera always has a centre.
        LatLng t = map.target != null ? map.target : new LatLng(lat, lon);
        double k = pxPerDegree();
        float x = (float) (getWidth() / 2.0 + (lon - t.longitude) * k * Math.cos(Math.toRadians(t.latitude)));
        float y = (float) (getHeight() / 2.0 - (lat - t.latitude) * k);
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        if (map == null || paused) return;
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5 * dp);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        for (List<LatLng> line : map.lines) {
            for (int i = 1; i < line.size(); i++) {
                float[] a = project(line.get(i - 1).latitude, line.get(i - 1).longitude);
                float[] b = project(line.get(i).latitude, line.get(i).longitude);
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        float r = 8 * dp;
        for (Marker m : map.markers) {
            MarkerOptions o = m.getOptions();
            if (!m.isVisible() || o.getPosition() == null) continue;
            float[] p = project(o.getPosition().latitude, o.getPosition().longitude);
            paint.setColor(o.getIcon().getColor());
            canvas.drawCircle(p[0] + (0.5f - o.getAnchorU()) * 2 * r, p[1] + (0.5f - o.getAnchorV()) * 2 * r, r, paint);
        }
        if (map.myLocation != null) {
            float[] p = project(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p[0], p[1], 7 * dp, paint);
            paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
            canvas.drawCircle(p[0], p[1], 5 * dp, paint);
        }
        drawControls(canvas, dp);
    }

    private void drawControls(Canvas canvas, float dp) {
        UiSettings ui = map.settings();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * dp);
        if (ui.compassEnabled) canvas.drawText("N ↑", 10 * dp, 20 * dp, paint);
        if (ui.myLocationButtonEnabled) canvas.drawText("◎", getWidth() - 24 * dp, getHeight() - 12 * dp, paint);
        if (ui.scaleControlsEnabled && map.target != null) {
            double metresPerPx = 111320 / pxPerDegree();
            double metres = Math.pow(10, Math.floor(Math.log10(metresPerPx * 80 * dp)));
            float len = (float) (metres / metresPerPx);
            float y = getHeight() - 12 * dp;
            paint.setStrokeWidth(2 * dp);
            canvas.drawLine(10 * dp, y, 10 * dp + len, y, paint);
            canvas.drawText(metres >= 1000 ? (long) (metres / 1000) + " km" : (long) Math.max(1, metres) + " m",
                    10 * dp, y - 4 * dp, paint);
        }
    }
}
