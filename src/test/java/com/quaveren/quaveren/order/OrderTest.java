package com.quaveren.quaveren.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.stubs.pay.PayService;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Base of the booking, order and payment tests: a logged-in account with a phone number, shop and
 * order JSON as the server sends them, and the way a shop's web page opens the native screens.
 */
public abstract class OrderTest extends AppTest {

    static final String ME = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"phone\":\"13800000000\","
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    static final String SHOP = "{\"id\":\"7\",\"name\":\"Lakeside Grill\",\"address\":\"1 Lake Rd\",\"telephone\":\"010-1\","
            + "\"poi\":\"39.9,116.4\",\"support_pay\":true,\"rights_id\":\"r1\",\"features\":\"{\\\"1\\\":\\\"Quiet\\\",\\\"2\\\":\\\"Wifi\\\"}\"}";

    /** An order of the shop above: id, status, overdue flag, total and consume code. */
    static String order(String id, String status, boolean overtime, double total, String consumeCode) {
        return "{\"shop\":" + SHOP + ",\"order\":{\"id\":\"" + id + "\",\"ordertime\":\"2030-01-05 18:00\",\"gender\":\"1\","
                + "\"name\":\"Li\",\"people_num\":\"8\",\"phone\":\"13800000000\",\"is_compartment\":true,\"type\":1,"
                + "\"status\":\"" + status + "\",\"message\":\"" + status + "\",\"is_overtime\":" + overtime
                + ",\"total_amount\":" + total + ",\"pay_amount\":" + total + ",\"pay_type\":\"alipay\""
                + (consumeCode == null ? "" : ",\"consume_code\":\"" + consumeCode + "\"") + "}}";
    }

    @Before
    public void logIn() throws Exception {
        storeAccount(ME);
        enableButterKnifeClicks();
    }

    /**
     * ButterKnife's click listeners ignore clicks until a runnable that the previous click posted
     * has run; a test that ended before its looper ran it would leave every later click ignored.
     */
    private static void enableButterKnifeClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void resetPayService() {
        PayService.reset();
    }

    /**
     * What a shop's page in the in-app browser does: CKNative.jumpToNativePage(name, json). Returns
     * the screen it opens.
     */
    protected Activity openFromWebPage(String activityName, String json) throws Exception {
        Intent page = new Intent(app, BrowserActivity.class).putExtra("url", backend.getBaseUrl() + "/h5/shop.html");
        Activity browser = start(BrowserActivity.class, page);
        WebView webView = (WebView) browser.findViewById(R.id.act_browser_webview);
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.JS_NAME);
        bridge.jumpToNativePage(activityName, json);
        Intent intent = nextStarted();
        assertEquals("com.quaveren.quaveren.activity." + activityName, intent.getComponent().getClassName());
        return follow(intent);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root of the type. */
    protected static <T extends View> T viewOfType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = viewOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
