package com.quaveren.quaveren.api;

import com.quaveren.quaveren.model.PrePayModel;
import com.quaveren.lib.server.model.IModel;

/**
 * Answer of the prepay request of PaymentManager.pay: the prepared order, or the failure.
 */
class PrepayCallback extends ApiCallback {
    final PaymentManager manager;

    PrepayCallback(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownload(IModel data) {
        manager.onPrepared(((PrePayModel) data).getDataResult());
    }

    @Override
    public void onError(int code, String error) {
        manager.onPrepareFailed(error);
    }
}
