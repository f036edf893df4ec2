/*
 * Updates the flight type dialog's result text each time the plane type wheel reports a new index.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.wheelview.WheelChangeListener;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

/**
 * 功能：当机型改变的时候
 */
class PlaneTypeChangedListener implements WheelChangeListener {

    final FlightTypePickDialog owner;

    PlaneTypeChangedListener(FlightTypePickDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 设置结果
        String result = owner.getContext().getString(R.string.flightfeed_planetype)
                + ":" + owner.getCurrentPlaneTypes().get(newValue);
        // newValue indexes the current airline's type list; for example, 1 with [A, B] shows the
        // label followed by ":B".
        owner.resultText.setText(result);
    }
}
