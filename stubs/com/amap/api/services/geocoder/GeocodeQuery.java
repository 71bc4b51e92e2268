/*
 * Stand-in for the AMap search SDK: a geocode query, an address and the city to search in (the
 * stand-in's address table is not split by city, so the city is taken but not needed).
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
