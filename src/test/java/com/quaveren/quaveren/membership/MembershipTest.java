package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.stubs.backend.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * Base of the membership tests: a logged-in account (uid 7) with an airline and a hotel card,
 * the card tab of the main screen, and the copy words the card login reads.
 */
public abstract class MembershipTest extends AppTest {

    static final String ME = "{\"uid\":\"7\",\"token\":\"tk\",\"nickname\":\"Ann\",\"card_no\":\"13800000000\","
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    static String card(String id, String code, String type, String cardNo, String name, String color) {
        String groupType = "1".equals(type) ? "airline" : "hotel";
        return "{\"id\":\"" + id + "\",\"code\":\"" + code + "\",\"card_no\":\"" + cardNo + "\",\"type\":\"" + type
                + "\",\"real_name\":\"ANN LEE\",\"level\":\"2\",\"mileages\":\"12000\",\"upgrade_mileages\":\"3000\","
                + "\"points\":\"4500\",\"nights\":\"12\",\"card_name\":\"" + name + "\","
                + "\"membership_benefit\":{\"id\":\"5" + id + "\",\"name\":\"" + name + "\",\"level\":\"2\",\"color\":\"" + color + "\","
                + "\"summary\":[{\"title\":\"name\",\"list\":[\"" + name + "\",\"Gold\"]}],"
                + "\"multi_hightlights\":[{\"type\":\"1\",\"title\":\"Lounge\",\"content\":\"Lounge access\"}],"
                + "\"membership_group\":{\"id\":\"" + id + "0\",\"code\":\"" + code + "\",\"type\":\"" + groupType + "\"}}}";
    }

    static final String AIR_CARD = card("1", "CA", "1", "880012345", "PhoenixMiles", "#C09040");
    static final String HOTEL_CARD = card("2", "HH", "2", "660077", "Hilton Honors", "#204080");

    protected ActivityController<MainActivity> mainController;

    /** The main screen of the stored account, on the card tab once its cards have loaded. */
    protected MainActivity startCardTab() throws Exception {
        storeAccount(ME);
        serve("/api/user/7/memberships", "[" + AIR_CARD + "," + HOTEL_CARD + "]");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.tab_main_card).performClick();
        waitForText(main, "PhoenixMiles");
        return main;
    }

    /** Lets the screen lay out and requests finish until it shows the text, at most 10 s. */
    protected void waitForText(Activity activity, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!screenText(activity).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("\"" + text + "\" not on screen:\n" + screenText(activity));
            }
            idleFor(50);
            Thread.sleep(10);
        }
    }


    /** The intent of the activity opened last by opened or waitOpened. */
    protected Intent lastOpened;

    /** Checks that the app asked to open the activity, and opens it. */
    protected Activity opened(Class<? extends Activity> expected) throws Exception {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        lastOpened = intent;
        return follow(intent);
    }

    /** Hands the result of a finished screen back to the screen that started it with the intent. */
    protected static void returnResult(Activity caller, Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Waits for the app to ask to open the activity (after a request, say), and opens it. */
    protected Activity waitOpened(Class<? extends Activity> expected) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = nextStarted()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(expected.getSimpleName() + " not opened");
            }
            idleFor(50);
            Thread.sleep(10);
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        lastOpened = intent;
        return follow(intent);
    }

    /** The last request the stand-in received for the path; fails listing what it did receive. */
    protected BackendStub.RecordedRequest sent(String path) throws Exception {
        try {
            return request(path);
        } catch (AssertionError e) {
            throw new AssertionError(path + " not requested; requests: " + backend.getRequests(), e);
        }
    }

    /** The decrypted input of the last hybrid card login the stand-in received. */
    protected String clientLoginInput() throws Exception {
        String data = sent("/api/membership/client/login").param("data");
        return com.quaveren.quaveren.util.AesUtils.decrypt(data, MembershipManager.getTokenKey());
    }
}
