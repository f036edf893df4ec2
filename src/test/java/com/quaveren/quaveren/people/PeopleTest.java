package com.quaveren.quaveren.people;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.activity.MainActivity;

/**
 * Base of the people tests: a logged-in account (uid 10001) and helpers to reach the screens of
 * this area from the main screen.
 */
public abstract class PeopleTest extends AppTest {

    static final String ME = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"score\":\"88\",\"score_rank\":7,"
            + "\"rank_time\":\"2016-05-01\",\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\",\"living\":\"Beijing\",\"profession\":\"IT\"},"
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    /** One user as the server lists users: uid, nickname, ship and the ext_info rows read. */
    static String user(String uid, String nickname, int ship) {
        return "{\"uid\":\"" + uid + "\",\"nickname\":\"" + nickname + "\",\"ship\":" + ship
                + ",\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\",\"living\":\"Shanghai\",\"profession\":\"Pilot\",\"signature\":\"hi\"}}";
    }

    /** The main screen of the stored account, on its first (feed) tab. */
    protected MainActivity startMain() throws Exception {
        storeAccount(ME);
        return start(MainActivity.class);
    }

    /** Waits until the screen shows the text. */
    protected void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil(() -> screenText(activity).contains(text));
    }

    /** The first list row (not header or footer) whose texts include the text. */
    protected static View rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
