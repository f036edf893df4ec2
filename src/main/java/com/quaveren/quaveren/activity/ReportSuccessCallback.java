/*
 * On a successful report response, shows the report success toast and closes the report screen;
 * errors go to the inherited ApiCallback handling.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class ReportSuccessCallback extends ApiCallback {
    private final ReportUserActivity activity;

    ReportSuccessCallback(ReportUserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        ToastUtil.show(R.string.report_success_tip);
        activity.finish();
    }
}
