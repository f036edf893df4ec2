package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of /api/membership/groups read for the membership introduction: an array of loyalty
 * programmes with their levels. It is the same answer GroupListModel reads for binding a card.
 */
public class MemberShipListModel extends BaseRequestArrayModel<MemberShipListModel.MemberShipItem> {

    @Override
    public MemberShipItem getItemModel() {
        return new MemberShipItem();
    }

    /**
     * A loyalty programme of an airline or hotel group (type "airline" or "hotel"). Serializable
     * and JSON-cached: the introduction screens pass it on in an Intent.
     */
    public static class MemberShipItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "type")
        private String type;

        @JSONField(name = "group_name")
        private String name;

        @JSONField(name = "membership_name")
        private String membership_name;

        @JSONField(name = "large_logo")
        private String logolarge;

        /** Badge colour; null for programmes whose levels are not shown as a strip. */
        @JSONField(name = "color")
        private String color;

        /** The programme's levels, lowest first. */
        @JSONField(name = "profits")
        private ArrayList<MemberLevelItem> profits;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMembership_name() {
            return membership_name;
        }

        public void setMembership_name(String membership_name) {
            this.membership_name = membership_name;
        }

        public String getLogolarge() {
            return logolarge;
        }

        public void setLogolarge(String logolarge) {
            this.logolarge = logolarge;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public ArrayList<MemberLevelItem> getProfits() {
            return profits;
        }

        public void setProfits(ArrayList<MemberLevelItem> profits) {
            this.profits = profits;
        }

        /**
         * A level of the programme; its id opens the level's detail (/api/membership/profit/id).
         */
        public static class MemberLevelItem implements Serializable {

            private static final long serialVersionUID = 1L;

            @JSONField(name = "id")
            private String id;

            @JSONField(name = "name")
            private String name;

            @JSONField(name = "logo")
            private String logo;

            @JSONField(name = "logo_large")
            private String logo_large;

            @JSONField(name = "color_info")
            private LevelColor color_info;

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

            public String getLogo_large() {
                return logo_large;
            }

            public void setLogo_large(String logo_large) {
                this.logo_large = logo_large;
            }

            public LevelColor getColor_info() {
                return color_info;
            }

            public void setColor_info(LevelColor color_info) {
                this.color_info = color_info;
            }
        }
    }

    /**
     * The frequent traveller badge colour of a level, by name (e.g. "金").
     */
    public static class LevelColor implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "name")
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
