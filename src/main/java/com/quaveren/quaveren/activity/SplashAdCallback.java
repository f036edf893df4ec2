/*
 * Handles the splash ad response: the first ad item is shown on the splash image and saved as the
 * stored splash ad. Before saving, the last time and shown count of any stored ad are copied onto
 * the new item, so replacing the ad keeps those counters instead of taking the server's values.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.model.AdModel;
import com.quaveren.lib.server.model.IModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class SplashAdCallback extends ApiCallback {
    private final SplashActivity activity;

    SplashAdCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        final AdModel adModel = (AdModel)iModel;
        if (adModel != null && adModel.getDataResult() != null) {
            ArrayList<AdModel.AdItem> list = adModel.getDataResult().getItems();
            if (!list.isEmpty()) {
                AdModel.AdItem item = list.get(0);
                // A finishing activity skips only the image load; the ad is still saved.
                if (!activity.isFinishing()) {
                    ImageLoader.getInstance().displayImage(item.getImageUrl(), activity.splashImage);
                }

                AdModel.AdItem existItem = AppPrefs.getSplashAd();
                if (existItem != null) {
                    item.setLastTime(existItem.getLastTime());
                    item.setShowedTimes(existItem.getShowedTimes());
                }
                AppPrefs.setSplashAd(item);
            }
        }
    }
}
