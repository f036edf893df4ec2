package com.quaveren.quaveren.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.quaveren.dialog.DialogQueue;
import com.quaveren.quaveren.dialog.HomeAlertDialog;
import com.quaveren.quaveren.model.HomeAlertModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 首页弹出提示: fetches the home alerts, loads their images and, once every image has finished
 * (loaded, failed or cancelled), shows them in one HomeAlertDialog through the DialogQueue.
 */
public class HomeAlertHelper {

    private final Activity activity;

    ArrayList<HomeAlertModel.HomeAlertItem> alerts;

    int loadedCount;

    public HomeAlertHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestAlerts() {
        ServerRequest request = new ServerRequest(ApiUrls.getUrl("/api/home/alert"), new HomeAlertModel());
        request.setCallback(new HomeAlertCallback(this));
        request.execute();
    }

    void removeEmptyUrls(ArrayList<HomeAlertModel.HomeAlertItem> items) {
        Iterator<HomeAlertModel.HomeAlertItem> it = items.iterator();
        while (it.hasNext()) {
            if (TextUtils.isEmpty(it.next().getImageUrl())) {
                it.remove();
            }
        }
    }

    /** Plain options: the app's default ones round corners, which needs an ImageView. */
    void loadImages(ArrayList<HomeAlertModel.HomeAlertItem> items) {
        loadedCount = 0;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        for (HomeAlertModel.HomeAlertItem item : items) {
            ImageLoader.getInstance().loadImage(item.getImageUrl(), options, new HomeAlertImageListener(this));
        }
    }

    void onImageLoaded(String imageUri, Bitmap bitmap) {
        for (HomeAlertModel.HomeAlertItem item : alerts) {
            if (imageUri.equals(item.getImageUrl())) {
                item.setBmp(bitmap);
            }
        }
        loadedCount++;
        showIfAllLoaded();
    }

    /** Called after every load outcome; shows the pages whose image loaded. */
    private void showIfAllLoaded() {
        if (alerts == null || loadedCount < alerts.size() || activity.isFinishing()) {
            return;
        }
        ArrayList<HomeAlertModel.HomeAlertItem> loaded = new ArrayList<HomeAlertModel.HomeAlertItem>();
        for (HomeAlertModel.HomeAlertItem item : alerts) {
            if (item.getBmp() != null) {
                loaded.add(item);
            }
        }
        if (!loaded.isEmpty()) {
            HomeAlertDialog dialog = new HomeAlertDialog(activity);
            dialog.addAlertItems(loaded);
            DialogQueue.getInstance().show(dialog);
        }
    }
}
