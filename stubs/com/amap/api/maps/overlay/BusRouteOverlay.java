/*
 * Stand-in for the AMap map SDK's bus-route overlay: draws a BusPath of the stand-in route search
 * on the stand-in map. That route is the straight path from start to target, so the overlay is one
 * line with a green start pin and a red end pin; the pins are its node icons.
 */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

import java.util.ArrayList;
import java.util.List;

public class BusRouteOverlay {
    private final AMap map;
    private final List<LatLng> line = new ArrayList<LatLng>();
    private final List<Marker> pins = new ArrayList<Marker>();
    private boolean nodeIconsVisible = true;
    private final int paddingPx;

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint target) {
        this.map = map;
        this.paddingPx = (int) (32 * context.getResources().getDisplayMetrics().density);
        line.add(new LatLng(start.getLatitude(), start.getLongitude()));
        line.add(new LatLng(target.getLatitude(), target.getLongitude()));
    }

    public void addToMap() {
        map.addLine(line);
        pins.add(map.addMarker(new MarkerOptions().position(line.get(0))
                .icon(BitmapDescriptorFactory.defaultMarker(120f))));
        pins.add(map.addMarker(new MarkerOptions().position(line.get(line.size() - 1))
                .icon(BitmapDescriptorFactory.defaultMarker(0f))));
        setNodeIconVisibility(nodeIconsVisible);
    }

    public void removeFromMap() {
        map.removeLine(line);
        for (Marker m : pins) m.remove();
        pins.clear();
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconsVisible = visible;
        for (Marker m : pins) m.setVisible(visible);
    }

    public void zoomToSpan() {
        map.moveCamera(CameraUpdateFactory.newLatLngSpan(line, paddingPx));
    }
}
