package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.List;

/**
 * The product of a product order (the "product" part of an order detail): name, logo, unit price
 * in yuan, its description and the page to buy it again.
 */
public class ProductInfo implements ImodelExtraParse, Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "logo")
    private String logo;

    @JSONField(name = "price")
    private String price;

    @JSONField(name = "jump_url")
    private String jumpUrl;

    /** The description, as plain text or as a JSON array of lines. */
    @JSONField(name = "summary")
    private String summaryData;

    @JSONField(serialize = false, deserialize = false)
    private String summary;

    /**
     * Turns the description into text: the lines of an array are joined with line breaks, plain
     * text stays as it is. Bad JSON is only logged and keeps the raw text.
     */
    @Override
    public void extraParse() {
        summary = summaryData;
        if (!TextUtils.isEmpty(summaryData) && summaryData.trim().startsWith("[")) {
            try {
                List<String> lines = JSON.parseArray(summaryData, String.class);
                summary = TextUtils.join("\n", lines);
            } catch (Exception e) {
                Logger.error(getClass(), e);
            }
        }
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSummaryData() {
        return summaryData;
    }

    public void setSummaryData(String summaryData) {
        this.summaryData = summaryData;
    }

    /**
     * The description as text; the raw value until extraParse has run.
     */
    @JSONField(serialize = false)
    public String getSummary() {
        return summary == null ? summaryData : summary;
    }
}
