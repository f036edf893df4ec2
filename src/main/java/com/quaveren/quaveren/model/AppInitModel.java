package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the app init call made on every start: the client's outside address and country flag
 * (kept in AppPrefs) and the version check.
 */
public class AppInitModel extends BaseRequestModel<AppInitModel.AppInitInfo> {

    @Override
    protected AppInitInfo getSubModel() {
        return new AppInitInfo();
    }

    /**
     * The data object. update is null when the server sends no version check.
     */
    public static class AppInitInfo {

        @JSONField(name = "native_ip")
        private String nativeIp;

        @JSONField(name = "country_flag")
        private String countryFlag;

        @JSONField(name = "update")
        private UpdateInfo updateInfo;

        public String getNativeIp() {
            return nativeIp;
        }

        public void setNativeIp(String nativeIp) {
            this.nativeIp = nativeIp;
        }

        public String getCountryFlag() {
            return countryFlag;
        }

        public void setCountryFlag(String countryFlag) {
            this.countryFlag = countryFlag;
        }

        public UpdateInfo getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(UpdateInfo updateInfo) {
            this.updateInfo = updateInfo;
        }
    }

    /**
     * Version check: whether a newer version exists, whether it is enforced, where to get it and
     * what it brings.
     */
    public static class UpdateInfo {

        @JSONField(name = "need_update")
        private boolean needUpdate;

        /** 强制升级 */
        @JSONField(name = "enforce")
        private boolean enforce;

        @JSONField(name = "version")
        private String version;

        @JSONField(name = "url")
        private String url;

        @JSONField(name = "desc")
        private String desc;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public void setNeedUpdate(boolean needUpdate) {
            this.needUpdate = needUpdate;
        }

        public boolean isEnforce() {
            return enforce;
        }

        public void setEnforce(boolean enforce) {
            this.enforce = enforce;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
