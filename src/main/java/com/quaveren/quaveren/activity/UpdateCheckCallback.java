/*
 * Result of the settings screen's update check: the progress dialog is dismissed, then the update
 * info held by AppInitManager decides what the user sees.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.model.AppInitModel;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class UpdateCheckCallback implements AppInitManager.InitListener {
    private final SettingsActivity activity;

    UpdateCheckCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished() {
        activity.progressDialog.dismiss();
        AppInitModel.UpdateInfo info = AppInitManager.getInstance().getUpdateInfo();
        // Missing info is reported as a request error; info not needing an update shows the
        // current version name, and otherwise the update dialog opens with a null second argument.
        if (info == null) {
            ToastUtil.show(R.string.request_error);
        } else {
            if (!info.isNeedUpdate()) {
                ToastUtil.show(activity.getString(R.string.already_latest_version,
                        DeviceInfo.getVersionName()));
            } else {
                AppInitManager.getInstance().showUpdateDialog(activity, null);
            }
        }
    }
}
