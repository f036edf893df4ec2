/*
 * Handles the reply to RecommendUsersManager's request. The data field is parsed as a JSON array,
 * its element count becomes the signed-in account's attends count, and account listeners are then
 * notified.
 */
package com.quaveren.quaveren.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

class RecommendUsersCallback extends ApiCallback {
    final RecommendUsersManager manager;

    RecommendUsersCallback(RecommendUsersManager m) {
        manager = m;
    }

    @Override
    public void onDownload(IModel model) {
        if (model != null) {
            try {
                // Assumes the request was built with a BaseModel, as RecommendUsersManager does; a
                // parse or cast failure is caught and only its cause is logged.
                String data = ((BaseModel) model).getDataResult();
                if (data != null) {
                    JSONArray array = JSON.parseArray(data);
                    if (array != null) {
                        AccountInfo info = AccountManager.getInstance().getAccountInfo();
                        if (info != null) {
                            // Only the array length is used, e.g. a reply with 7 entries sets the
                            // count to 7; nothing changes when no account info is present.
                            info.setAttendsCount(array.size());
                            AccountManager.getInstance().notifyAccountChanged();
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }
    }
}
