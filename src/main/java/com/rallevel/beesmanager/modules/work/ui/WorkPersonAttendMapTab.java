/*
 * Shows where one person's attendance actions of a day took place, as markers on a Baidu map.
 * initView reads the User argument, initializes the map SDK, makes a MapView the content and
 * centers it on a default point at zoom 16 while a location client starts. loadData sends a type-4
 * DayWorkRecordTask through the shared recordCallback. handleRecordResult keeps the returned
 * WorkRecord array and adds one marker per "longitude,latitude" location, centering on the last
 * one. onMarkerClick matches a tapped marker back to its record by its coordinates and pops up an
 * info window with the record's type and time; onDestroy stops location updates and releases the
 * map view.
 */
package com.rallevel.beesmanager.modules.work.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.iss.ua.common.utils.display.DisplayUtil;
import com.iss.ua.common.utils.log.LogUtil;
import com.rallevel.beesmanager.R;
import com.rallevel.common.callback.RequestCallback;
import com.rallevel.common.entity.DayWorkRecord;
import com.rallevel.common.entity.Job;
import com.rallevel.common.entity.User;
import com.rallevel.common.entity.WorkRecord;
import com.rallevel.common.modules.attend.task.AttendResultTask;
import com.rallevel.common.modules.attend.task.DayWorkRecordTask;
import com.rallevel.common.modules.metadata.ui.MetadataLoader;
import com.rallevel.common.ui.PTBaseFragmentTab;

import java.io.Serializable;
import java.util.List;

/**
 * 应聘版, 轨迹(人事员工考勤)<br>
 * 
 */
public class WorkPersonAttendMapTab extends PTBaseFragmentTab<DayWorkRecord> implements BaiduMap.OnMarkerClickListener {

    public static final int REQUEST_CODE = 0X01;

    // 坐标系(百度经纬度坐标系)
    private static final String COORD_TYPE = "bd09ll";
    /**
     * Interval handed to setScanSpan, so the location client keeps requesting fixes.
     */
    private static final int SCAN_SPAN = 100;
    // 地址信息
    private static final String ADDR_TYPE = "all";

    private List<WorkRecord> workRecords;
    private Job job;
    private DayWorkRecordTask attendTask;
    private Integer startValue;
    private Integer endValue;
    private AttendResultTask dataLoader;
    private int requestType;

    /**
     * Stays null when the "user" argument is not a User; then no map is built and loadUserRecords
     * only logs.
     */
    private User user; /* 人员信息 */
    /**
     * 地图视图<br>
     * 使用"百度地图"
     */
    MapView mapView;

    /**
     * Starting map center used by initView before any records arrive; initMap takes longitude
     * first but builds LatLng as (latitude, longitude).
     */
    private Double defaultLongitude = 113.955423;
    private Double defaultLatitude = 22.533778;

    /**
     * Array from the latest loaded record; addMarkers draws from it and onMarkerClick searches it.
     */
    private WorkRecord[] workRecordArray;

    private boolean firstLoad = true;
    /**
     * 百度 地图*
     */
    BaiduMap baiduMap;

    LocationClient locationClient;

    /**
     * Registered with the location client in initMap and holds this tab.
     */
    public MapLocationListener locationListener = new MapLocationListener(this);

    public MapInfoWindowListener infoWindowListener = new MapInfoWindowListener(this);

    /**
     * One callback instance serves every load request made by loadUserRecords.
     */
    private RequestCallback<DayWorkRecord> recordCallback = new MapRecordCallback(this);

    public static WorkPersonAttendMapTab newInstance(Bundle bundle) {
        WorkPersonAttendMapTab tab = new WorkPersonAttendMapTab();
        tab.setArguments(bundle);
        return tab;
    }

    /**
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     */
    private void initMap(double longitude, double latitude) {
        // mapView must already exist; initView creates it just before calling this.
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // 设置地图打开的中心点
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        // The map is first animated to the center, then the zoom is set to 16.
        baiduMap.animateMapStatus(statusUpdate);
        // 地图的缩放级别
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.setMapStatus(mapStatus);
        // 注册"监听定位信息"类
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        baiduMap.setOnMarkerClickListener(this);

        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(COORD_TYPE);
        option.setScanSpan(SCAN_SPAN);
        option.setAddrType(ADDR_TYPE);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Turns the tip layout into a bitmap and shows it as an info window at latLng, with a y offset
     * of minus 20 dp converted to pixels.
     */
    void showLocationTip(LatLng latLng) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.work_map_pop_tip, null);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        InfoWindow infoWindow = new InfoWindow(bitmap, latLng, -DisplayUtil.dip2px(getActivity(), 20.0f),
                new LocationTipWindowListener(this, latLng));
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 处理工作流水结果
     * 
     * @param dayWorkRecord
     */
    void handleRecordResult(DayWorkRecord dayWorkRecord) {
        // A null record leaves the current array and markers as they are.
        if (dayWorkRecord == null) {
            LogUtil.error("dayWorkRecord is null");
            return;
        }
        workRecordArray = dayWorkRecord.workRecords;
        addMarkers(workRecordArray);
    }

