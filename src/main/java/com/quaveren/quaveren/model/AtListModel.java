package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of /api/user/atlist: the people the user can mention with @. The raw data string is also
 * cached in AccountPrefs and read back as a plain AtModel array.
 */
public class AtListModel extends BaseRequestArrayModel<AtListModel.AtModel> {

    @Override
    public AtModel getItemModel() {
        return new AtModel();
    }

    /**
     * The parsed people, or null when the answer was not a success.
     */
    public ArrayList<AtModel> getAtList() {
        return dataModel == null ? null : dataModel.getItems();
    }

    /**
     * One person. Serializable because the picker hands the chosen one back in an Intent.
     */
    public static class AtModel implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "uid")
        private String uid;

        @JSONField(name = "nickname")
        private String nickname;

        @JSONField(name = "avatar")
        private String avatar;

        /** 0 unknown, 1 male, 2 female, as GenderInfo.parser reads it. */
        @JSONField(name = "gender")
        private String gender;

        @JSONField(name = "living")
        private String living;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getLiving() {
            return living;
        }

        public void setLiving(String living) {
            this.living = living;
        }
    }
}
