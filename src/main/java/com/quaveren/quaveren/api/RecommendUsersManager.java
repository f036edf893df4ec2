/*
 * Lazily created singleton that fires the recommended-users request; RecommendUsersCallback turns
 * the reply into the account's attends count.
 */
package com.quaveren.quaveren.api;

import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.lib.server.request.ServerRequest;

/**
 * 触发获取推荐的好友，返回的结果用于更新账户的关注数
 */
public class RecommendUsersManager {
    private static RecommendUsersManager instance;
    private ServerRequest request;

    public synchronized static RecommendUsersManager getInstance() {
        if (instance == null) instance = new RecommendUsersManager();
        return instance;
    }


    public void loadRecommendUsers() {
        // The previous request is cancelled first, so only the latest call can deliver a result.
        ServerRequest.cancelRequest(request);
        request = new ServerRequest(ApiUrls.getFullUrl("/api/recommend/users"), new BaseModel());
        request.setCallback(new RecommendUsersCallback(this));
        request.execute();
    }
}
