/*
 * Reacts to the airline wheel moving in FlightTypePickDialog: it records the new airline index,
 * rebuilds the plane type wheel for that airline and shows the airline's first type as the result
 * text.
 */
package com.quaveren.quaveren.dialog;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.wheelview.WheelChangeListener;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

/**
 * 功能：当滚动到不同公司的时候
 */
class CompanyChangedListener implements WheelChangeListener {
    final FlightTypePickDialog owner;

    CompanyChangedListener(FlightTypePickDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Must be written before the new adapter and the result text are built, because
        // getCurrentPlaneTypes reads companyIndex.
        owner.companyIndex = newValue;

        // 刷新机型
        owner.planeTypeWheel.setCurrentItem(0);
        owner.planeTypeWheel.setAdapter(owner.new PlaneTypeWheelAdapter());

        // 刷新结果
        String result = owner.getContext().getString(R.string.flightfeed_planetype)
                + ":" + owner.getCurrentPlaneTypes().get(0);
        // Matches the type wheel, which was reset to item 0; for example, types [A, B] give the
        // label followed by ":A".
        owner.resultText.setText(result);
    }
}
