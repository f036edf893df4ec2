package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.api.JsBridge;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * Base of the benefits and browser tests: a logged-in gold member (uid 10001, token "tok-1"),
 * the main screen, the in-app browser on the "invite friends" page of the Me tab and its bridge.
 */
public abstract class ProfitTest extends AppTest {

    static final String ME = "{\"uid\":\"10001\",\"token\":\"tok-1\",\"nickname\":\"Lin\",\"identity_level\":1,"
            + "\"cards\":\"2\",\"card_no\":\"62001234\",\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\",\"living\":\"Beijing\"},"
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,"
            + "\"uncomplete\":false,\"bindphone\":false}}";

    /** The benefit cities and their filters as /api/rights/tags gives them. */
    static final String TAGS = "{\"eat_city\":[\"北京\",\"上海\"],\"all_tags\":[{\"tags\":\"火锅\"}],"
            + "\"tags\":\"{\\\"北京\\\":{\\\"tags\\\":[{\\\"tags\\\":\\\"火锅\\\"},{\\\"tags\\\":\\\"西餐\\\"}],"
            + "\\\"region\\\":[\\\"朝阳\\\",\\\"海淀\\\"]},\\\"上海\\\":{\\\"tags\\\":[{\\\"tags\\\":\\\"本帮菜\\\"}],"
            + "\\\"region\\\":[\\\"静安\\\"]}}\"}";

    @After
    public void dropCityList() throws Exception {
        Field f = CityListManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The main screen of the stored account, on its first tab. */
    protected MainActivity startMain() throws Exception {
        storeAccount(ME);
        return start(MainActivity.class);
    }

    /** The benefit cities, loaded from the stand-in as the app loads them on first use. */
    protected void loadCities() throws Exception {
        serve("/api/rights/tags", TAGS);
        waitUntil(() -> CityListManager.getInstance().getCities() != null);
    }

    /**
     * The Me tab's "invite friends" link: the page of the app's server (the stand-in serves it)
     * opens in the in-app browser.
     */
    protected BrowserActivity openInvitePage(MainActivity main, String page) throws Exception {
        serveRaw("/html/benefit/invite/0", page);
        main.findViewById(R.id.tab_main_user).performClick();
        idleFor(1000);
        main.findViewById(R.id.tv_invitefriend).performClick();
        Intent intent = nextStarted();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return (BrowserActivity) follow(intent);
    }

    /** The bridge the page's script calls as window.CKNative. */
    protected static JsBridge bridge(BrowserActivity browser) {
        return (JsBridge) shadowOf(webView(browser)).getJavascriptInterface(JsBridge.JS_NAME);
    }

    protected static android.webkit.WebView webView(Activity browser) {
        return (android.webkit.WebView) browser.findViewById(R.id.act_browser_webview);
    }

    /** The next activity the app asked to start, checked to be of the class. */
    protected Intent nextStarted(Class<?> activityClass) {
        Intent intent = nextStarted();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a list row the way a finger does: the list's item click for that row. */
    protected static void clickRow(ListView list, String text) {
        View row = rowWithText(list, text);
        assertNotNull("no row with " + text, row);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
