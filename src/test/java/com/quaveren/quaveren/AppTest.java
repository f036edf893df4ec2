package com.quaveren.quaveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.api.CopyWordsManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.cache.PrefsStore;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.stubs.backend.BackendStub;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

/**
 * Base of the app's tests: the app as Robolectric starts it, pointed at the backend stand-in on
 * loopback, which answers from a fresh data folder and records every request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestQuaverenApplication.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected BackendStub backend;
    protected File data;
    protected QuaverenApplication app;

    @Before
    public void startBackend() throws Exception {
        data = tmp.newFolder("backend");
        backend = BackendStub.start(data, 0);
        System.setProperty("quaveren.api.base_url", backend.getBaseUrl());
        app = (QuaverenApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Static state outlives a test in Robolectric's sandbox, while the application and its stored
     * preferences are new for each test: the app's singletons and its cached preference stores are
     * dropped so that the next test starts as a fresh process would.
     */
    @After
    public void stopBackend() throws Exception {
        backend.stop();
        System.clearProperty("quaveren.api.base_url");
        Path classes = Paths.get("target/classes");
        List<Class<?>> loaded = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes.resolve("com/quaveren/quaveren"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(p).toString();
                if (name.endsWith(".class")) {
                    loaded.add(Class.forName(name.replace('/', '.').replace(".class", ""), false, getClass().getClassLoader()));
                }
            }
        }
        // Preference stores go last: remaking a singleton may read them again.
        for (boolean prefs : new boolean[]{false, true}) {
            for (Class<?> c : loaded) {
                resetStatics(c, prefs);
            }
        }
        clearStatic(EventBus.class, "defaultInstance");
        // ButterKnife blocks clicks until its re-enable runnable runs, which a test may never let happen.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Drops cached preference stores and lazily made singletons. A singleton that its class makes
     * once at load (its getInstance then answers null without it) is kept.
     */
    private static void resetStatics(Class<?> c, boolean prefs) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m)) {
                continue;
            }
            f.setAccessible(true);
            if (f.getType() == PrefsStore.class || f.getType() == SharedPreferences.class) {
                if (prefs) {
                    f.set(null, null);
                }
            } else if (!prefs && f.getType() == c && f.get(null) != null) {
                Object kept = f.get(null);
                f.set(null, null);
                Method getInstance = singletonGetter(c);
                if (getInstance != null && getInstance.invoke(null) == null) {
                    f.set(null, kept);
                } else {
                    f.set(null, null);
                }
            }
        }
    }

    private static Method singletonGetter(Class<?> c) {
        for (Method method : c.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && method.getReturnType() == c) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    private static void clearStatic(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The stand-in answers path with {"result":1,"data":data}; data is JSON text. */
    protected void serve(String path, String data) throws Exception {
        serveRaw(path, "{\"result\":1,\"time\":\"1\",\"data\":" + data + "}");
    }

    protected void serveRaw(String path, String body) throws Exception {
        File f = new File(data, path + ".json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The copy words as the server sends them (name, text, ...), loaded by the app's init. */
    protected void copyWords(String... keysAndTexts) throws Exception {
        JSONArray words = new JSONArray();
        for (int i = 0; i < keysAndTexts.length; i += 2) {
            words.add(new JSONObject().fluentPut("name", keysAndTexts[i]).fluentPut("cn", keysAndTexts[i + 1]));
        }
        serve("/api/app/copywords", words.toJSONString());
        AppInitManager.getInstance().init();
        waitUntil(() -> keysAndTexts[1].equals(CopyWordsManager.getInstance().getTipText(keysAndTexts[0])));
    }

    /** An account stored by an earlier login, as the app keeps it; the app reads it on next use. */
    protected AccountInfo storeAccount(String accountJson) throws Exception {
        AccountInfo account = JSON.parseObject(accountJson, AccountInfo.class);
        AccountPrefs.setLatestUser(account);
        AccountPrefs.setLoggedIn(true);
        clearStatic(AccountManager.class, "instance");
        return account;
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds, at most 10 s. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets time pass on the main looper, running what was posted for it. */
    protected void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A pull-down refresh of the layout: waits for its request to the path, then for the header to close. */
    protected void refreshUntilDone(PullLayout pull, String path) throws Exception {
        backend.clearRequests();
        pull.refresh();
        request(path);
        waitUntil(() -> {
            idleFor(1100);
            return pull.getCurState() != 2;
        });
    }

    /** Waits for the stand-in to have received a request for the path, and returns the last one. */
    protected BackendStub.RecordedRequest request(final String path) throws Exception {
        waitUntil(() -> find(path) != null);
        return find(path);
    }

    private BackendStub.RecordedRequest find(String path) {
        BackendStub.RecordedRequest found = null;
        for (BackendStub.RecordedRequest r : backend.getRequests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The activity the app asked to start last, or null; each call takes one off the list. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the activity that the intent names, as Android would. */
    protected Activity follow(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Waits until the screen shows the text. */
    protected void waitForText(final Activity activity, final String text) throws Exception {
        try {
            waitUntil(() -> screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + screenText(activity), e);
        }
    }

    /** A tap on the view, and what it posts for the main looper run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every shown text of the screen, in layout order, one line each. */
    protected static String screenText(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Every shown text under the view, in layout order, one line each. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The list row (a child view, laid out) whose texts include the text, or null. */
    protected static View rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root whose text is text, or null. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Checks that the app asked to open the activity next, and opens it. */
    protected Activity opened(Class<? extends Activity> expected) throws Exception {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return follow(intent);
    }

    /** A bare screen holding one tab of a main screen that no host here has a place for. */
    public static class FragmentHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.view_to_transf_fragment);
            setContentView(container);
            Fragment tab = Fragment.instantiate(this, getIntent().getStringExtra("tab"));
            getSupportFragmentManager().beginTransaction().add(R.id.view_to_transf_fragment, tab).commitNow();
        }
    }

    /** The tab, hosted bare in place of its main screen. */
    protected FragmentHost host(Class<? extends Fragment> tab) {
        return start(FragmentHost.class, new Intent(app, FragmentHost.class).putExtra("tab", tab.getName()));
    }

    /** A content provider of the device that only answers queries. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
