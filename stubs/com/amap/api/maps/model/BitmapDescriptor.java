/*
 * Stand-in for the AMap map SDK: a marker's icon. The stand-in map draws a marker as a round pin
 * in this colour.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
    private final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
