package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PraiseUserlistModel extends BaseRequestModel<PraiseUserlistModel> {

    /** 点赞人数 */
    @JSONField(name = "count")
    private int count;

    @JSONField(name = "datalist")
    private ArrayList<AccountInfo> userList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<AccountInfo> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<AccountInfo> userList) {
        this.userList = userList;
    }

    @Override
    protected PraiseUserlistModel getSubModel() {
        return new PraiseUserlistModel();
    }
}
