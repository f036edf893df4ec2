package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of /api/membership/profit/{id}: one level of a loyalty programme with what it gives. The
 * same MembershipDetail is each card's membership_benefit in the card lists.
 */
public class MembershipDetailModel extends BaseRequestModel<MembershipDetailModel.MembershipDetail> {

    @Override
    protected MembershipDetail getSubModel() {
        return new MembershipDetail();
    }

    /**
     * A programme level. color is a "#RRGGBB" text; level is a number as text, below 1 for a card
     * without a level. The description lists (summary, profits, ...) are titled lines of text.
     * color_info arrives as JSON (object or text): extraParse, or getColorInfo on first use, reads
     * it into colorInfo. Serializable because cards travel in Intents.
     */
    public static class MembershipDetail implements ImodelExtraParse, Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "level")
        private String level;

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "logo_large")
        private String logoLarge;

        @JSONField(name = "alliance_logo")
        private String allianceLogo;

        @JSONField(name = "color")
        private String color;

        /** Text about the level's colour, shown after a card was added. */
        @JSONField(name = "color_desc")
        private String colorDesc;

        @JSONField(name = "color_info")
        private String colorInfoData;

        @JSONField(serialize = false, deserialize = false)
        private ColorInfo colorInfo;

        @JSONField(name = "membership_group")
        private MembershipGroup membershipGroup;

        /** The card face lines; the entry titled "name" holds the card name and level text. */
        @JSONField(name = "summary")
        private ArrayList<Description> summary;

        @JSONField(name = "profits")
        private ArrayList<Description> profits;

        @JSONField(name = "highlights")
        private ArrayList<Description> highlights;

        @JSONField(name = "levelup_points")
        private ArrayList<Description> levelupPoints;

        @JSONField(name = "need_condition")
        private ArrayList<Description> needCondition;

        @JSONField(name = "points_consume")
        private ArrayList<Description> pointsConsume;

        @JSONField(name = "multi_hightlights")
        private ArrayList<MultiHightlight> multiHightlights;

        /** Badges of other programmes at the same level. */
        @JSONField(name = "same_level_icons")
        private ArrayList<SameLevelIcon> sameLevelIcons;

        @Override
        public void extraParse() {
            colorInfo = parseColorInfo();
        }

        private ColorInfo parseColorInfo() {
            if (TextUtils.isEmpty(colorInfoData) || "[]".equals(colorInfoData)) {
                return null;
            }
            try {
                return JSON.parseObject(colorInfoData, ColorInfo.class);
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
                return null;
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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogoLarge() {
            return logoLarge;
        }

        public void setLogoLarge(String logoLarge) {
            this.logoLarge = logoLarge;
        }

        public String getAllianceLogo() {
            return allianceLogo;
        }

        public void setAllianceLogo(String allianceLogo) {
            this.allianceLogo = allianceLogo;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColorDesc() {
            return colorDesc;
        }

        public void setColorDesc(String colorDesc) {
            this.colorDesc = colorDesc;
        }

        public String getColorInfoData() {
            return colorInfoData;
        }

        public void setColorInfoData(String colorInfoData) {
            this.colorInfoData = colorInfoData;
            this.colorInfo = null;
        }

        /**
         * Null when the level has no colour badge.
         */
        @JSONField(serialize = false)
        public ColorInfo getColorInfo() {
            if (colorInfo == null) {
                colorInfo = parseColorInfo();
            }
            return colorInfo;
        }

        public MembershipGroup getMembershipGroup() {
            return membershipGroup;
        }

        public void setMembershipGroup(MembershipGroup membershipGroup) {
            this.membershipGroup = membershipGroup;
        }

        public ArrayList<Description> getSummary() {
            return summary;
        }

        public void setSummary(ArrayList<Description> summary) {
            this.summary = summary;
        }

        public ArrayList<Description> getProfits() {
            return profits;
        }

        public void setProfits(ArrayList<Description> profits) {
            this.profits = profits;
        }

        public ArrayList<Description> getHighlights() {
            return highlights;
        }

        public void setHighlights(ArrayList<Description> highlights) {
            this.highlights = highlights;
        }

        public ArrayList<Description> getLevelupPoints() {
            return levelupPoints;
        }

        public void setLevelupPoints(ArrayList<Description> levelupPoints) {
            this.levelupPoints = levelupPoints;
        }

        public ArrayList<Description> getNeedCondition() {
            return needCondition;
        }

        public void setNeedCondition(ArrayList<Description> needCondition) {
            this.needCondition = needCondition;
        }

        public ArrayList<Description> getPointsConsume() {
            return pointsConsume;
        }

        public void setPointsConsume(ArrayList<Description> pointsConsume) {
            this.pointsConsume = pointsConsume;
        }

        public ArrayList<MultiHightlight> getMultiHightlights() {
            return multiHightlights;
        }

        public void setMultiHightlights(ArrayList<MultiHightlight> multiHightlights) {
            this.multiHightlights = multiHightlights;
        }

        public ArrayList<SameLevelIcon> getSameLevelIcons() {
            return sameLevelIcons;
        }

        public void setSameLevelIcons(ArrayList<SameLevelIcon> sameLevelIcons) {
            this.sameLevelIcons = sameLevelIcons;
        }

        /**
         * A titled list of lines, the same shape as a card's ProfitEach.
         */
        public static class Description extends MyCardListModel.ProfitEach {

            private static final long serialVersionUID = 1L;
        }

        /**
         * The frequent traveller badge of the level: colour name and what it means.
         */
        public static class ColorInfo implements Serializable {

            private static final long serialVersionUID = 1L;

            @JSONField(name = "name")
            private String name;

            @JSONField(name = "description")
            private String description;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        /**
         * The programme the level belongs to: a membership group as /api/membership/groups gives
         * it, with the banner of its cards.
         */
        public static class MembershipGroup extends GroupListModel.GroupItemInfo {

            private static final long serialVersionUID = 1L;

            @JSONField(name = "banner")
            private String banner;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }
        }
    }

    /**
     * A highlight of a level: its kind (type, a MembershipLevelType value), title and text, and
     * the page it opens if any. The app adds one of kind Level for the current season's benefits.
     */
    public static class MultiHightlight implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "type")
        private String type;

        @JSONField(name = "title")
        private String tittle;

        @JSONField(name = "content")
        private String content;

        @JSONField(name = "url")
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTittle() {
            return tittle;
        }

        public void setTittle(String tittle) {
            this.tittle = tittle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A badge of another programme at the same level; type "1" is an airline, others hotels.
     */
    public static class SameLevelIcon implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "large_logo")
        private String largeLogo;

        @JSONField(name = "type")
        private String type;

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

        public String getLargeLogo() {
            return largeLogo;
        }

        public void setLargeLogo(String largeLogo) {
            this.largeLogo = largeLogo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
