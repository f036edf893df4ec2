package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.IModel;

/**
 * WeChat user profile answer (sns/userinfo), read as it comes, without the app's result envelope.
 * It fills the WeChat login and register requests.
 */
public class WXUserInfo implements IModel {

    @JSONField(name = "openid")
    private String openID;

    @JSONField(name = "unionid")
    private String unionid;

    @JSONField(name = "nickname")
    private String nickame;

    /**
     * WeChat sends 1 (male), 2 (female) or 0; kept as text because the login request sends it as
     * its gender value.
     */
    @JSONField(name = "sex")
    private String sex;

    @JSONField(name = "city")
    private String city;

    @JSONField(name = "headimgurl")
    private String headimgurl;

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickame() {
        return nickame;
    }

    public void setNickame(String nickame) {
        this.nickame = nickame;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
