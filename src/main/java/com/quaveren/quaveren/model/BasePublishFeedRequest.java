/*
 * Holds the fields of a feed post and turns them into the parameter map for the publish request.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BasePublishFeedRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uniqueid;
    public String taskid;
    public String content;
    public String poi;
    public String images;
    public String topicid;
    public TopicListModel.TopicItemInfo topic;

    public String requestUrl;
    public ArrayList<ThumbnailModel> imageDatas;

    @JSONField(serialize = false)
    public boolean isStartImmediately;

    HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Clears and refills the one shared map, so a map returned earlier changes too. taskid is
     * always sent as 0. Null uniqueid, content or poi are put as null values, while topicid and
     * images are added only when non-empty.
     */
    public HashMap<String, String> toParams() {
        map.clear();
        map.put("uniqueid", uniqueid);
        map.put("taskid", "0");
        map.put("content", content);
        map.put("poi", poi);
        if (!TextUtils.isEmpty(topicid)) {
            map.put("topicid", topicid);
        }
        if (!TextUtils.isEmpty(images)) {
            map.put("images", images);
        }
        return map;
    }
}
