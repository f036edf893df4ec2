package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.PermissionManager;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

/**
 * The calendar permissions were refused: nothing is synchronised, and the user is told why.
 */
class CalendarPermissionDeniedCallback implements PermissionManager.PermissionCallback {
    final ScheduleTabFragment fragment;

    CalendarPermissionDeniedCallback(ScheduleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String[] permissions) {
        ToastUtil.show("未获得日历权限，无法同步本地日历");
    }
}
