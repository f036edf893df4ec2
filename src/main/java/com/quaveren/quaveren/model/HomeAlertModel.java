package com.quaveren.quaveren.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the home pop-up alerts call: an array of image pages, each opening a page when
 * tapped.
 */
public class HomeAlertModel extends BaseRequestArrayModel<HomeAlertModel.HomeAlertItem> {

    @Override
    public HomeAlertItem getItemModel() {
        return new HomeAlertItem();
    }

    /**
     * One page: the image to load and the page a tap opens. bmp holds the image once it has been
     * loaded; it is null before.
     */
    public static class HomeAlertItem {

        @JSONField(name = "image_url")
        private String imageUrl;

        @JSONField(name = "target_url")
        private String targetUrl;

        @JSONField(serialize = false, deserialize = false)
        private Bitmap bmp;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public Bitmap getBmp() {
            return bmp;
        }

        public void setBmp(Bitmap bmp) {
            this.bmp = bmp;
        }
    }
}
