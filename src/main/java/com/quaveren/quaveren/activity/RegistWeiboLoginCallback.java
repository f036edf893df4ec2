/*
 * Turns a loaded Weibo user into a login request on the registration screen: it copies the user's
 * id, name, description, location and large avatar, adds the current access token, and passes the
 * request to loginWithWb.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.user.weibo.WeiboAuth;
import com.quaveren.quaveren.model.WBLoginModel;
import com.quaveren.lib.server.http.AppLogger;
import com.sina.weibo.sdk.openapi.models.User;

class RegistWeiboLoginCallback implements WeiboAuth.UserCallback {
    private final RegistActivity activity;

    RegistWeiboLoginCallback(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserLoaded(User userInfo) {
        AppLogger.debug("微博授权获取成功" + userInfo.name);
        // A fresh request object replaces any earlier one on the activity each time a user is
        // loaded.
        activity.wbRequestInfo = new WBLoginModel.WBLoginRequestInfo();
        activity.wbRequestInfo.wuid = userInfo.id;
        activity.wbRequestInfo.accessToken = activity.weiboAuthHelper.getToken().getToken();

        // Weibo gender m maps to 1, f to 2, and any other value to 3.
        if (userInfo.gender.equals("m")) {
            activity.wbRequestInfo.gender = "1";
        } else if (userInfo.gender.equals("f")) {
            activity.wbRequestInfo.gender = "2";
        } else {
            activity.wbRequestInfo.gender = "3";
        }
        activity.wbRequestInfo.intro = userInfo.description;
        activity.wbRequestInfo.living = userInfo.location;
        activity.wbRequestInfo.nickName = userInfo.name;
        // Profession has no source in the Weibo user and is sent empty.
        activity.wbRequestInfo.profession = "";
        activity.wbRequestInfo.avatar = userInfo.avatar_hd;

        activity.loginWithWb(activity.wbRequestInfo);
    }
}
