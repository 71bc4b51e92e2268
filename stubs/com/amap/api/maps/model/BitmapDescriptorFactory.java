/*
 * Stand-in for the AMap map SDK: makes marker icons. defaultMarker(hue) is the default pin in the
 * colour of that hue (degrees on the colour wheel, 0 red, 120 green, 240 blue).
 */
package com.amap.api.maps.model;

import android.graphics.Color;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        float h = ((hue % 360f) + 360f) % 360f;
        return new BitmapDescriptor(Color.HSVToColor(new float[]{h, 1f, 0.9f}));
    }
}
