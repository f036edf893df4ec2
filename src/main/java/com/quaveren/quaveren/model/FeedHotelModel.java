package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The hotel a hotel feed is about. It travels as JSON text in the feed's subject: the publisher
 * writes it from the chosen hotel and the user's score, the feed views parse it back.
 */
public class FeedHotelModel {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "logo")
    private String logo;

    @JSONField(name = "banner")
    private String banner;

    /** Hotel class, 1 to 5. */
    @JSONField(name = "category")
    private int category;

    @JSONField(name = "scores")
    private HotelScores scores;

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

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public HotelScores getScores() {
        return scores;
    }

    public void setScores(HotelScores scores) {
        this.scores = scores;
    }

    /**
     * The score shown on the feed: the user's own score (average false), or the hotel's average
     * over shareCount shares (average true).
     */
    public static class HotelScores {

        @JSONField(name = "score_average")
        private String scoreAverage;

        @JSONField(name = "is_average")
        private boolean average;

        @JSONField(name = "share_count")
        private int shareCount;

        public String getScoreAverage() {
            return scoreAverage;
        }

        public void setScoreAverage(String scoreAverage) {
            this.scoreAverage = scoreAverage;
        }

        public boolean isAverage() {
            return average;
        }

        public void setAverage(boolean average) {
            this.average = average;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }
    }
}
