/*
 * Parses a hotel rating response into HotelScoreInfo, whose extraParse step turns the score_items
 * string into a list of HotelScoreItem questions. The JSON mapping fills scored, average and the
 * raw scoreItems string first. extraParse must run afterwards to build items, which is excluded
 * from serialization.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class HotelScoreInfoModel extends BaseRequestModel<HotelScoreInfoModel.HotelScoreInfo> {

    /**
     * Returns a fresh HotelScoreInfo on each call as the payload type.
     */
    @Override
    protected HotelScoreInfo getSubModel() {
        return new HotelScoreInfo();
    }

    /**
     * 具体一道题
     *
     */
    public static class HotelScoreItem implements Serializable {

        private static final long serialVersionUID = 1L;

        private String id; // 题目ID

        private String name; // 题目标题

        private String score; // 分数，如果已经评过，这里会带上已经评的分（1-5之间）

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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

    }

    /**
     * 评分题目总体信息
     *
     */
    public static class HotelScoreInfo implements ImodelExtraParse, Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "is_score")
        private boolean scored; // 是否已经评论过

        @JSONField(name = "average")
        private String average; // 平均分（1-5）

        // 评论已经被用评分算法计算过的json格式，从这里取道题目的得分
        @JSONField(name = "score_items")
        private String scoreItems;

        // 评论题目的信息

        @JSONField(serialize = false)
        private ArrayList<HotelScoreItem> items;

        @Override
        public void extraParse() {
            // 判断是否为json数组，这里的解析是PHP引擎的问题
            if (null != scoreItems && !scoreItems.startsWith("[")) {
                JSONObject jb = JSON.parseObject(scoreItems);
                // A new list replaces any previous one, so repeated calls do not pile up items.
                items = new ArrayList<>();
                Set<Map.Entry<String, Object>> set = jb.entrySet();
                for (Map.Entry<String, Object> entry : set) {
                    HotelScoreItem item = new HotelScoreItem();
                    String itemCode = entry.getKey();
                    // Only the first two comma parts are used, so a key "3,Room,view" gives the
                    // name "Room".
                    String[] arr = itemCode.split(",");
                    item.setId(arr[0]);
                    item.setName(arr[1]);
                    item.setScore((String) entry.getValue());
                    items.add(item);
                }
            }
        }

        public boolean isScored() {
            return scored;
        }

        public void setScored(boolean scored) {
            this.scored = scored;
        }

        public String getAverage() {
            return average;
        }

        public void setAverage(String average) {
            this.average = average;
        }

        public String getScoreItems() {
            return scoreItems;
        }

        public void setScoreItems(String scoreItems) {
            this.scoreItems = scoreItems;
        }

        public ArrayList<HotelScoreItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<HotelScoreItem> items) {
            this.items = items;
        }

    }

}
