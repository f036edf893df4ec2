package com.quaveren.quaveren.api.membership;

import android.webkit.JavascriptInterface;

/**
 * The "local_obj" object that MembershipAuthWebView gives its pages: on the login's error page the
 * view calls showSource with the page's HTML, which is reported as the auth error.
 */
class AuthJsInterface {
    private final MembershipAuthWebView webView;
    private MembershipAuthWebView.AuthCallback callback;

    AuthJsInterface(MembershipAuthWebView webView) {
        this.webView = webView;
    }

    void setCallback(MembershipAuthWebView.AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Called by the page's script on the JavaScript thread; the callback runs on the view's
     * thread.
     */
    @JavascriptInterface
    public void showSource(final String html) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAuthError(webView, html);
                }
            }
        });
    }
}
