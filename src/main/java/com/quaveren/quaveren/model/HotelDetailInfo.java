package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A collected hotel (/api/collection/list, type 2): the hotel as search gives it, plus the id of
 * the collection entry, which is the paging cursor.
 */
public class HotelDetailInfo extends HotelSearchListModel.HotelSearchItem {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "collection_id")
    private String collection_id;

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }
}
