/*
 * Stand-in for the AMap route service (a server that can't be had here). calculateBusRouteAsyn
 * computes the route from the query's two points itself: the straight path, its length the
 * haversine distance in metres. It answers on the main looper like the async SDK: code 0 with that
 * one path; code 0 with no path when the points are under 1 m apart (nothing to route); or
 * AMapException.CODE_INVALID_PARAMETER when a point is missing.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** The mode, city and night flag are taken but not needed: the stand-in's route is straight. */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public RouteSearch(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query == null ? null : query.getFromAndTo();
        final BusRouteResult result;
        final int code;
        if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
            result = null;
            code = AMapException.CODE_INVALID_PARAMETER;
        } else {
            float metres = AMapUtils.calculateLineDistance(
                    new LatLng(ft.getFrom().getLatitude(), ft.getFrom().getLongitude()),
                    new LatLng(ft.getTo().getLatitude(), ft.getTo().getLongitude()));
            List<BusPath> paths = new ArrayList<BusPath>();
            if (metres >= 1f) paths.add(new BusPath(metres));
            result = new BusRouteResult(paths, ft.getFrom(), ft.getTo());
            code = AMapException.CODE_SUCCESS;
        }
        final OnRouteSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onBusRouteSearched(result, code);
            }
        });
    }
}
