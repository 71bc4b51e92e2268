/*
 * Stand-in for the AMap (高德) map SDK's map controller (the real renderer can't be had here).
 * It keeps the map's state for the stand-in MapView to draw: camera (centre and zoom), markers,
 * route lines, controls and the "my location" layer. With a LocationSource set and the layer
 * enabled it activates the source and shows (and first centres on) the positions it reports.
 * getMapScreenShot hands, on the main looper, a Bitmap of the MapView as drawn (null while the
 * view has no size). addLine/removeLine are the stand-in's own, for its route overlay.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 22f;

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };
    private final UiSettings uiSettings = new UiSettings(redraw);
    final List<Marker> markers = new ArrayList<Marker>();
    final List<List<LatLng>> lines = new ArrayList<List<LatLng>>();
    LatLng target;
    float zoom = 10f;
    Location myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean activated;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean centredOnFix;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location == null || !activated) return;
                    myLocation = location;
                    if (target == null || (myLocationType == LOCATION_TYPE_LOCATE && !centredOnFix)) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                        centredOnFix = true;
                    }
                    view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    UiSettings settings() {
        return uiSettings;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (activated) {
            activated = false;
            locationSource.deactivate();
        }
        locationSource = source;
        updateActivation();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateActivation();
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
        centredOnFix = false;
    }

    private void updateActivation() {
        boolean want = myLocationEnabled && locationSource != null;
        if (want && !activated) {
            activated = true;
            locationSource.activate(myLocationListener);
        } else if (!want && activated) {
            activated = false;
            myLocation = null;
            locationSource.deactivate();
            view.invalidate();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Stand-in's own: draws a line through the points (kept until removeLine or clear). */
    public void addLine(List<LatLng> points) {
        lines.add(points);
        view.invalidate();
    }

    /** Stand-in's own: takes away a line given to addLine. */
    public void removeLine(List<LatLng> points) {
        lines.remove(points);
        view.invalidate();
    }

    public void clear() {
        for (Marker m : markers) m.remove();
        markers.clear();
        lines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.span != null && !update.span.isEmpty()) fit(update.span, update.paddingPx);
        if (!Float.isNaN(update.zoomTo)) zoom = update.zoomTo;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
        view.invalidate();
    }

    private void fit(List<LatLng> points, int padding) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        target = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
        int w = view.getWidth() > 0 ? view.getWidth() : 256;
        int h = view.getHeight() > 0 ? view.getHeight() : 256;
        double lonSpan = (maxLon - minLon) * Math.cos(Math.toRadians(target.latitude));
        double latSpan = maxLat - minLat;
        double pxPerDegree = Math.min(Math.max(1, w - 2 * padding) / Math.max(lonSpan, 1e-9),
                Math.max(1, h - 2 * padding) / Math.max(latSpan, 1e-9));
        zoom = (float) (Math.log(pxPerDegree * 360 / 256) / Math.log(2));
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        Bitmap shot = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
        }
        final Bitmap bitmap = shot;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    /** Called by MapView.onDestroy: the location layer lets go of its source. */
    void destroy() {
        myLocationEnabled = false;
        updateActivation();
        handler.removeCallbacksAndMessages(null);
    }
}
