package com.quaveren.quaveren.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.FeedPublisher;
import com.quaveren.quaveren.api.oss.ImageUploader;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Base of the feed tests: a logged-in account (uid 10001) on a phone-sized screen (so feed rows
 * show under the greeting header), feed JSON as the server sends it, and helpers to find rows and
 * texts on screen and to pass results between screens.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class FeedTest extends AppTest {

    static final String ME = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"score\":\"88\",\"score_rank\":7,"
            + "\"rank_time\":\"2016-05-01\",\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\",\"living\":\"Beijing\",\"profession\":\"IT\"},"
            + "\"authorities\":{\"feed\":true,\"forward\":true,\"comment\":true,\"discuss\":true},"
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    /** A plain (life) feed of user 20002 "Ann" without images. */
    static String feed(String id, String content, int praises, int comments) {
        return "{\"id\":\"" + id + "\",\"uid\":\"20002\",\"type\":1,\"content\":\"" + content + "\","
                + "\"create_time\":1462000000,\"praise_count\":" + praises + ",\"comment_count\":" + comments + ","
                + "\"is_praise\":false,\"is_collected\":false,\"praise_users\":[],"
                + "\"userinfo\":{\"uid\":\"20002\",\"nickname\":\"Ann\",\"switches\":{\"share\":0,\"location\":0},"
                + "\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\"}}}";
    }

    /** The publisher and uploader singletons hold the looper and context of one test: dropped after it. */
    @After
    public void dropPublisher() throws Exception {
        for (Class<?> c : new Class<?>[]{FeedPublisher.class, ImageUploader.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The main screen's controller, for handing it the intents that bring it back to front. */
    protected ActivityController<MainActivity> mainController;

    protected MainActivity startMain() throws Exception {
        storeAccount(ME);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        return mainController.get();
    }

    /** Brings the main screen back with the intent another screen started it with. */
    protected void backToMain(Intent intent) {
        mainController.newIntent(intent);
    }

    /** Waits until the screen shows the text; a failure tells what the screen and the stand-in saw. */
    protected void waitForText(final Activity activity, final String text) throws Exception {
        try {
            waitUntil(() -> screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; screen:\n" + screenText(activity)
                    + "requests: " + paths());
        }
    }

    /** Opens the feed tab and scrolls its list to the first feed row. */
    protected MainActivity startMainAtFeeds() throws Exception {
        MainActivity main = startMain();
        request("/api/feed/list");
        final ListView list = (ListView) main.findViewById(R.id.listview_my_feed);
        waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.setSelection(list.getHeaderViewsCount());
        idleFor(100);
        return main;
    }

    /** The intent of the screen clickAndFollow opened last. */
    protected Intent lastStarted;

    /** Taps the view until it opens a screen (it opens none while its data loads), and opens that. */
    protected Activity clickAndFollowWhenLoaded(View view) throws Exception {
        waitUntil(() -> {
            view.performClick();
            return (lastStarted = nextStarted()) != null;
        });
        return follow(lastStarted);
    }

    /**
     * Taps the view (a moment after the last tap, as a user would) and opens the screen the app
     * asked for.
     */
    protected Activity clickAndFollow(View view) throws Exception {
        idleFor(600);
        view.performClick();
        idleFor(100);
        lastStarted = nextStarted();
        if (lastStarted == null) {
            throw new AssertionError("no screen started");
        }
        return follow(lastStarted);
    }

    /** Hands the result the finished screen set back to the screen that opened it. */
    protected void returnResult(Activity from, Activity to, Intent started) throws Exception {
        waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The last request the stand-in received for the path, or null if none came. */
    protected BackendStub.RecordedRequest recorded(String path) {
        BackendStub.RecordedRequest found = null;
        for (BackendStub.RecordedRequest r : backend.getRequests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Method and path of each request the stand-in received so far. */
    protected String paths() {
        StringBuilder sb = new StringBuilder();
        for (BackendStub.RecordedRequest r : backend.getRequests()) {
            sb.append(r.method).append(' ').append(r.path).append(' ').append(r.form).append('\n');
        }
        return sb.toString();
    }
}
