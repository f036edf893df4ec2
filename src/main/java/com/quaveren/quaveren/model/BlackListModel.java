/*
 * Parses a blacklist response into BlackItem entries, each pairing the create_time text with a
 * nested AccountInfo read from user.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BlackListModel extends BaseRequestArrayModel<BlackListModel.BlackItem>  {

    @Override
    public BlackItem getItemModel() {
        return new BlackItem();
    }

    /**
     * Not Serializable, unlike AdItem.
     */
    public static class BlackItem{
        @JSONField(name = "create_time")
        private String createTime;
        @JSONField(name = "user")
        private AccountInfo user;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public AccountInfo getUser() {
            return user;
        }

        public void setUser(AccountInfo user) {
            this.user = user;
        }
    }
}
