/*
 * Stand-in for the AMap map SDK: a marker placed on the stand-in map (AMap.addMarker). It can be
 * hidden or removed; the map redraws when it changes.
 */
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;
    private final Runnable onChange;
    private boolean visible = true;
    private boolean removed;

    /** Made by the stand-in AMap; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public void remove() {
        removed = true;
        onChange.run();
    }
}
