package com.quaveren.quaveren.people;

import android.widget.ListView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.activity.MainActivity;

/**
 * Base of the people tests: a logged-in account (uid 10001), users as the server lists them, and
 * helpers to reach this area's screens from the main screen and to read their lists.
 */
public abstract class PeopleTest extends AppTest {

    static final String ME = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"score\":\"88\",\"score_rank\":7,"
            + "\"rank_time\":\"2016-05-01\",\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\",\"living\":\"Beijing\",\"profession\":\"IT\"},"
            + "\"stats_info\":{\"flight\":{\"count\":0,\"distance\":0},\"hotel\":{\"count\":0,\"hotels\":0}},"
            + "\"switches\":{\"share\":0,\"location\":0,\"arrival\":0,\"praisepush\":0,\"promotion\":0,\"feed\":0},"
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    /** One user as the server lists users. */
    static String user(String uid, String nickname, int ship) {
        return "{\"uid\":\"" + uid + "\",\"nickname\":\"" + nickname + "\",\"ship\":" + ship
                + ",\"attends_count\":12,\"fans_count\":34,\"create_time\":\"1420070400\""
                + ",\"stats_info\":{\"flight\":{\"count\":3,\"distance\":4200},\"hotel\":{\"count\":2,\"hotels\":1}}"
                + ",\"switches\":{\"share\":0,\"location\":0,\"arrival\":0,\"praisepush\":0,\"promotion\":0,\"feed\":0}"
                + ",\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\",\"living\":\"Shanghai\",\"profession\":\"Pilot\",\"signature\":\"Fly high\"}}";
    }

    /** A plain text feed by the user. */
    static String feed(String id, String uid, String nickname, String content) {
        return "{\"id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"type\":3,\"content\":\"" + content
                + "\",\"create_time\":\"1460000000\",\"userinfo\":" + user(uid, nickname, 0) + "}";
    }

    /** The main screen of the stored account, on its first (feed) tab, once its first requests are answered. */
    protected MainActivity startMain() throws Exception {
        storeAccount(ME);
        MainActivity main = start(MainActivity.class);
        settle();
        return main;
    }

    /** Lets the requests already sent be answered and their replies be handled. */
    protected void settle() throws Exception {
        final long end = System.currentTimeMillis() + 700;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the adapter's row at the position, drawn as the list draws it. */
    protected static String rowText(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Clicks the list item at the adapter position, as a tap on that row. */
    protected static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
