/*
 * Lets the user pick a work place on a Baidu map. The map is built in code inside a frame, and
 * location runs until the first fix, which recenters the map and drops a marker there. On confirm,
 * the typed address and name and the coordinates of the map's current center go back with
 * RESULT_OK. onDestroy releases the location client and the map view.
 */
package com.rallevel.common.modules.metadata.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.rallevel.beesmanager.R;
import com.rallevel.common.ui.PTBaseActivity;

/**
 * 选择工作地点: 地图中心为所选位置(定位成功后移到当前位置), 填写地址和地点名称.
 * extra: city; 返回 RESULT_OK 和 addr, addrName, lat, lng
 */
public class PositionMapActivity extends PTBaseActivity<Object> implements BDLocationListener {

    @ViewInject(id = R.id.tv_position_city)
    private TextView cityText;
    @ViewInject(id = R.id.et_position_addr)
    private EditText addrEdit;
    @ViewInject(id = R.id.et_position_name)
    private EditText nameEdit;
    @ViewInject(id = R.id.fl_position_map)
    private FrameLayout mapLayout;
    @ViewInject(id = R.id.tv_position_confirm, click = "onConfirm")
    private TextView confirmButton;

    private MapView mapView;

    private BaiduMap baiduMap;

    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialized before the MapView below is created.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_position);
        setTitleButtons(R.drawable.icon_back_arrow, 0, 0, 0);
        setTitleText(R.string.position_title);
        titleRightButton.setVisibility(View.GONE);

        String city = getIntent().getStringExtra("city");
        // A missing city extra shows as an empty string instead of "null".
        cityText.setText(getString(R.string.position_city, city == null ? "" : city));

        mapView = new MapView(this, new BaiduMapOptions());
        mapLayout.addView(mapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll asks for fixes in Baidu's own lat/lng system, so they can be placed on this map
        // directly.
        option.setCoorType("bd09ll");
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        // Fixes arrive in this activity's onReceiveLocation.
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // 第一次定位后移到当前位置并停止定位
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(here));
        baiduMap.addOverlay(new MarkerOptions().position(here)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_locate_float)));
        // Stopping after the first fix recenters the map only once, so later panning by the user
        // is not undone.
        locationClient.stop();
    }

    public void onConfirm(View v) {
        String addr = addrEdit.getText().toString().trim();
        // The address is required, but the place name may be empty.
        if (TextUtils.isEmpty(addr)) {
            showToast(R.string.position_addr_hint);
            return;
        }
        // The saved position is the map center, not the location fix, so panning the map moves the
        // chosen place; before any fix it is whatever center the map starts with.
        LatLng target = baiduMap.getMapStatus().target;
        Intent data = new Intent();
        data.putExtra("addr", addr);
        data.putExtra("addrName", nameEdit.getText().toString().trim());
        data.putExtra("lat", target.latitude);
        data.putExtra("lng", target.longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the map is destroyed, because onReceiveLocation draws on
        // baiduMap.
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }
}
