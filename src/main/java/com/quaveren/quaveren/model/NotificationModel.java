package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Answer of /api/user/message/sitenotice: an array of system notices.
 */
public class NotificationModel extends BaseRequestArrayModel<NotificationModel.NotificationItem> {

    @Override
    public NotificationItem getItemModel() {
        return new NotificationItem();
    }

    /**
     * A notice: who it is from, when (epoch seconds as text), its text and an optional picture.
     * key names what the notice points at; a picture opens it only when key is set.
     */
    public static class NotificationItem {

        @JSONField(name = "userinfo")
        private UserInfo userinfo;

        @JSONField(name = "create_time")
        private String create_time;

        @JSONField(name = "content")
        private String content;

        @JSONField(name = "pic")
        private String pic;

        @JSONField(name = "key")
        private String key;

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * The sender, with the avatar in ext_info (as in AccountInfo) and the badges of the cards held.
     */
    public static class UserInfo {

        @JSONField(name = "uid")
        private String uid;

        @JSONField(name = "nickname")
        private String nickname;

        @JSONField(name = "ext_info")
        private AccountInfo.ExtralPrivateInfo ext_info;

        @JSONField(name = "icons")
        private ArrayList<Icon> icons;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public AccountInfo.ExtralPrivateInfo getExt_info() {
            return ext_info;
        }

        public void setExt_info(AccountInfo.ExtralPrivateInfo ext_info) {
            this.ext_info = ext_info;
        }

        public ArrayList<Icon> getIcons() {
            return icons;
        }

        public void setIcons(ArrayList<Icon> icons) {
            this.icons = icons;
        }
    }

    /**
     * A card badge of the sender.
     */
    public static class Icon {

        @JSONField(name = "logo")
        private String logo;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
