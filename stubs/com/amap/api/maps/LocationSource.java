/*
 * Stand-in for the AMap map SDK: a source of positions for the map's "my location" layer. The
 * stand-in AMap calls activate(listener) when the layer is enabled with a source set, and
 * deactivate() when it is disabled or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
