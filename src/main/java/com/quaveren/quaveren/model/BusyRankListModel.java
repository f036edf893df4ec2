/*
 * Parses a ranking list response into BusyRankItemInfo entries, one per array element, created
 * through getItemModel. Each entry mixes flat fields read straight from JSON with nested
 * AccountInfo parts for authorities, check info, extra card info and stats. It also has two
 * Drawable fields that callers attach through setters. Counts and levels are primitive ints, so a
 * missing key reads as 0, while missing strings and nested objects read as null.
 */
package com.quaveren.quaveren.model;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class BusyRankListModel extends BaseRequestArrayModel<BusyRankListModel.BusyRankItemInfo> {

    @Override
    public BusyRankItemInfo getItemModel() {
        return new BusyRankItemInfo();
    }

    /**
     * 红人榜对象
     */
    public static class BusyRankItemInfo {

        /**
         * JSON keys are snake_case while field names are camelCase, so a field can be renamed only
         * if its JSONField name stays the same.
         */
        @JSONField(name = "fans_count")
        private int fansCount;// 粉丝数

        @JSONField(name = "collect_count")
        private int collectCount;// 收藏数

        @JSONField(name = "feed_count")
        private int feedCount;// 动态数

        /**
         * This flat count and the matching count inside statsInfo come from separate keys, and
         * nothing here keeps them equal.
         */
        @JSONField(name = "attends_count")
        private int attendsCount;// 关注数

        /**
         * level and maxLevel are independent keys; no check here keeps level at or below maxLevel.
         */
        @JSONField(name = "level")
        private int level;// 等级

        /**
         * score, type, status and specialType are plain ints passed through as received; none is
         * checked or decoded here.
         */
        @JSONField(name = "score")
        private int score;

        @JSONField(name = "type")
        private int type;

        /**
         * Held as a String, whatever form the server sends.
         */
        @JSONField(name = "uid")
        private String uid;// 用户id

        @JSONField(name = "city")
        private String city;

        @JSONField(name = "status")
        private int status;

        @JSONField(name = "identity_level")
        private int identityLevel;// 用户身份

        @JSONField(name = "create_time")
        private String createTime;

        /**
         * The JSON key is icons, not card_icons.
         */
        @JSONField(name = "icons")
        private ArrayList<AccountInfo.CardInfo> cardIcons;

        @JSONField(name = "nickname")
        private String nickName;

        @JSONField(name = "membership_score")
        private int membershipScore;

        @JSONField(name = "special_type")
        private int specialType;

        /**
         * Kept as received; nothing here formats or masks it.
         */
        @JSONField(name = "phone")
        private String phone;

        @JSONField(name = "poi")
        private String poi;// 关注商圈

        @JSONField(name = "poi_time")
        private String poiTIme;// 关注时间

        @JSONField(name = "ship")
        private int ship;

        @JSONField(name = "max_level")
        private int maxLevel;// 商圈最大等级

        /**
         * Taken as sent; nothing in this class derives it from score or membershipScore.
         */
        @JSONField(name = "score_rank")
        private int scoreRank;// 排名

        @JSONField(name = "authorities")
        private AccountInfo.Authorities authorities;// 其他特权

        @JSONField(name = "check_info")
        private AccountInfo.CheckInfo checkInfo;// 名片已填信息完整度及状态等

        /**
         * Field extraInfo maps to key ext_info.
         */
        @JSONField(name = "ext_info")
        private AccountInfo.ExtralPrivateInfo extraInfo;// 名片

        @JSONField(name = "stats_info")
        private AccountInfo.StatsInfo statsInfo;// 关注、收藏、动态和粉丝数量

        /**
         * headIcon and membershipIcons have no JSONField annotation; the shown code fills them
         * only through their setters, so they stay null until then.
         */
        private Drawable headIcon;// 头像
        private Drawable[] membershipIcons;// 会员等级徽章

        public Drawable getHeadIcon() {
            return headIcon;
        }

        public void setHeadIcon(Drawable headIcon) {
            this.headIcon = headIcon;
        }

        /**
         * Returns the stored array itself, so changes made through it show in this item.
         */
        public Drawable[] getMembershipIcons() {
            return membershipIcons;
        }

        public void setMembershipIcons(Drawable[] membershipIcons) {
            this.membershipIcons = membershipIcons;
        }

        public int getAttendsCount() {
            return attendsCount;
        }

        public void setAttendsCount(int attendsCount) {
            this.attendsCount = attendsCount;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getFeedCount() {
            return feedCount;
        }

        public void setFeedCount(int feedCount) {
            this.feedCount = feedCount;
        }

        public int getIdentityLevel() {
            return identityLevel;
        }

        public void setIdentityLevel(int identityLevel) {
            this.identityLevel = identityLevel;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public void setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
        }

        public int getMembershipScore() {
            return membershipScore;
        }

        public void setMembershipScore(int membershipScore) {
            this.membershipScore = membershipScore;
        }

        public int getScoreRank() {
            return scoreRank;
        }

        public void setScoreRank(int scoreRank) {
            this.scoreRank = scoreRank;
        }

        public int getShip() {
            return ship;
        }

        public void setShip(int ship) {
            this.ship = ship;
        }

        public int getSpecialType() {
            return specialType;
        }

        public void setSpecialType(int specialType) {
            this.specialType = specialType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public AccountInfo.Authorities getAuthorities() {
            return authorities;
        }

        public void setAuthorities(AccountInfo.Authorities authorities) {
            this.authorities = authorities;
        }

        public AccountInfo.CheckInfo getCheckInfo() {
            return checkInfo;
        }

        public void setCheckInfo(AccountInfo.CheckInfo checkInfo) {
            this.checkInfo = checkInfo;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public AccountInfo.ExtralPrivateInfo getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(AccountInfo.ExtralPrivateInfo extraInfo) {
            this.extraInfo = extraInfo;
        }

        /**
         * Returns the stored list itself; edits by callers change this item's icons.
         */
        public ArrayList<AccountInfo.CardInfo> getCardIcons() {
            return cardIcons;
        }

        public void setCardIcons(ArrayList<AccountInfo.CardInfo> cardIcons) {
            this.cardIcons = cardIcons;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getPoiTIme() {
            return poiTIme;
        }

        public void setPoiTIme(String poiTIme) {
            this.poiTIme = poiTIme;
        }

        /**
         * Null when stats_info is absent, while the flat count getters still return their own
         * values.
         */
        public AccountInfo.StatsInfo getStatsInfo() {
            return statsInfo;
        }

        public void setStatsInfo(AccountInfo.StatsInfo statsInfo) {
            this.statsInfo = statsInfo;
        }

    }
}
