/*
 * Shows the user's live position on an AMap map and runs a two-step check-in for one attendance
 * record: start, then end. Start takes the coordinates that the location callback stored in the
 * address tag, saves them in a local LocationInfo row keyed by attendanceId, and posts the start
 * request. End geocodes the visit address and rejects a fix more than MAX_ERRO_DISTANCE from it.
 * It then plans a bus route from the saved or geocoded start to the current fix, draws the route,
 * screenshots the map and posts the end request with the route distance. Failures go through a
 * Handler that toasts and closes the screen, and the shared net_count field tells initResultData
 * which request a response answers.
 */
package com.telbelia.ocr.zhan_ye.activity.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.LocationInfo;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.QianDaoDetilsAcitivty;
import com.telbelia.ocr.zhan_ye.bean.Attendance;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.internal.Util;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 签到详情地图
 */
public class QianDaoDetilsMapAcitivty extends BaseActivity implements LocationSource,
        AMapLocationListener, RouteSearch.OnRouteSearchListener {

    /**
     * Shown only in the end layout; initStartType and initEndType always show exactly one of the
     * two buttons.
     */
    Button mapEnd;

    private ViewGroup bit;
    //开始签到
    Button mapStart;
    //地址值 ,地址详情
    TextView address;

    /**
     * Its text is set by initStartType or initEndType.
     */
    TextView mapTitle;
    /**
     * Obtained once in init from mapView; route drawing and screenshots both go through it.
     */
    private AMap aMap;
    private MapView mapView;
    private UiSettings mUiSettings;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query query;// Poi查询条件类
    private TextView tv;
    private Marker geoMarker;
    private String keyWord = "\u5317\u4eac\u5e02\u5e02\u653f\u5e9c";
    /**
     * Message codes posted to handler by the end check-in chain; each one except
     * END_BITMAP_WRITE_OK closes the screen through dismissDialog with a toast.
     */
    private static final int END_LOCATION_ERROR = 1;
    private static final int END_LOCATION_TOO_FAR = 2;
    private static final int END_TOTAL_DISTANCE_TOO_SHORT = 3;
    private static final int END_BITMAP_IS_NULL = 4;
    private static final int END_BITMAP_WRITE_OK = 5;
    private static final int END_BITMAP_WRITE_FALSE = 6;
    /**
     * Route destination, set in getBusRote to the current fix rather than to the geocoded visit
     * address.
     */
    private LatLonPoint endLatLonPoint;
    /**
     * Largest allowed straight-line distance in meters between the current fix and the geocoded
     * visit address, compared in checkIsOk.
     */
    public static final int MAX_ERRO_DISTANCE = 1000;

    //终点坐标
    private LatLonPoint finallEndLatLonPoint;

    /**
     * Created by end on its first tap and hidden by dismissDialog, by the net_count 2 response or
     * by onDestroy.
     */
    private ProgressDialog progressDialog;
    //定位资源
    private LocationSource.OnLocationChangedListener mListener;
    //位置客户端
    private AMapLocationClient mlocationClient;
    //客户端声明
    private AMapLocationClientOption mLocationOption;

    /**
     * Terminal step of every failed end path: it shows msg when it is non-empty, hides the
     * progress dialog and closes the activity.
     */
    private void dismissDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // finish runs even for a null msg, so geocode and route error codes also close the screen
        // after their own toast.
        finish();
    }

    //首次定位成功时缩放地图
    private boolean isFirst = true;
    /**
     * Last successful fix from onLocationChanged, null until the first one arrives; with it null,
     * queryAddress fails inside its try and posts END_LOCATION_ERROR.
     */
    private AMapLocation amapLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        // init runs only after the map view has received onCreate with the saved state; the other
        // lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected int getResId() {
        return R.layout.map;
    }

    @Override
    protected void initView() {
        mapTitle = $(R.id.map_title);
        address = $(R.id.map_address);
        mapStart = $(R.id.map_start);
        mapEnd = $(R.id.map_end);
        // Kept apart from bean; the net_count 2 response fetches the record by this object's
        // attendanceId, and the net_count 3 response replaces it.
        attendance = (Attendance) getIntent().getSerializableExtra("data");
    }


    //本地数据库
    private DbManager db;
    private Attendance bean;

    @Override
    protected void initData() {
        // signFlagBegin "1" selects the start layout, otherwise signFlagEnd "1" selects the end
        // layout; with neither flag set, both buttons keep the visibility from the layout file.
        bean = (Attendance) getSerializableData();
        if ("1".equals(bean.signFlagBegin)) {//已经开始签到
            initStartType();
        } else if ("1".equals(bean.signFlagEnd)) {
            initEndType();
        }
        LocationInfo info = null;
        try {
            // db is opened here and reused by saveToDb, getBusRote and initResultData; any
            // exception while opening is swallowed.
            db = x.getDb(null);
            // At most one LocationInfo row per attendanceId is looked up; findFirst returns null
            // when none exists. The row is written by start (saveToDb), not here.
            info = db.selector(LocationInfo.class).where("attendanceId", "=", bean.attendanceId).findFirst();
        } catch (Exception e) {
        }
    }

    /**
     * Also called after a successful start response, so the same screen goes straight on to the
     * end check-in.
     */
    private void initEndType() {
        initHeader("结束地点");
        mapTitle.setText("结束签到位置");
        mapEnd.setVisibility(View.VISIBLE);
        mapStart.setVisibility(View.GONE);
    }


    private void initStartType() {
        initHeader("出发地点");
        mapTitle.setText("出发起始位置");
        mapStart.setVisibility(View.VISIBLE);
        mapEnd.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
    }

    private Attendance attendance;

    /**
     * Responses are told apart by net_count: 1 after start, 2 after the end request from
     * sendPicToServer, 3 after the follow-up record fetch. A false result only toasts its memo and
     * leaves net_count unchanged.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (net_count == 3) {
                // The record returned by the fetch replaces attendance and is handed on under the
                // key "attendance".
                attendance = result.attendance;
                UIUtil.toast("结束签到成功");
                //跳转到签到详情界面并结束此界面
                Intent intent = new Intent(context, QianDaoDetilsAcitivty.class);
                Bundle b = new Bundle();
                b.putSerializable("attendance",attendance);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            } else if (net_count == 1) {//开始签到
                //开始签到
                UIUtil.toast("出发签到成功");
                // Start succeeded, so the screen stays open and switches to the end layout.
                initEndType();
            } else {//结束签到
                //移除掉数据库,
                if (progressDialog != null) progressDialog.dismiss();
                // Removes the start row that saveToDb wrote, so a later end run for the same
                // attendanceId would geocode addressBegin instead.
                try {
                    LocationInfo info2 = db.selector(LocationInfo.class).where("attendanceId", "=", bean.attendanceId).findFirst();
                    if (info2 != null)
                        db.delete(info2);//同步删除数据库
                } catch (DbException e) {
                    e.printStackTrace();
                }
                //根据签到attendanceId
                net_count = 3;
                // The shared request map is cleared so no end-request fields remain; because
                // net_count is now 3, the response takes the first branch.
                map.clear();
                map.put("attendanceId", attendance.attendanceId);
                getResultData(URLHelper_ZhanYe.getAttendance(), map);

            }
        } else {
            UIUtil.toast(result.memo);
        }
    }

    //AMap的初始化
    private void init() {
        // Configures the map once; making this activity the location source with my-location
        // enabled makes the map call activate, which starts updates.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setScaleControlsEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
            //是否允许手势旋转
            mUiSettings.setRotateGesturesEnabled(false);
            //是否允许手势自动倾斜
            mUiSettings.setTiltGesturesEnabled(false);

            // Hue 240 gives a blue default pin; nothing else in this class moves the marker.
            geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0f)));

        }
    }


    /**
     * Saves the current fix locally through saveToDb first, so the end step can route from where
     * the user started, then posts signBegin with the displayed address text.
     */
    public void start(View v) {
        String tag = address.getTag() == null ? "0_0" : (String) address.getTag();
        String[] tags = tag.split("_");
        // The tag has the form "latitude_longitude", set in onLocationChanged. A zero in either
        // part, or no fix yet, is treated as no usable fix.
        if (Float.parseFloat(tags[0]) == 0 || Float.parseFloat(tags[1]) == 0) {
            toast("经纬度有问题，请稍后尝试");
            return;
        }
        // A null tag never gets here, because its "0_0" default fails the check above.
        saveToDb(bean.attendanceId, (String) address.getTag());
        // Set before the request so initResultData handles the response as the start step.
        net_count = 1;
        //开始签到
        map.clear();
        map.put("attendanceId", bean.attendanceId);
        map.put("addressBegin", UIUtil.getText(address));
        getResultData(URLHelper_ZhanYe.signBegin(), map);
    }

    /**
     * Upserts the start coordinates for one attendanceId: it adds a new row when none exists and
     * otherwise overwrites the existing row's latitude and longitude. A new row needs id to parse
     * as a long. Any failure, including parse errors or a null db, is printed and ignored, so
     * start still sends its request.
     */
    private void saveToDb(String id, String addressTag) {
        try {
            String[] tags = addressTag.split("_");
            LocationInfo info = db.selector(LocationInfo.class).where("attendanceId", "=", id).findFirst();
            if (info == null) {
                info = new LocationInfo();
                info.setAttendanceId(Long.parseLong(id));
                info.setStartLatitude(Double.parseDouble(tags[0]));
                info.setStartLongitude(Double.parseDouble(tags[1]));
                db.save(info);
            } else {
                info.setStartLatitude(Double.parseDouble(tags[0]));
                info.setStartLongitude(Double.parseDouble(tags[1]));
                db.update(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private double latitude;
    private double longitude;

    //结束签到
    public void end(View view) {
        // Built only on the first tap; every failed path closes the activity, so the same dialog
        // lasts only while one run is in progress.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, "正在签到结束中...", false, true);
        }
        // Begins the end chain by geocoding the visit address; isEnd true routes the result to
        // getBusRote.
        queryAddress(bean.address, true);
    }

    /**
     * Geocodes addressStr asynchronously within the fix's city. MyGeocodeSearch carries isEnd, so
     * one listener class serves both the visit address and the fallback start address.
     */
    private void queryAddress(String addressStr, boolean isEnd) {
        try {
            // The city code of the latest successful fix limits the geocode search to the current city.
            GeocodeQuery query = new GeocodeQuery(addressStr, amapLocation.getCityCode());
            GeocodeSearch geocodeSearcher = new GeocodeSearch(this);
            geocodeSearcher.setOnGeocodeSearchListener(new MyGeocodeSearch(isEnd));
            geocodeSearcher.getFromLocationNameAsyn(query);
        } catch (Exception e) {
            handler.sendEmptyMessage(QianDaoDetilsMapAcitivty.END_LOCATION_ERROR);
        }
    }

    private boolean isFirstGetAdaress = true;

    /**
     * 根据地址名称 获取经纬度
     */
    private class MyGeocodeSearch implements GeocodeSearch.OnGeocodeSearchListener {
        private boolean isEndAddress;

        public MyGeocodeSearch(boolean isEnd) {
            isEndAddress = isEnd;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        }

        /**
         * Only the first match is used. An empty result posts END_LOCATION_ERROR; codes 27 and 32
         * get network and key messages, and any non-zero code closes the screen after its toast.
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            if (rCode == 0) {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    if (isEndAddress) {
                        finallEndLatLonPoint = address.getLatLonPoint();
                        getBusRote();
                    } else {
                        getBusRoteAgain(address.getLatLonPoint());
                    }
                } else {
                    handler.sendEmptyMessage(END_LOCATION_ERROR);
                }

            } else if (rCode == 27) {
                ToastUtil.show(QianDaoDetilsMapAcitivty.this, R.string.error_network);
            } else if (rCode == 32) {
                ToastUtil.show(QianDaoDetilsMapAcitivty.this, R.string.error_key);
            } else {
                ToastUtil.show(QianDaoDetilsMapAcitivty.this,
                        getString(R.string.error_other) + rCode);
            }
            if (rCode != 0)
                dismissDialog(null);
        }
    }


    /**
     * Runs only for the visit address. The current fix must lie within MAX_ERRO_DISTANCE of it: at
     * 800 m the check passes, while at 1200 m END_LOCATION_TOO_FAR is posted and the screen
     * closes.
     */
    private void getBusRote() {
        if (!checkIsOk(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), new LatLng(finallEndLatLonPoint.getLatitude(), finallEndLatLonPoint.getLongitude()))) {
            handler.sendEmptyMessage(END_LOCATION_TOO_FAR);
            return;
        }
        // Must be set before either branch below, because getBusRoteAgain reads it as the route
        // end whether the start comes from the database or from a second geocode.
        endLatLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        LocationInfo locationInfo = null;
        try {
            // A DbException leaves locationInfo null, so the start falls back to geocoding
            // addressBegin.
            locationInfo = db.selector(LocationInfo.class).where("attendanceId", "=", bean.attendanceId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // With no stored start row, the start point is geocoded from addressBegin with isEnd
        // false, so that result goes straight to getBusRoteAgain. An empty addressBegin closes the
        // screen with a toast.
        if (locationInfo == null) {
            if (TextUtils.isEmpty(bean.addressBegin))
                dismissDialog("出发地址为空");
            else
                queryAddress(bean.addressBegin, false);

        } else {
            // Coordinates saved by start through saveToDb.
            LatLonPoint startLatLonPoint = new LatLonPoint(locationInfo.getStartLatitude(), locationInfo.getStartLongitude());
            getBusRoteAgain(startLatLonPoint);
        }
    }

    /**
     * 公交寻板
     *
     * @param startLatLonPoint 开始地址
     */
    private void getBusRoteAgain(LatLonPoint startLatLonPoint) {
        // Bus route from the given start to endLatLonPoint in the fix's city, with 0 for both mode
        // and night flag; the result arrives in onBusRouteSearched on this activity.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, amapLocation.getCityCode(), 0);
        routeSearch.calculateBusRouteAsyn(query);
    }


    /***
     * 计算两点距离
     *
     * @param latlng1 点1
     * @param latlng2 点2
     * @return true 小于1km，false 大于1km
     */
    private boolean checkIsOk(LatLng latlng1, LatLng latlng2) {
        //计算两点之间的距离
        return AMapUtils.calculateLineDistance(latlng2, latlng1) <= MAX_ERRO_DISTANCE;
    }

    private BusRouteResult busRouteResult;
    /**
     * Route length in meters from the first bus path; sendPicToServer converts it in place to
     * whole kilometers.
     */
    private float distance;

    /**
     * On success the first path is drawn on a cleared map, fitted to the view and zoomed out one
     * more level, and the screenshot follows 1500 ms later. A result with no paths posts
     * END_TOTAL_DISTANCE_TOO_SHORT, and any non-zero code toasts and closes the screen.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                busRouteResult = result;
                BusPath busPath = busRouteResult.getPaths().get(0);
                distance = busPath.getDistance();
                aMap.clear();
                BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
                        busPath, busRouteResult.getStartPos(),
                        busRouteResult.getTargetPos());
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.setNodeIconVisibility(false);
                routeOverlay.zoomToSpan();
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScreenShot();
                    }
                }, 1500);
            } else {
                handler.sendEmptyMessage(END_TOTAL_DISTANCE_TOO_SHORT);
            }
        } else if (errorCode == 27) {
            toast(getResources().getString(R.string.error_network));
        } else if (errorCode == 32) {
            toast(getResources().getString(R.string.error_key));
        } else {
            toast(getResources().getString(R.string.error_other) + errorCode);
        }
        if (errorCode != 0)
            dismissDialog(null);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // mListener receives each good fix so the map can draw the location dot; the client is
        // built once, and startLocation keeps sending fixes to onLocationChanged until deactivate.
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
            }
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//开启位置
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener first makes onLocationChanged ignore late callbacks; the client is
        // destroyed and nulled so a later activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a successful fix is stored, so a failed callback keeps the last good one.
        // Its coordinates and city code are later used for geocoding and routing.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                this.amapLocation = amapLocation;
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                address.setText(amapLocation.getAddress());
                // start reads coordinates from this tag, not from amapLocation; for example, a fix
                // at 31.23, 121.47 stores "31.23_121.47".
                address.setTag(amapLocation.getLatitude() + "_" + amapLocation.getLongitude());
                // Zoom 22 is applied on the first good fix only, so later fixes keep the user's
                // zoom.
                if (isFirst) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(22f));
                    isFirst = !isFirst;
                }
            } else {
                // The toast carries the location client's error code and message.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                toast(errText);
            }
        }
    }

    //获取终点签到所需的位置信息
    private void getEndPosition() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LocationInfo info = db.selector(LocationInfo.class).where("attendanceId", "=", bean.attendanceId).findFirst();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Created with the activity, so its messages run on the main thread; the screenshot callback
     * and geocode failures reach dismissDialog or sendPicToServer through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case END_LOCATION_ERROR://搜索不到外访地点
                    dismissDialog("搜索不到外访地点");
                    break;
                case END_LOCATION_TOO_FAR:
                    dismissDialog("距离外访位置超过1km，无法完成此定位");
                    break;
                case END_TOTAL_DISTANCE_TOO_SHORT:
                    dismissDialog("距离太近，无法规划公交路线");
                    break;
                case END_BITMAP_IS_NULL:
                    dismissDialog("截屏失败");
                    break;
                case END_BITMAP_WRITE_OK:
                    sendPicToServer();
                    break;
                case END_BITMAP_WRITE_FALSE:
                    dismissDialog("存储图片失败");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Hides a dialog still open from an end run that has not finished.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Captures the map with the drawn route and writes it to Constant.SHORT_CUT_PIC_PATH as a JPEG
     * at quality 80, replacing any earlier file. The outcome is posted to handler: a null bitmap,
     * a successful write, or a failed write when compress returns false or the file cannot be
     * opened.
     */
    private void getScreenShot() {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                if (null == bitmap) {
                    handler.sendEmptyMessage(END_BITMAP_IS_NULL);
                } else {
                    try {
                        FileOutputStream fos = new FileOutputStream(Constant.SHORT_CUT_PIC_PATH);

                        boolean b = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        try {
                            fos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Errors on close are ignored; only compress's return value decides
                        // success.
                        Util.closeQuietly(fos);
                        if (b) {
                            handler.sendEmptyMessage(END_BITMAP_WRITE_OK);
                        } else {
                            handler.sendEmptyMessage(END_BITMAP_WRITE_FALSE);
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(END_BITMAP_WRITE_FALSE);
                    }
                }
            }
        });
    }


    private void sendPicToServer() {
        // Converts meters to whole kilometers by adding 0.1 and rounding: 2350 m gives 2.45, which
        // rounds to 2, and 2400 m gives 2.5, which rounds to 3. Anything under about 400 m rounds
        // to 0, and the next line raises it to 1.
        distance = Math.round(distance / 1000f + 0.1f);
        distance = distance == 0 ? 1 : distance;
        // net_count 2 sends the response to the branch that deletes the start row and fetches the
        // updated record.
        net_count = 2;
        map.clear();
        map.put("attendanceId", bean.attendanceId);
        // addressEnd is the displayed address text of the latest fix.
        map.put("addressEnd", UIUtil.getText(address));
        map.put("distance", (int) distance);
        getResultData(URLHelper_ZhanYe.signEnd(), map);
    }


}
