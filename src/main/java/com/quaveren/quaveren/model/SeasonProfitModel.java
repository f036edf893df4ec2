package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/user/membership/promotion: the season's promotions of the user's programmes.
 */
public class SeasonProfitModel extends BaseRequestArrayModel<SeasonProfitModel.SeasonProfit> {

    @Override
    public SeasonProfit getItemModel() {
        return new SeasonProfit();
    }

    /**
     * A promotion: title, text and its page. method is above 0 once the user has received it.
     * isShowContent is the row's unfolded state, kept here so it survives row reuse.
     */
    public static class SeasonProfit {

        @JSONField(deserialize = false)
        public boolean isShowContent;

        @JSONField(name = "promotion_title")
        private String promotionTitle;

        @JSONField(name = "promotion_des")
        private String promotionDes;

        @JSONField(name = "promotion_url")
        private String promotionUrl;

        @JSONField(name = "method")
        private int method;

        public String getPromotionTitle() {
            return promotionTitle;
        }

        public void setPromotionTitle(String promotionTitle) {
            this.promotionTitle = promotionTitle;
        }

        public String getPromotionDes() {
            return promotionDes;
        }

        public void setPromotionDes(String promotionDes) {
            this.promotionDes = promotionDes;
        }

        public String getPromotionUrl() {
            return promotionUrl;
        }

        public void setPromotionUrl(String promotionUrl) {
            this.promotionUrl = promotionUrl;
        }

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }
    }
}
