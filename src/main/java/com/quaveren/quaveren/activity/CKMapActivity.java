/*
 * Shows one place on an AMap 2D map with a marker and info window. start passes a title, a POI
 * string and an address. onCreate creates the MapView, configures it in setupMap, then
 * drawLocationMarker parses the POI, centres the camera on it and adds the marker. The activity's
 * lifecycle methods forward create, resume, pause, save and destroy to the MapView. The user's own
 * location layer is on, with its accuracy circle made invisible.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.LocationUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

public class CKMapActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private AMap map;
    private UiSettings uiSettings;

    public static void start(Context context, String title, String location, String address) {

        Intent intent = IntentUtils.buildIntent(context, CKMapActivity.class, null);
        // Always "order_list"; nothing in this class reads it.
        intent.putExtra("comefrom", "order_list");
        intent.putExtra("intentkey_maptitle", title);
        intent.putExtra("intentkey_poi", location);
        intent.putExtra("intentkey_address", address);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ck_map);

        mapView = (MapView) findViewById(R.id.map_view);
        // The MapView receives the saved state before setupMap asks it for the map.
        mapView.onCreate(savedInstanceState);

        setupMap();

        drawLocationMarker();
    }

    private void drawLocationMarker() {
        HeaderBar headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        String title = getIntent().getStringExtra("intentkey_maptitle");
        // The header is set up before the POI check, so the title shows even when no marker can be
        // drawn.
        headerBar.init(true, title, null);

        String poi = getIntent().getStringExtra("intentkey_poi");
        String address = getIntent().getStringExtra("intentkey_address");
        LatLng latLng = LocationUtils.toLatLng(LocationUtils.parsePoi(poi));

        // A missing or unparseable POI leaves the map at its default view with no marker.
        if (latLng == null) {
            return;
        }

        // Zoom level 14, with 30 degrees of tilt and a 30-degree bearing.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 30, 30)));

        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker))
                .title(title).snippet(address);
        // The adapter is set before showInfoWindow, so the marker's window uses it and shows title
        // and address.
        map.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        map.addMarker(options).showInfoWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    private void setupMap() {

        // map and uiSettings are fetched together once, and later calls reuse them.
        if (map == null) {
            map = mapView.getMap();
            uiSettings = map.getUiSettings();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha 0 makes the accuracy circle's stroke and fill invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        myLocationStyle.strokeWidth(0);


        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationRotateAngle(180);


        uiSettings.setMyLocationButtonEnabled(false);
        // The location layer is on while its button is hidden, so the user cannot trigger it
        // manually.
        map.setMyLocationEnabled(true);

        uiSettings.setScaleControlsEnabled(true);

        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is passed on to the MapView, which the map view needs to run and
        // release its resources.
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
    }

}
