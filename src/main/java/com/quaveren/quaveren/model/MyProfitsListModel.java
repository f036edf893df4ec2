package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.http.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyProfitsListModel extends BaseModel {

    @Override
    protected String getSubModel() {
        return super.getSubModel();
    }

    public LinkedHashMap<String, ArrayList<MyProfitItem>> getProfit() {

        if (!TextUtils.isEmpty(data)) {
            try {
                LinkedHashMap<String, ArrayList<MyProfitItem>> listModel = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, ArrayList<MyProfitItem>>>() { });
                return listModel;
            } catch (JSONException e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }

        return null;
    }

    public static class MyProfitItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "rights_id")
        private String rightsId;

        @JSONField(name = "rights_name")
        private String rightsName;

        @JSONField(name = "rights_banner")
        private String rightsBanner;

        @JSONField(name = "jump_url")
        private String jumpUrl;

        @JSONField(name = "business_logo")
        private String businessLogo;

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "is_invite")
        private String isInvite;

        @JSONField(name = "is_new")
        private boolean isNew;

        public String getRightsId() {
            return rightsId;
        }

        public void setRightsId(String rightsId) {
            this.rightsId = rightsId;
        }

        public String getRightsName() {
            return rightsName;
        }

        public void setRightsName(String rightsName) {
            this.rightsName = rightsName;
        }

        public String getRightsBanner() {
            return rightsBanner;
        }

        public void setRightsBanner(String rightsBanner) {
            this.rightsBanner = rightsBanner;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getBusinessLogo() {
            return businessLogo;
        }

        public void setBusinessLogo(String businessLogo) {
            this.businessLogo = businessLogo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIsInvite() {
            return isInvite;
        }

        public void setIsInvite(String isInvite) {
            this.isInvite = isInvite;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

    }

}
