/*
 * Response model whose data is parsed into a single TopicListModel.TopicItemInfo.
 */
package com.quaveren.quaveren.model;

public class CreateTopicModel extends BaseRequestModel<TopicListModel.TopicItemInfo>{
    @Override
    protected TopicListModel.TopicItemInfo getSubModel() {
        return new TopicListModel.TopicItemInfo();
    }
}
