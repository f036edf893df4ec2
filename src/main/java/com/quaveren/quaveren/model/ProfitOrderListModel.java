package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/rights/order/list: the user's benefit orders, each with the benefit it is for,
 * paged by the last order's id.
 */
public class ProfitOrderListModel extends BaseRequestArrayModel<ProfitOrderListModel.ProfitOrderItem> {

    @Override
    public ProfitOrderItem getItemModel() {
        return new ProfitOrderItem();
    }

    /**
     * An order and its benefit; either part may be missing.
     */
    public static class ProfitOrderItem {

        @JSONField(name = "order")
        private ProfitOrder orderInfo;

        @JSONField(name = "rights")
        private ProfitRights rightsInfo;

        public ProfitOrder getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(ProfitOrder orderInfo) {
            this.orderInfo = orderInfo;
        }

        public ProfitRights getRightsInfo() {
            return rightsInfo;
        }

        public void setRightsInfo(ProfitRights rightsInfo) {
            this.rightsInfo = rightsInfo;
        }
    }

    /**
     * The order: its id, its state as text and the code to show at the shop (empty when none).
     */
    public static class ProfitOrder {

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "status_text")
        private String orderStatusText;

        @JSONField(name = "code")
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * The benefit ordered: banner, name, how it is used, its last day and its page.
     */
    public static class ProfitRights {

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "banner")
        private String banner;

        @JSONField(name = "use_desc")
        private String useDesc;

        @JSONField(name = "date_end")
        private String dateEnd;

        @JSONField(name = "jump_url")
        private String jumpUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getUseDesc() {
            return useDesc;
        }

        public void setUseDesc(String useDesc) {
            this.useDesc = useDesc;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public void setDateEnd(String dateEnd) {
            this.dateEnd = dateEnd;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
