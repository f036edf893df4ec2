package com.quaveren.quaveren.api;

import android.content.Context;

import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 收藏/取消收藏一条分享（收藏类型4，与收藏列表一致）。服务端回 "true" 为成功，成功与失败都会toast提示。
 */
public class CollectionHelper {

    /** 收藏类型：分享 */
    static final String TYPE_FEED = "4";

    /** Told how a collect or cancel request ended. */
    public interface CollectionCallback {
        void onSuccess();

        void onFailure();
    }

    /** The same, told the feed id and the collected state that was asked for. */
    public interface Callback {
        void doAfterSuccess(String id, boolean collected);

        void doAfterFail(String id, boolean collected);
    }

    private final Context context;

    private ServerRequest request;

    public CollectionHelper(Context context) {
        this.context = context;
    }

    public void addToCollection(String feedId, CollectionCallback listener) {
        send("/api/collection/add", feedId, new AddCollectionCallback(this, listener));
    }

    public void removeFromCollection(String feedId, CollectionCallback listener) {
        send("/api/collection/delete", feedId, new DelCollectionCallback(this, listener));
    }

    public void collect(String feedId, Callback callback) {
        addToCollection(feedId, adapt(feedId, true, callback));
    }

    public void cancelCollect(String feedId, Callback callback) {
        removeFromCollection(feedId, adapt(feedId, false, callback));
    }

    private void send(String path, String feedId, ApiCallback callback) {
        // Only the latest action counts; one still running is dropped.
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", TYPE_FEED);
        params.put("wid", feedId);
        request = new ServerRequest(context, ApiUrls.buildUrl(path), new BaseModel(), params);
        request.setCallback(callback);
        request.execute();
    }

    private static CollectionCallback adapt(final String feedId, final boolean collected, final Callback callback) {
        return new CollectionCallback() {
            @Override
            public void onSuccess() {
                callback.doAfterSuccess(feedId, collected);
            }

            @Override
            public void onFailure() {
                callback.doAfterFail(feedId, collected);
            }
        };
    }
}
