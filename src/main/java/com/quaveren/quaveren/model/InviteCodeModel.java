package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/invite/verifycode: what an accepted invite code gives.
 */
public class InviteCodeModel extends BaseRequestModel<InviteCodeModel.InviteProfit> {

    @Override
    protected InviteProfit getSubModel() {
        return new InviteProfit();
    }

    /**
     * The gift of an invite code: type 2 comes with a page (url) to open, type 3 without one.
     */
    public static class InviteProfit {

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "url")
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
