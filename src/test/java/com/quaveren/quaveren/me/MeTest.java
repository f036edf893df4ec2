package com.quaveren.quaveren.me;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Me-tab tests: a logged-in account (uid 10001) whose /api/user answer the test
 * serves, and helpers to reach the Me tab and the screens it opens.
 */
public abstract class MeTest extends AppTest {

    static final String CHECK = "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}";

    /** The stored account: Lin from Beijing, no counts yet. */
    static final String ME = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"score_rank\":0,"
            + "\"ext_info\":{\"gender\":\"1\",\"avatar\":\"http://127.0.0.1:1/a.jpg\",\"avatar_origin\":\"http://127.0.0.1:1/a.jpg\","
            + "\"living\":\"Beijing\",\"profession\":\"IT\",\"signature\":\"Fly more\"},"
            + "\"switches\":{\"share\":false,\"location\":true,\"arrival\":false,\"praisepush\":false,\"promotion\":false,\"feed\":1},"
            + "\"authorities\":\"{\\\"_type\\\":\\\"normal\\\"}\"," + CHECK + "}";

    /** The main screen of the stored account, switched to the Me tab. */
    protected MainActivity startMeTab() throws Exception {
        storeAccount(ME);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_main_user).performClick();
        idleFor(100);
        return main;
    }

    /** Opens the screen the caller started for a result, as Android would. */
    protected Activity openedForResult(Activity caller, Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return follow(intent);
    }

    /** Hands the result of the finished child back to the caller that started it. */
    protected void returnResult(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
