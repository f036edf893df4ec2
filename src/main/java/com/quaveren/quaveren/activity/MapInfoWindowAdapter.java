package com.quaveren.quaveren.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

/**
 * The bubble over the map marker of CKMapActivity: the place's name and, under it, its address.
 */
class MapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    final CKMapActivity activity;

    MapInfoWindowAdapter(CKMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        LinearLayout bubble = new LinearLayout(activity);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setBackgroundColor(Color.WHITE);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.addView(line(marker.getTitle(), 15, 0xFF333333));
        if (marker.getSnippet() != null && marker.getSnippet().length() > 0) {
            bubble.addView(line(marker.getSnippet(), 12, 0xFF999999));
        }
        return bubble;
    }

    private TextView line(String text, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    /** The whole bubble comes from getInfoWindow. */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
