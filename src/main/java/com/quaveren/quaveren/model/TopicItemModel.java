/*
 * Request model whose payload is one TopicListModel.TopicItemInfo, created fresh by getSubModel
 * for parsing.
 */
package com.quaveren.quaveren.model;

public class TopicItemModel extends BaseRequestModel<TopicListModel.TopicItemInfo> {

    @Override
    protected TopicListModel.TopicItemInfo getSubModel() {
        return new TopicListModel.TopicItemInfo();
    }

}
