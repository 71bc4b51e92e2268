/*
 * Stand-in for the AMap route service: one way found by a bus route search, with its length in
 * metres. The stand-in's way is the straight path between the two points.
 */
package com.amap.api.services.route;

public class BusPath {
    private final float distance;

    public BusPath(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
