package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shop of a meal order (the "shop" part of an order detail): contact, place, the benefit the
 * order used, whether it takes payment in the app, its feature tags and the users' evaluation.
 */
public class ShopProperty implements ImodelExtraParse, Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "logo")
    private String logo;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "telephone")
    private String telephone;

    /** "lat,lng"; empty or "0.0,0.0" when unknown. */
    @JSONField(name = "poi")
    private String poi;

    @JSONField(name = "jump_url")
    private String jumpUrl;

    @JSONField(name = "rights_id")
    private String rightsId;

    @JSONField(name = "support_pay")
    private boolean supportPay;

    /** The feature tags as JSON text, an id-to-name map; extraParse reads it into featureInfo. */
    @JSONField(name = "features")
    private String featuresData;

    @JSONField(serialize = false, deserialize = false)
    private HashMap<String, String> featureInfo;

    @JSONField(name = "evaluation")
    private GetShopEvalueationModel.GetShopEvalueation shopEvalueation;

    /**
     * Reads the feature map ("[]" or empty text means none; bad text is only logged) and lets the
     * evaluation read its own features.
     */
    @Override
    public void extraParse() {
        if (!TextUtils.isEmpty(featuresData) && !TextUtils.equals(featuresData, "[]")) {
            try {
                featureInfo = JSONObject.parseObject(featuresData, new TypeReference<HashMap<String, String>>() {
                });
            } catch (Exception e) {
                Logger.error(getClass(), e);
            }
        }
        if (shopEvalueation != null) {
            shopEvalueation.extraParse();
        }
    }

    /**
     * A new list on every call, empty when there are no features: each map entry becomes one
     * ShopFeature with the key as id and the value as name.
     */
    @JSONField(serialize = false)
    public List<ShopFeatureListModel.ShopFeature> getFeatures() {
        List<ShopFeatureListModel.ShopFeature> features = new ArrayList<ShopFeatureListModel.ShopFeature>();
        if (featureInfo != null) {
            for (String key : featureInfo.keySet()) {
                ShopFeatureListModel.ShopFeature feature = new ShopFeatureListModel.ShopFeature();
                feature.setId(key);
                feature.setName(featureInfo.get(key));
                features.add(feature);
            }
        }
        return features;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRightsId() {
        return rightsId;
    }

    public void setRightsId(String rightsId) {
        this.rightsId = rightsId;
    }

    public boolean isSupportPay() {
        return supportPay;
    }

    public void setSupportPay(boolean supportPay) {
        this.supportPay = supportPay;
    }

    public String getFeaturesData() {
        return featuresData;
    }

    public void setFeaturesData(String featuresData) {
        this.featuresData = featuresData;
    }

    public GetShopEvalueationModel.GetShopEvalueation getShopEvalueation() {
        return shopEvalueation;
    }

    public void setShopEvalueation(GetShopEvalueationModel.GetShopEvalueation shopEvalueation) {
        this.shopEvalueation = shopEvalueation;
    }
}
