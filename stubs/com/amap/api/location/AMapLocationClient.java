/*
 * Stand-in for the AMap location SDK's client (the device's positioning, which can't be had
 * here). There is no GPS: the position is a setting of the run. A test or the start command sets
 * it with AMapLocationClient.setTestFix(lat, lon, address, cityCode), or the JVM is started with
 * -Damap.fix=lat,lon,address[,cityCode]. startLocation() reports that fix (error code 0) to the
 * listener on the main looper, like the async SDK; with no fix set it reports error code
 * ERROR_NO_FIX. While a client is started, a new setTestFix (the device moved) is reported to it
 * again. stopLocation()/onDestroy() end the reports.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    /** Error code reported when the run has set no fix. */
    public static final int ERROR_NO_FIX = 12;

    private static final List<AMapLocationClient> started = new ArrayList<AMapLocationClient>();
    private static double[] fixLatLon;
    private static String fixAddress;
    private static String fixCityCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    /** Test hook: sets the position that every client reports, and reports it to started ones. */
    public static void setTestFix(double latitude, double longitude, String address, String cityCode) {
        fixLatLon = new double[]{latitude, longitude};
        fixAddress = address;
        fixCityCode = cityCode;
        for (AMapLocationClient c : new ArrayList<AMapLocationClient>(started)) {
            c.report();
        }
    }

    /** Test hook: forgets the set fix, so clients report ERROR_NO_FIX. */
    public static void clearTestFix() {
        fixLatLon = null;
        fixAddress = null;
        fixCityCode = null;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started.contains(this)) started.add(this);
        report();
    }

    public void stopLocation() {
        started.remove(this);
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        final AMapLocation location = currentFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && started.contains(AMapLocationClient.this)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private AMapLocation currentFix() {
        if (fixLatLon == null) readProperty();
        AMapLocation location = new AMapLocation(String.valueOf(option.getLocationMode()));
        location.setTime(System.currentTimeMillis());
        if (fixLatLon == null) {
            location.setErrorCode(ERROR_NO_FIX);
            location.setErrorInfo("no position available (no fix set for this run)");
            return location;
        }
        location.setLatitude(fixLatLon[0]);
        location.setLongitude(fixLatLon[1]);
        location.setAddress(fixAddress);
        location.setCityCode(fixCityCode);
        location.setErrorCode(0);
        location.setErrorInfo("success");
        return location;
    }

    /** -Damap.fix=lat,lon,address[,cityCode] */
    private static void readProperty() {
        String value = System.getProperty("amap.fix");
        if (value == null || value.trim().length() == 0) return;
        String[] parts = value.split(",", 4);
        if (parts.length < 3) return;
        try {
            fixLatLon = new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return;
        }
        fixAddress = parts[2].trim();
        fixCityCode = parts.length > 3 ? parts[3].trim() : null;
    }
}
