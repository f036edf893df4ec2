package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The in-app browser on a page of the app's server, its loading, sharing and bridge. */
public class BrowserTest extends ProfitTest {

    private static final String PAGE = "<html><head><title>Invite</title>"
            + "<meta id=\"ck_act_share_url\" content=\"http://m.quaveren.com/i/10001\"/>"
            + "<meta id=\"ck_act_share_title\" content=\"Fly with me\"/></head><body>invite</body></html>";

    @Test
    public void invitePageLoadsSharesAndOpensAScreen() throws Exception {
        MainActivity main = startMain();
        BrowserActivity browser = openInvitePage(main, PAGE);
        String url = backend.getBaseUrl() + "/html/benefit/invite/0?cka_id=1";
        assertEquals(url, shadowOf(webView(browser)).getLastLoadedUrl());
        assertTrue(screenText(browser).contains("邀请好友"));

        // The page loads: the account's token goes along as a cookie of the app's page.
        shadowOf(webView(browser)).performSuccessfulPageLoadClientCallbacks();
        assertTrue(CookieManager.getInstance().getCookie(url).contains("nintendo_zelda_id=tok-1"));

        // Share (the invite page is opened share-enabled): the page is asked for its head, and
        // the page's script hands it to the bridge.
        browser.findViewById(R.id.header_right_menu).performClick();
        assertTrue(shadowOf(webView(browser)).getLastLoadedUrl().startsWith("javascript:window.CKNative.showShareView("));
        bridge(browser).showShareView(headOf(fetch(url)));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());

        // A link of the page opens a screen of the app with the page's data.
        bridge(browser).jumpToNativePage("ProfitSearchActivity", "{\"city\":\"上海\"}");
        Intent jump = nextStarted();
        assertEquals("com.quaveren.quaveren.activity.ProfitSearchActivity", jump.getComponent().getClassName());
        assertEquals("{\"city\":\"上海\"}", jump.getStringExtra(JsBridge.JS_ACTIONDATA));
    }

    /** The page as the web view gets it from the app's server (the stand-in). */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** What the share button's script passes: the page's head. */
    private static String headOf(String page) {
        return page.substring(page.indexOf("<head>"), page.indexOf("</head>") + 7);
    }
}
