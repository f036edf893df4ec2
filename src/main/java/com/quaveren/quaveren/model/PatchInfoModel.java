/*
 * Describes hot-fix patch data. PatchInfo holds an enable flag, a version name and code, and a
 * list of patch names taken from JSON. createPatchDetailList wraps each name in a PatchDetail,
 * whose download flag starts false so download progress can be recorded per patch. isNeedReload is
 * excluded from deserialization, so it stays false until setNeedReload is called. Most PatchInfo
 * accessors write a trace line through Logger.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.service.HotFixService;
import com.quaveren.lib.server.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PatchInfoModel extends BaseRequestModel<PatchInfoModel.PatchInfo> {


    @Override
    protected PatchInfo getSubModel() {
        return new PatchInfo();
    }

    public static class PatchInfo {

        /**
         * A missing isEnable key leaves this false.
         */
        @JSONField(name = "isEnable")
        private boolean isEnable;

        //外网apk版本名
        @JSONField(name = "versionName")
        private String  versionName;
        //外网apk版本号
        @JSONField(name = "versionCode")
        private int     versionCode;
        //是否需要冷加载
        @JSONField(deserialize = false)
        private boolean isNeedReload = false;

        //补丁列表
        @JSONField(name = "list")
        private ArrayList<String> patchList;

        public boolean isEnable() {
            return isEnable;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public String getVersionName() {
            Logger.log("getVersionName()");
            return versionName;
        }

        public void setVersionName(String versionName) {
            Logger.log("setVersionName()");
            this.versionName = versionName;
        }

        public int getVersionCode() {
            Logger.log("getVersionCode()");
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            Logger.log("setVersionCode()");
            this.versionCode = versionCode;
        }

        /**
         * Returns the stored list itself, so changes made by the caller alter this object; it is
         * null when the JSON had no list key.
         */
        public ArrayList<String> getPatchList() {
            Logger.log("getPatchDetailList()");
            return patchList;
        }

        /**
         * 通过后台返回数据创建全新的 PatchDetailList
         *
         * @param list 后台返回的数据 String 数组
         */
        public static ArrayList<PatchDetail> createPatchDetailList(List<String> list) {
            // Null or empty input gives an empty list, never null, and nothing is logged. Each
            // name, duplicates included, becomes its own PatchDetail with isDownloadSuccess false.
            // Three names give three entries in the same order.
            Logger.log("createPatchDetailList()");
            ArrayList<PatchDetail> tempList = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (String name : list) {
                    tempList.add(new PatchDetail(name));
                }
                // Tagged with HotFixService as the log source; the printed text comes from
                // PatchDetail.toString for each element.
                Logger.log(HotFixService.class, "[list 已创建]" + tempList.toString());
            }
            return tempList;
        }

        public void setPatchList(ArrayList<String> patchList) {
            this.patchList = patchList;
        }

        public boolean isNeedReload() {
            Logger.log("isNeedReload()");
            return isNeedReload;
        }

        public void setNeedReload(boolean needReload) {
            Logger.log("setNeedReload()");
            isNeedReload = needReload;
        }
    }


    /**
     * Carries no JSONField annotations; it is built locally from a name rather than parsed from
     * the response.
     */
    public static class PatchDetail {
        //补丁名字
        private String  name;
        //是否下载完成
        private boolean isDownloadSuccess;

        public PatchDetail() {
        }

        public PatchDetail(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDownloadSuccess() {
            return isDownloadSuccess;
        }

        public void setDownloadSuccess(boolean downloadSuccess) {
            isDownloadSuccess = downloadSuccess;
        }

        @Override
        public String toString() {
            // For example, this gives PatchDetail{name='a', isDownloadSuccess=false}.
            return "PatchDetail{" +
                    "name='" + name + '\'' +
                    ", isDownloadSuccess=" + isDownloadSuccess +
                    '}';
        }
    }
}
