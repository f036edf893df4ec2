package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.amap.api.maps2d.MapView;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.location.LocationUtils;

/**
 * Full-width dialog with a map centred on one place, marked. A tap outside or Back closes it; the
 * map view follows the dialog's life (resumed while shown, destroyed on close).
 */
public class MapDialog extends Dialog {

    private final MapView mapView;
    private final double latitude;
    private final double longitude;

    private MapDialog(Context context, double latitude, double longitude) {
        super(context, R.style.Dialog_Theme);
        this.latitude = latitude;
        this.longitude = longitude;
        mapView = new MapView(context);
    }

    /**
     * Opens the map at latitude, longitude.
     */
    public static void show(Context context, double latitude, double longitude) {
        new MapDialog(context, latitude, longitude).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        int height = getContext().getResources().getDisplayMetrics().heightPixels * 2 / 3;
        root.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setContentView(root);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        mapView.onCreate(savedInstanceState);
        LocationUtils.showPoi(mapView.getMap(), latitude + "," + longitude);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        mapView.onPause();
        mapView.onDestroy();
        super.onStop();
    }
}
