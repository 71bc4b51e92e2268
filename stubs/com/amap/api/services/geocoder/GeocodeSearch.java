/*
 * Stand-in for the AMap geocode service (a server that can't be had here). Addresses are looked up
 * in a small table that the run supplies: GeocodeSearch.register(address, lat, lon) (a test or
 * the start command calls it; clearRegistered() empties it). getFromLocationNameAsyn answers on
 * the main looper like the async SDK: code 0 with the registered point, code 0 with an empty list
 * for an address not in the table, or AMapException.CODE_INVALID_PARAMETER for a query without an
 * address. The address is matched exactly, ignoring outer spaces.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeocodeSearch {
    private static final Map<String, LatLonPoint> table = new HashMap<String, LatLonPoint>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    /** Test hook: the point that a geocode of this address finds. */
    public static synchronized void register(String address, double latitude, double longitude) {
        table.put(address.trim(), new LatLonPoint(latitude, longitude));
    }

    /** Test hook: empties the address table. */
    public static synchronized void clearRegistered() {
        table.clear();
    }

    private static synchronized LatLonPoint lookUp(String address) {
        return table.get(address.trim());
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final GeocodeResult result;
        final int code;
        if (query == null || query.getLocationName() == null || query.getLocationName().trim().length() == 0) {
            result = null;
            code = AMapException.CODE_INVALID_PARAMETER;
        } else {
            List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
            LatLonPoint point = lookUp(query.getLocationName());
            if (point != null) found.add(new GeocodeAddress(point));
            result = new GeocodeResult(found);
            code = AMapException.CODE_SUCCESS;
        }
        final OnGeocodeSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onGeocodeSearched(result, code);
            }
        });
    }
}
