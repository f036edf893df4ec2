package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The shop a shop feed is about. It comes as JSON text in the feed's subject and is parsed when
 * the feed is shown.
 */
public class FeedShopModel {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "branch_name")
    private String branchName;

    @JSONField(name = "logo")
    private String logo;

    /** How many people have been there. */
    @JSONField(name = "user_count")
    private int userCount;

    @JSONField(name = "distance")
    private String distance;

    @JSONField(name = "jump_url")
    private String jumpUrl;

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

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
