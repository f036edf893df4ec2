package com.quaveren.quaveren.api;

import android.content.Context;

import com.quaveren.quaveren.model.MembershipDeleteModel;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * Requests on a bound membership card from a screen: deleting it goes to
 * /api/membership/delete/{id} with the group type and app version, under the screen's progress
 * dialog. One request at a time; a new one cancels the previous.
 */
public class MembershipOperationHelper {
    private final Context context;
    private ServerRequest request;

    public MembershipOperationHelper(Context context) {
        this.context = context;
    }

    public boolean isRequesting() {
        return request != null && request.isRunning();
    }

    /**
     * The callback gets a MembershipDeleteModel whose result is the updated account.
     */
    public void deleteMembership(String membershipId, String type, RequestCallback callback) {
        ServerRequest.cancelRequest(request);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("version", DeviceInfo.getVersionName());
        request = new ServerRequest(context, String.format(ApiUrls.getUrl("/api/membership/delete/%s"), membershipId),
                new MembershipDeleteModel(), params);
        request.setCallback(callback);
        request.execute();
    }
}
