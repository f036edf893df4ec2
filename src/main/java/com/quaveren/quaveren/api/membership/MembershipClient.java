package com.quaveren.quaveren.api.membership;

import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MembershipClientLoginModel;

/**
 * The partner account login as the newer screens call it: the same hybrid login as
 * {@link MembershipManager#login}, reported through a {@link MembershipCallback}.
 */
public class MembershipClient {

    private static MembershipClient instance;

    private MembershipClient() {
    }

    public static synchronized MembershipClient getInstance() {
        if (instance == null) {
            instance = new MembershipClient();
        }
        return instance;
    }

    public void login(MembershipClientLoginModel.AuthInputInfo inputInfo, MembershipCallback callback) {
        MembershipManager.getInstance().login(inputInfo, new CallbackAdapter(callback));
    }

    public boolean isBusy() {
        return MembershipManager.getInstance().isBusy();
    }

    public void cancel() {
        MembershipManager.getInstance().cancel();
    }

    /**
     * Why a login failed: the server's code and the text to show.
     */
    public static class MembershipError {
        public int code;
        public String message;

        public MembershipError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Passes MembershipManager's calls on to a MembershipCallback.
     */
    private static class CallbackAdapter implements LoginCallback {
        private final MembershipCallback callback;

        CallbackAdapter(MembershipCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onWait(int progress) {
            callback.onAuthProgress(progress);
        }

        @Override
        public void onSuccess(MemberServerLoginModel.AuthSuccessInfo info) {
            callback.onAuthSuccess(info);
        }

        @Override
        public void onFailure(MembershipManager.AuthState state) {
            callback.onAuthFailure(new MembershipError(state.code, state.error));
        }

        @Override
        public void onCancel() {
            callback.onAuthCancel();
        }
    }
}
