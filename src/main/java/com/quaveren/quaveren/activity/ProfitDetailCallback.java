package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.ProfitDetailModel;
import com.quaveren.lib.server.model.IModel;

/**
 * Answer of ProfitDetailActivity's /api/rights/{id}: the benefit is kept and its banner, texts and
 * shop are shown. An answer without a benefit leaves the screen as it is.
 */
class ProfitDetailCallback extends ApiCallback {

    final ProfitDetailActivity activity;

    ProfitDetailCallback(ProfitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        ProfitDetailModel.ProfitDetailInfo detail = ((ProfitDetailModel) data).getDataResult();
        if (detail != null && !activity.isFinishing()) {
            activity.profitDetail = detail;
            activity.fillBanner();
        }
    }
}
