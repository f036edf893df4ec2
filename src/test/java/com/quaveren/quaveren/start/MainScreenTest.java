package com.quaveren.quaveren.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.SplashActivity;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.dialog.HomeAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The main screen, its feed and discover tabs, the update prompt and the home alert. */
public class MainScreenTest extends AppTest {

    @Before
    public void account() throws Exception {
        storeAccount("{\"uid\":\"10001\",\"nickname\":\"Lin\",\"check_info\":{}}");
    }

    @Test
    public void tabsSwitchAndShowUnreadBadges() throws Exception {
        serve("/api/user/message/count", "{\"count\":\"[0,2,1,0,0,0,3,4,0,1]\"}");
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> badge(main, R.id.tab_main_user).equals("5"));
        assertEquals("3", badge(main, R.id.tab_main_feed));
        assertEquals("3", badge(main, R.id.tab_main_card));

        main.findViewById(R.id.tab_main_discover).performClick();
        idleFor(100);
        assertEquals("发现", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("discover").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("feed").isHidden());
    }

    private static String badge(MainActivity main, int tab) {
        return ((TextView) main.findViewById(tab).findViewById(R.id.tv_badge)).getText().toString();
    }

    @Test
    public void feedTabListsFeedsOfTheServer() throws Exception {
        serve("/api/feed/list", "[{\"id\":\"f1\",\"type\":1,\"content\":\"刚落地上海\",\"userinfo\":{\"uid\":\"2\",\"nickname\":\"陈一\",\"switches\":{}}}]");
        MainActivity main = start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);
        waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.setSelection(list.getHeaderViewsCount());
        waitUntil(() -> screenText(main).contains("刚落地上海"));
        assertEquals("40", request("/api/feed/list").param("pagesize"));
    }

    @Test
    public void discoverTabListsFeedsAndTopics() throws Exception {
        serve("/api/feed/discovery", "[{\"id\":\"f3\",\"type\":1,\"content\":\"行政酒廊\",\"userinfo\":{\"uid\":\"3\",\"nickname\":\"张三\",\"switches\":{}}}]");
        serve("/api/topic/list", "[{\"id\":\"t1\",\"title\":\"我的旅途\",\"banner\":\"http://127.0.0.1:1/t.png\"}]");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_main_discover).performClick();
        waitUntil(() -> screenText(main).contains("行政酒廊"));
        assertEquals("20", request("/api/feed/discovery").param("pagesize"));
        request("/api/topic/list");
    }

    @Test
    public void updateFromInitIsOfferedOnMain() throws Exception {
        serve("/api/app/init", "{\"update\":{\"need_update\":true,\"version\":\"2.0\",\"url\":\"http://127.0.0.1/app.apk\",\"desc\":\"新功能\"}}");
        start(SplashActivity.class);
        waitUntil(() -> AppInitManager.getInstance().getUpdateInfo() != null);
        start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
    }

    @Test
    public void homeAlertShowsWhenItsImageLoaded() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        new File(data, "img").mkdirs();
        Files.write(new File(data, "img/alert.png").toPath(), png.toByteArray());
        serve("/api/home/alert", "[{\"image_url\":\"" + backend.getBaseUrl() + "/img/alert.png\",\"target_url\":\"http://127.0.0.1/a\"},{\"image_url\":\"\"}]");
        start(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
