/*
 * Maps an ad list response: the data array becomes AdItem entries created through getItemModel,
 * each with an id, an image object keyed by size name, and times and expired kept as raw strings.
 * Only the 1080_1920 image is read, by getImageUrl.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AdModel extends BaseRequestArrayModel<AdModel.AdItem> {

    /**
     * Key looked up in each item's image object; an item whose image lacks this key yields a null
     * URL.
     */
    private static final String IMAGE_NAME_1080_1920 = "1080_1920";

    @Override
    public AdItem getItemModel() {
        return new AdItem();
    }

    public static class AdItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "image")
        private JSONObject image;

        @JSONField(name = "times")
        private String times;

        @JSONField(name = "expired")
        private String expired;

        /**
         * lastTime and showedTimes carry no JSONField annotation; in the shown code only their
         * setters change them.
         */
        private long lastTime;
        private int showedTimes;

        /**
         * Returns null when image is null or has no 1080_1920 entry; a non-string value under that
         * key makes the cast throw ClassCastException.
         */
        public String getImageUrl(){
            String url = null;
            if(image != null){
                url =  (String)image.get(IMAGE_NAME_1080_1920);
            }
            return url;
        }
        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public int getShowedTimes() {
            return showedTimes;
        }

        public void setShowedTimes(int showedTimes) {
            this.showedTimes = showedTimes;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JSONObject getImage() {
            return image;
        }

        public void setImage(JSONObject image) {
            this.image = image;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getExpired() {
            return expired;
        }

        public void setExpired(String expired) {
            this.expired = expired;
        }
    }
}
