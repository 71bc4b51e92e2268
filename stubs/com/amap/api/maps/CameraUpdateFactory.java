/*
 * Stand-in for the AMap map SDK: makes camera changes. newLatLngSpan (fit points into the view) is
 * the stand-in's own, used by its route overlay.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, 0f, null, 0);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(Float.NaN, -1f, null, 0);
    }

    public static CameraUpdate newLatLngSpan(List<LatLng> points, int paddingPx) {
        return new CameraUpdate(Float.NaN, 0f, new ArrayList<LatLng>(points), paddingPx);
    }
}
