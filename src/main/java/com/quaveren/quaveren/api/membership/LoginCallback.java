package com.quaveren.quaveren.api.membership;

import com.quaveren.quaveren.model.MemberServerLoginModel;

/**
 * Hears one membership login or update run by {@link MembershipManager}: its progress, then
 * exactly one of success, failure or cancel. All calls come on the main thread.
 */
public interface LoginCallback {

    /**
     * The server's loading percentage for the running login, 1 to 100.
     */
    void onWait(int progress);

    void onSuccess(MemberServerLoginModel.AuthSuccessInfo info);

    void onFailure(MembershipManager.AuthState state);

    /**
     * The login was cancelled, by the user or by a newer login that took its place.
     */
    void onCancel();
}
