package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answer of /api/search/hotels: an array of hotels with their class and scores.
 */
public class HotelSearchListModel extends BaseRequestArrayModel<HotelSearchListModel.HotelSearchItem> {

    @Override
    public HotelSearchItem getItemModel() {
        return new HotelSearchItem();
    }

    /**
     * A hotel. Serializable and JSON-cached: it goes to the marking and publish screens in an
     * Intent, into the search history and into feed drafts.
     */
    public static class HotelSearchItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "logo")
        private String logo;

        @JSONField(name = "banner")
        private String banner;

        @JSONField(name = "address")
        private String address;

        /** Distance from the user in km; 0 or less when unknown. */
        @JSONField(name = "distance")
        private double distance;

        @JSONField(name = "category")
        private Category category;

        @JSONField(name = "scores")
        private Scores scores;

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

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public Category getCategory() {
            return category;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public Scores getScores() {
            return scores;
        }

        public void setScores(Scores scores) {
            this.scores = scores;
        }
    }

    /**
     * Hotel class: id "1" to "5" and its name.
     */
    public static class Category implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "name")
        private String name;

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
    }

    /**
     * The hotel's average score over shareCount shares, and its score items. Each element of
     * scoreItems maps one item key (e.g. "service") to that item.
     */
    public static class Scores implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "score_average")
        private String scoreAverage;

        @JSONField(name = "share_count")
        private String shareCount;

        @JSONField(name = "items")
        private ArrayList<HashMap<String, ScoreItem>> scoreItems;

        public String getScoreAverage() {
            return scoreAverage;
        }

        public void setScoreAverage(String scoreAverage) {
            this.scoreAverage = scoreAverage;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public ArrayList<HashMap<String, ScoreItem>> getScoreItems() {
            return scoreItems;
        }

        public void setScoreItems(ArrayList<HashMap<String, ScoreItem>> scoreItems) {
            this.scoreItems = scoreItems;
        }
    }

    /**
     * One score item: its display name and the score, as text ("0" to "5").
     */
    public static class ScoreItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "score")
        private String score;

        public ScoreItem() {
        }

        public ScoreItem(String name, String score) {
            this.name = name;
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
