package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * What the membership web login (MembershipAuthWebView) needs to drive a programme's own login
 * page: where it starts, the script run on the start page, the pages that mean success and failure,
 * and url parts whose loads are blocked.
 */
public class WebRequestData {

    @JSONField(name = "start_url")
    private String startUrl;

    @JSONField(name = "end_url")
    private String endUrl;

    @JSONField(name = "error_url")
    private String errorUrl;

    @JSONField(name = "js")
    private String js;

    @JSONField(name = "filter_list")
    private ArrayList<String> filterList;

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public String getEndUrl() {
        return endUrl;
    }

    public void setEndUrl(String endUrl) {
        this.endUrl = endUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public ArrayList<String> getFilterList() {
        return filterList;
    }

    public void setFilterList(ArrayList<String> filterList) {
        this.filterList = filterList;
    }

    /**
     * The pages and filters, for the log.
     */
    @Override
    public String toString() {
        return "WebRequestData{start=" + startUrl + ", end=" + endUrl + ", error=" + errorUrl
                + ", filters=" + filterList + "}";
    }
}
