/*
 * Holds one order record that fastjson fills from JSON by the key named in each JSONField
 * annotation. Selected features arrive as raw JSON text in submitFeatures. extraParse turns that
 * text into the submitFeatureInfo map, and getFeatures turns the map into ShopFeature objects.
 * extraParse therefore has to run after submitFeatures is set; until it does, or if parsing fails,
 * getFeatures returns an empty list. getGenderName combines the gender code with name to build a
 * form of address.
 */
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
import java.util.Set;

public class OrderInfo implements ImodelExtraParse, Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * OrderInfo objects unreadable.
     */
    private static final long serialVersionUID = 156035117764771432L;

    public static final int ORDERTYPE_PRODUCT = 2;

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "ordertime")
    private String orderTime;
    @JSONField(name = "gender")
    private String gender;//1=先生，2=女士
    @JSONField(name = "people_num")
    private String peopleNum;
    @JSONField(name = "phone")
    private String phone;
    @JSONField(name = "is_compartment")
    private boolean isCompartment;//订单隔间状态
    @JSONField(name = "pay_amount")
    private double payAmount;
    @JSONField(name = "pay_type")
    private String payType;
    @JSONField(name = "pay_id")
    private String payId;
    @JSONField(name = "consume_code")
    private String consumeCode;
    @JSONField(name = "status")
    private String status;

    /**
     * Raw JSON text for the submitted features; it is read only by extraParse, never by
     * getFeatures directly.
     */
    @JSONField(name = "features_submit")
    private String submitFeatures;
    /**
     * Has no JSONField key of its own; in this class it is set only by extraParse or setFeatures,
     * and stays null otherwise.
     */
    private HashMap<String, String> submitFeatureInfo;

    @JSONField(name = "is_feature")
    private boolean isFeature;
    @JSONField(name = "type")
    private int orderType;

    @JSONField(name = "note")
    private String note;

    @JSONField(name = "is_overtime")
    private boolean overtime;

    @JSONField(name = "create_time")
    private String createOrderTime;

    @JSONField(name = "product_num")
    private int productNum;

    @JSONField(name = "total_amount")
    private double totalAmount;

    @JSONField(name = "message")
    private String message;

    /**
     * Only the exact strings "1" and "2" get a suffix. For example, name "Li" with gender "2"
     * gives "Li女士"; any other value, including null, gives an empty string rather than the bare
     * name.
     */
    public String getGenderName() {
        if ("1".equals(gender)) {
            return name + "先生";
        } else if ("2".equals(gender)) {
            return name + "女士";
        } else {
            return "";
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreateOrderTime() {
        return createOrderTime;
    }

    public void setCreateOrderTime(String createOrderTime) {
        this.createOrderTime = createOrderTime;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads submitFeatures, so it only has an effect after that field is filled. For example,
     * {"3":"Wifi"} becomes a map of 3 to Wifi.
     */
    @Override
    public void extraParse() {
        // Null or empty text leaves submitFeatureInfo as it was.
        if (!TextUtils.isEmpty(submitFeatures)) {
            // The literal "[]" is an empty JSON array, not an object, so it cannot become a map
            // and is skipped; the map keeps its previous value.
            if (!TextUtils.equals(submitFeatures, "[]")) {
                // A malformed string is caught and logged, so extraParse never throws, and
                // submitFeatureInfo stays unchanged.
                try {
                    submitFeatureInfo = JSONObject.parseObject(submitFeatures, new TypeReference<HashMap<String, String>>() {
                    });
                } catch (Exception e) {
                    Logger.error(getClass(), e);
                }
            }
        }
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCompartment() {
        return isCompartment;
    }

    public void setCompartment(boolean isCompartment) {
        this.isCompartment = isCompartment;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFeature() {
        return isFeature;
    }

    public void setFeature(boolean isFeature) {
        this.isFeature = isFeature;
    }

    public String getSubmitFeatures() {
        return submitFeatures;
    }

    public void setSubmitFeatures(String submitFeatures) {
        this.submitFeatures = submitFeatures;
    }

    public HashMap<String, String> getSubmitFeatureInfo() {
        return submitFeatureInfo;
    }

    /**
     * Replaces the map that getFeatures reads, bypassing extraParse entirely.
     */
    public void setFeatures(HashMap<String, String> submitFeatureInfo) {
        this.submitFeatureInfo = submitFeatureInfo;
    }

    /**
     * Builds a new list on each call and never returns null. Each map key becomes a feature id and
     * its value the feature name, so {"3":"Wifi"} yields one feature with id 3 and name Wifi. The
     * order follows HashMap iteration, not the order in the JSON.
     */
    public List<ShopFeatureListModel.ShopFeature> getFeatures() {
        List<ShopFeatureListModel.ShopFeature> dataList = new ArrayList<>();
        if (submitFeatureInfo != null && !submitFeatureInfo.isEmpty()) {
            Set<String> keySet = submitFeatureInfo.keySet();
            for (String key : keySet) {
                ShopFeatureListModel.ShopFeature feature = new ShopFeatureListModel.ShopFeature();
                feature.setId(key);
                feature.setName(submitFeatureInfo.get(key));
                dataList.add(feature);
            }
        }
        return dataList;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public void setOvertime(boolean overtime) {
        this.overtime = overtime;
    }

}
