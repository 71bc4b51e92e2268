/*
 * Stand-in for the AMap map SDK: the map's controls. The stand-in MapView draws a compass mark and
 * a scale bar when they are enabled; it has no gestures, so rotate/tilt are only kept.
 */
package com.amap.api.maps;

public class UiSettings {
    boolean compassEnabled;
    boolean scaleControlsEnabled;
    boolean myLocationButtonEnabled;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;
    private final Runnable onChange;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        onChange.run();
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        onChange.run();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        onChange.run();
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
