package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.FeedDetailActivityV2;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.quaveren.view.FeedDetailSwitchBar;

import org.junit.Test;

/**
 * A web page in the in-app browser opens the shop-feed detail (CKNative.jumpToNativePage): the
 * feed with its shop and comments, the praise tab loading its list, and a praise.
 */
public class FeedDetailV2Test extends FeedTest {

    private Activity openFromWebPage(String feedId) throws Exception {
        Activity browser = start(BrowserActivity.class, new Intent(app, BrowserActivity.class).putExtra("url", backend.getBaseUrl() + "/h5/feed.html"));
        WebView web = (WebView) browser.findViewById(R.id.act_browser_webview);
        ((JsBridge) shadowOf(web).getJavascriptInterface(JsBridge.JS_NAME)).jumpToNativePage("FeedDetailActivityV2", "{\"feed_id\":\"" + feedId + "\"}");
        return follow(nextStarted());
    }

    @Test
    public void openFromWebPageSwitchTabAndPraise() throws Exception {
        storeAccount(ME.replace("\"comment\":true", "\"comment\":true,\"praise\":true"));
        serve("/api/feed/601", "{\"id\":\"601\",\"uid\":\"20002\",\"type\":7,\"content\":\"Dinner by the lake\","
                + "\"subject\":\"{\\\"id\\\":\\\"7\\\",\\\"name\\\":\\\"Lakeside Grill\\\",\\\"user_count\\\":3}\","
                + "\"create_time\":1462000000,\"praise_count\":1,\"comment_count\":1,\"is_praise\":false,"
                + "\"userinfo\":{\"uid\":\"20002\",\"nickname\":\"Ann\",\"switches\":{\"share\":0,\"location\":0},\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\"}}}");
        serve("/api/feed/601/commentlist", "{\"datalist\":[" + FeedDetailTest.comment("9", "Nice view") + "]}");
        serve("/api/feed/601/praiselist", "{\"count\":1,\"datalist\":[{\"uid\":\"20004\",\"nickname\":\"Cai\","
                + "\"ship\":0,\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\",\"living\":\"Xi'an\",\"profession\":\"\"}}]}");
        serve("/api/feed/praise", "\"true\"");
        Activity detail = openFromWebPage("601");
        assertTrue(detail instanceof FeedDetailActivityV2);
        waitForText(detail, "Dinner by the lake");
        waitForText(detail, "Lakeside Grill");
        waitForText(detail, "Nice view");
        assertFalse(screenText(detail).contains("暂无数据"));

        FeedDetailSwitchBar tabs = find(detail.findViewById(R.id.listview), FeedDetailSwitchBar.class);
        tabs.getChildAt(0).performClick();
        waitForText(detail, "Cai");
        assertEquals("40", request("/api/feed/601/praiselist").param("pagesize"));

        detail.findViewById(R.id.linear_praise).performClick();
        assertEquals("601", request("/api/feed/praise").param("wid"));
        waitForText(detail, "赞 2");
    }

    @Test
    public void bottomBarDoesNothingWithoutTheDetail() throws Exception {
        storeAccount(ME.replace("\"comment\":true", "\"comment\":true,\"praise\":true,\"share\":true"));
        Activity detail = openFromWebPage("602");
        for (int id : new int[]{R.id.linear_praise, R.id.linear_comment, R.id.linear_recomment}) {
            click(detail.findViewById(id));
        }
        request("/api/feed/602");
        assertNull(nextStarted());
        assertNull(recorded("/api/feed/praise"));
    }
}
