package com.quaveren.quaveren.api.membership;

import com.quaveren.quaveren.model.MemberServerLoginModel;

/**
 * Hears a partner account login run through {@link MembershipClient}: its progress, then one of
 * success, failure or cancel, on the main thread.
 */
public interface MembershipCallback {

    void onAuthSuccess(MemberServerLoginModel.AuthSuccessInfo authSuccessInfo);

    void onAuthFailure(MembershipClient.MembershipError membershipError);

    void onAuthCancel();

    void onAuthProgress(int progress);
}
