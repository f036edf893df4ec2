package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.CateringScheduleModel;
import com.quaveren.quaveren.model.FlightScheduleDetailModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;

/**
 * Answer of a schedule detail (/api/calendar/flight/detail for the flight screen,
 * /api/calendar/party/detail for the catering screen): the screen shows the schedule it got, or
 * hides its content when there is none.
 */
class ScheduleDetailCallback implements RequestListener<BaseRequestModel<?>> {
    final FlightScheduleDetailActivity flightActivity;
    final CateringScheduleDetailActivity cateringActivity;

    ScheduleDetailCallback(FlightScheduleDetailActivity activity) {
        this.flightActivity = activity;
        this.cateringActivity = null;
    }

    ScheduleDetailCallback(CateringScheduleDetailActivity activity) {
        this.flightActivity = null;
        this.cateringActivity = activity;
    }

    @Override
    public void onServerStart() {
    }

    @Override
    public void onServerSuccess(BaseRequestModel<?> data) {
        if (!data.isOK() && TextUtils.isEmpty(data.getData())) {
            ToastUtil.show(R.string.request_error);
        } else if (!data.isOK()) {
            ToastUtil.show(data.getData());
        }
        if (flightActivity != null) {
            flightActivity.schedule = data.isOK() ? (FlightScheduleDetailModel.FlightScheduleDetailInfo) data.getDataResult() : null;
            flightActivity.bindSchedule();
        } else {
            cateringActivity.scheduleDetail = data.isOK() ? (CateringScheduleModel.CateringScheduleDetail) data.getDataResult() : null;
            cateringActivity.showSchedule();
        }
    }

    @Override
    public void onServerFailure(VolleyError error) {
        ToastUtil.show(error.getMessage());
    }
}
