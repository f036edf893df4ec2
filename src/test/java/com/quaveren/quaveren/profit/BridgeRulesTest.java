package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.quaveren.quaveren.activity.AllBenfitsActivity;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.quaveren.web.WebViewHelper;

import org.junit.Test;

/**
 * The rules the browser and its bridge rest on: which pages are trusted, where a link opens, and
 * what a page's jump to a screen carries.
 */
public class BridgeRulesTest extends ProfitTest {

    @Test
    public void onlyTheAppsOwnSitesAreTrusted() {
        assertTrue(WebViewHelper.isTrustedUrl("https://m.quaveren.com/a"));
        assertTrue(WebViewHelper.isTrustedUrl("http://quaveren.net/"));
        assertTrue(WebViewHelper.isTrustedUrl(backend.getBaseUrl() + "/html/benefit/1"));
        assertTrue(WebViewHelper.isTrustedUrl("file:///android_asset/help.html"));
        assertFalse(WebViewHelper.isTrustedUrl("http://xquaveren.com/"));
        assertFalse(WebViewHelper.isTrustedUrl("http://quaveren.com.example.org/"));
        assertFalse(WebViewHelper.isTrustedUrl("intent://m.quaveren.com/#Intent;end"));
        assertFalse(WebViewHelper.isTrustedUrl("mailto:a@quaveren.com"));
    }

    @Test
    public void trustedLinksOpenInTheAppAndOthersInTheExternalBrowser() {
        BrowserActivity.open(app, "https://m.quaveren.com/p?showHeader=0", "T", 1);
        Intent inApp = nextStarted(BrowserActivity.class);
        assertFalse(inApp.getBooleanExtra("is_show_header", true));
        assertTrue(inApp.getBooleanExtra("is_pullable", false));
        assertTrue(inApp.getBooleanExtra("support_share", false));

        String forced = "https://m.quaveren.com/p?jump=browser";
        String other = "http://example.org/p";
        browserCanShow(forced);
        browserCanShow(other);
        BrowserActivity.open(app, forced, "T");
        assertEquals(Uri.parse(forced), nextStarted().getData());
        BrowserActivity.open(app, other, "T");
        assertEquals(Uri.parse(other), nextStarted().getData());

        // Without any app to show it, nothing opens.
        BrowserActivity.open(app, "http://example.net/none", "T");
        assertNull(nextStarted());
    }

    @Test
    public void aPageLeavesForOtherSitesAndJumpsOnlyToScreensOfTheApp() throws Exception {
        BrowserActivity.open(app, backend.getBaseUrl() + "/html/benefit/1", "B", 0);
        BrowserActivity browser = (BrowserActivity) follow(nextStarted(BrowserActivity.class));
        WebViewClient client = shadowOf(webView(browser)).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView(browser), "https://m.quaveren.com/next"));
        String other = "http://example.org/x";
        browserCanShow(other);
        assertTrue(client.shouldOverrideUrlLoading(webView(browser), other));
        assertEquals(Uri.parse(other), nextStarted().getData());
        // With no page to go back to, the browser closes.
        assertTrue(browser.isFinishing());

        JsBridge bridge = bridge(browser);
        bridge.jumpToNativePage("NoSuchActivity", "{}");
        assertNull(nextStarted());
        bridge.jumpToNativePage("AllBenfitsActivity", "{\"tab\":1}");
        assertEquals("{\"tab\":1}", nextStarted(AllBenfitsActivity.class).getStringExtra(JsBridge.JS_ACTIONDATA));
    }

    /** An installed browser that can show the url. */
    private void browserCanShow(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.browser";
        info.activityInfo.name = "org.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }
}
