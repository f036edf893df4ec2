/*
 * Response model whose data is parsed into one FeedListModel.FeedItemInfo.
 */
package com.quaveren.quaveren.model;

public class FeedItemModel extends BaseRequestModel<FeedListModel.FeedItemInfo> {

    @Override
    protected FeedListModel.FeedItemInfo getSubModel() {
        return new FeedListModel.FeedItemInfo();
    }
}
