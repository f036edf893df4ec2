package com.quaveren.quaveren.account;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.SplashActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Arrays;
import java.util.Collections;

/**
 * Base of the account tests: accounts as the server sends them after a login, and helpers to
 * reach the account screens from the logged-out entrance.
 */
public abstract class AccountTest extends AppTest {

    static final String DONE = "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}";

    /** An account with the given check_info and authorities type ("normal", "black", ...). */
    static String account(String uid, String checkInfo, String type) {
        return "{\"uid\":\"" + uid + "\",\"token\":\"tk" + uid + "\",\"nickname\":\"Lin\",\"phone\":\"138****0001\","
                + "\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\",\"living\":\"Beijing\",\"profession\":\"IT\",\"signature\":\"\"},"
                + "\"authorities\":{\"_type\":\"" + type + "\",\"feed\":true,\"comment\":true,\"praise\":true,\"share\":true},"
                + checkInfo + "}";
    }

    /** A finished account of a normal user. */
    static String account(String uid) {
        return account(uid, DONE, "normal");
    }

    /**
     * On Android the app's screens always run in its own task, which the app reads when a screen
     * closes; Robolectric keeps no task, so one is set (Splash at the bottom, Main on top).
     */
    @Before
    public void appTask() {
        task(SplashActivity.class, MainActivity.class);
    }

    protected void task(Class<?> base, Class<?> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, base);
        task.topActivity = new ComponentName(app, top);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The logged-out entrance, then its login button. */
    protected LoginActivity openLogin() throws Exception {
        Activity entrance = start(LoginRegistEnteranceActivity.class);
        entrance.findViewById(R.id.btn_login).performClick();
        return (LoginActivity) opened(LoginActivity.class);
    }

    /** Waits until the app asks to open the activity, and returns the intent. */
    protected Intent waitForStart(Class<? extends Activity> expected) throws Exception {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = nextStarted();
            while (next != null && (next.getComponent() == null
                    || !expected.getName().equals(next.getComponent().getClassName()))) {
                next = nextStarted();
            }
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    /** Opens the screen the caller last asked to open for a result. */
    protected Activity openForResult(Activity caller, ShadowActivity.IntentForResult[] request) throws Exception {
        request[0] = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result", request[0]);
        return follow(request[0].intent);
    }

    /** Hands the result the finished screen set back to the caller that opened it. */
    protected static void handBack(Activity caller, ShadowActivity.IntentForResult request, Activity finished) {
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * In the picker the caller opened for a result, taps the rows with these texts level by level
     * (each level opens the next), and hands every level's result back up to the caller.
     */
    protected void pick(Activity caller, String... path) throws Exception {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity picker = openForResult(caller, request);
        ListView list = (ListView) picker.findViewById(R.id.list_choosen_act);
        list.performItemClick(null, position(list.getAdapter(), path[0]), 0);
        if (path.length > 1) {
            pick(picker, Arrays.copyOfRange(path, 1, path.length));
        }
        handBack(caller, request[0], picker);
    }

    /** Taps the item with this text in the bottom menu on screen. */
    protected static void chooseMenu(String text) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu);
        list.performItemClick(null, position(list.getAdapter(), text), 0);
    }

    private static int position(Adapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** A small photo file, as the camera, gallery or crop screen leaves one. */
    protected static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits until the latest toast shows the text. */
    protected void waitForToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
