/*
 * Stand-in for the AMap map SDK: a change of the map's camera (zoom level, centre, or a span of
 * points to fit), applied by AMap.moveCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class CameraUpdate {
    final float zoomTo;
    final float zoomBy;
    final List<LatLng> span;
    final int paddingPx;

    CameraUpdate(float zoomTo, float zoomBy, List<LatLng> span, int paddingPx) {
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
        this.span = span;
        this.paddingPx = paddingPx;
    }
}