    /**
     * 加载当日工作流水记录
     * 
     * @param user
     */
    private void loadUserRecords(User user) {
        if (user == null) {
            LogUtil.error("user is null");
            return;
        }
        DayWorkRecord dayWorkRecord = new DayWorkRecord();
        dayWorkRecord.jobId = user.jobId;
        dayWorkRecord.userId = user.id;
        dayWorkRecord.startDate = user.startDate;
        dayWorkRecord.endDate = user.endDate;
        // Same type-4 query as the list tab: job id, user id and the user's date range.
        attendTask = new DayWorkRecordTask(getActivity(), recordCallback, 4);
        attendTask.start(new DayWorkRecord[] { dayWorkRecord });
    }

    /**
     * 在地图上添加标记(考勤点), 并将最后一个考勤点居中显示
     */
    private void addMarkers(WorkRecord[] records) {
        // Reads the workRecordArray field rather than the parameter; handleRecordResult sets both
        // to the same array just before.
        if (workRecordArray == null || workRecordArray.length <= 0) {
            return;
        }
        // One icon bitmap is shared by all markers.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_locate_float);
        for (int i = 0; i < workRecordArray.length; i++) {
            WorkRecord record = workRecordArray[i];
            if (record == null) {
                continue;
            }
            // Records without a location are logged and skipped; an empty string splits into one
            // part and fails the length check below.
            String location = record.excuteLocation;
            if (location == null) {
                LogUtil.error(record.showWorkTypeRes(getActivity()) + "excuteLocation is null");
                continue;
            }
            LogUtil.debug(record.showWorkTypeRes(getActivity()) + "excuteLocation >> " + location);
            // 解析获取到的结果
            // 经度, 纬度
            String[] strArr = location.split(",");
            if (strArr != null && strArr.length > 1) {
                double tLongitude = Double.valueOf(strArr[0]);
                double tLatitude = Double.valueOf(strArr[1]);
                LatLng latLng = new LatLng(tLatitude, tLongitude);
                // Marker
                MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
                baiduMap.addOverlay(option);
                // 最后一个考勤点, 居中显示
                if (i == workRecordArray.length - 1){
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(tLatitude, tLongitude));
                    baiduMap.animateMapStatus(statusUpdate);
                }
            }

        }
    }

    /**
     * 加载元数据
     */
    private void loadMetadata() {
        MetadataLoader.getInstance().load(true, new MetadataLoadListener(this));
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        Serializable userArg = bundle.getSerializable("user");
        if (userArg instanceof User) {
            user = (User) userArg;
            // 地图初始化之前, 必须先调用该方法, 否则报错
            SDKInitializer.initialize(getActivity().getApplicationContext());
            mapView = new MapView(getActivity(), new BaiduMapOptions());
            // The map view is the whole content, so this tab has no layout resource.
            setContentView(mapView);
            initMap(defaultLongitude, defaultLatitude);
        } else {
            LogUtil.error("user is null");
        }

    }

    @Override
    protected void loadData() {
        // A null user makes this only log.
        loadUserRecords(user);
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        // Location updates stop and the location layer is turned off before the MapView is
        // destroyed and released. Without a user no map was made.
        if (mapView != null) {
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Stays false when no record matches, so the tap is not reported as consumed.
        boolean isConsumed = false;
        LogUtil.debug("onMarkerClick >>>");
        LatLng location = marker.getPosition();
        double longitude = location.longitude;
        double latitude = location.latitude;
        LogUtil.debug("longitude =  " + longitude + ", latitude = " + latitude);
        if (workRecordArray == null || workRecordArray.length <= 0) {
            return isConsumed;
        }
        for (int i = 0; i < workRecordArray.length; i++) {
            WorkRecord record = workRecordArray[i];
            LogUtil.debug("workRecord JOSN >>= " + JSON.toJSONString(record));
            String tempLocation = record.excuteLocation;
            // TextUtils.isEmpty skips both null and empty locations.
            if (TextUtils.isEmpty(tempLocation)) {
                LogUtil.error(record.showWorkTypeRes(getActivity()) + "excuteLocation is null");
                continue;
            }
            // 解析获取到的结果
            // 经度, 纬度
            String[] strArr = tempLocation.split(",");
            // Locations are parsed exactly as in addMarkers, and the match below needs exact
            // double equality with the marker's position. When two records share a point, the
            // first one in the array wins because of the break.
            if (strArr != null && strArr.length > 1) {
                double tLongitude = Double.valueOf(strArr[0]);
                double tLatitude = Double.valueOf(strArr[1]);
                // 找到对应的考勤点
                if (longitude == tLongitude && latitude == tLatitude) {
                    // 显示该考勤点的 "考勤类型" 和 "考勤时间"
                    View view = getActivity().getLayoutInflater().inflate(R.layout.work_pop_on_map, null);
                    TextView tTypeText = (TextView) view.findViewById(R.id.work_map_type);
                    TextView tTimeText = (TextView) view.findViewById(R.id.work_map_datetime);
                    tTypeText.setText(record.showWorkTypeRes(getActivity()));
                    tTimeText.setText(record.excuteTime);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                    // The window sits over the tapped marker at the same 20 dp offset as
                    // showLocationTip.
                    InfoWindow infoWindow = new InfoWindow(bitmap, marker.getPosition(),
                            -DisplayUtil.dip2px(getActivity(), 20.0f), new RecordInfoWindowListener(this));
                    baiduMap.showInfoWindow(infoWindow);
                    isConsumed = true;
                    break;
                }
            }
        }
        return isConsumed;
    }
}
