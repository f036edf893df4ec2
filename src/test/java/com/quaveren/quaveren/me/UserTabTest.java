package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.SettingsActivity;
import com.quaveren.quaveren.activity.UserDetailInfoActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.CKFeedListActivity;
import com.quaveren.quaveren.activity.ClipImageActivity;
import com.quaveren.quaveren.activity.FansListActivity;
import com.quaveren.quaveren.activity.FeedCollectionListActivity;
import com.quaveren.quaveren.activity.FlightFeedListActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The Me tab shows the profile summary from /api/user and opens its links. */
public class UserTabTest extends MeTest {

    static final String FULL = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin Wei\",\"score_rank\":7,"
            + "\"fans_count\":12,\"attends_count\":5,\"feed_count\":9,\"collect_info\":{\"feed\":3},"
            + "\"stats_info\":{\"flight\":{\"count\":4,\"distance\":5200},\"hotel\":{\"count\":6,\"hotels\":2}},"
            + "\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\",\"living\":\"Shanghai\",\"profession\":\"Pilot\",\"signature\":\"Up high\"},"
            + CHECK + "}";

    @Test
    public void meTabShowsTheProfileFromTheServer() throws Exception {
        serve("/api/user", FULL);
        MainActivity main = startMeTab();
        waitForText(main, "Lin Wei");
        String text = screenText(main);
        assertTrue(text, text.contains("Lin Wei\nShanghai\nPilot\n"));
        assertTrue(text, text.contains("Up high"));
        assertTrue(text, text.contains("繁忙榜第 7 名"));
        assertTrue(text, text.contains("飞行 4 次 5200 公里"));
        assertTrue(text, text.contains("入住 2 家 6 晚"));
        assertEquals("5", ((android.widget.TextView) main.findViewById(R.id.tv_attention_count)).getText().toString());
        assertEquals("12", ((android.widget.TextView) main.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals("9", ((android.widget.TextView) main.findViewById(R.id.tv_feed_count)).getText().toString());
        assertEquals("3", ((android.widget.TextView) main.findViewById(R.id.tv_collection_count)).getText().toString());
        assertNotNull(request("/api/user").param("uid"));

        main.findViewById(R.id.relative_setting).performClick();
        opened(SettingsActivity.class);
        main.findViewById(R.id.layout_edit_info).performClick();
        opened(UserDetailInfoActivity.class);
    }

    @Test
    public void newAvatarIsCroppedUploadedAndSavedInTheProfile() throws Exception {
        serve("/api/user", FULL);
        serve("/api/upload/image", "{}");
        serve("/api/user/profile", FULL.replace("\"avatar\":\"\"", "\"avatar\":\"http://127.0.0.1:1/new.jpg\""));
        MainActivity main = startMeTab();
        waitForText(main, "Lin Wei");

        main.findViewById(R.id.img_usericon_usercenter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_change_head).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ListView) menu.findViewById(R.id.listview_menu)).performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        final Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.header_right_menu).performClick();
        waitUntil(() -> clip.isFinishing());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);

        String name = request("/api/user/profile").param("avatar");
        assertTrue(name, name.matches("[0-9a-f]{32}"));
        assertEquals("images/" + name + ".jpg", request("/api/upload/image").param("path"));
        assertTrue(request("/api/upload/image").files.containsKey("file"));
    }

    /** Taps the view; returns the screen the app asks to open (null for none). */
    private Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void eachLinkOpensItsScreenAndTravelRecordsOnlyWhenThereAreAny() throws Exception {
        serve("/api/user", FULL.replace("\"hotel\":{\"count\":6,\"hotels\":2}", "\"hotel\":{\"count\":0,\"hotels\":0}"));
        MainActivity main = startMeTab();
        waitForText(main, "Lin Wei");
        assertEquals("10001", tap(main, R.id.layout_attention).getStringExtra("intentkey_id"));
        assertEquals(FansListActivity.class.getName(), tap(main, R.id.layout_fans).getComponent().getClassName());
        assertEquals(FeedCollectionListActivity.class.getName(), tap(main, R.id.layout_collection).getComponent().getClassName());
        assertEquals(BusyRankActivity.class.getName(), tap(main, R.id.layout_busyrank_usercenter).getComponent().getClassName());
        assertEquals(MyProfitsActivity.class.getName(), tap(main, R.id.layout_viplevel_usercenter).getComponent().getClassName());
        Intent feeds = tap(main, R.id.layout_my_feed);
        assertEquals(CKFeedListActivity.class.getName(), feeds.getComponent().getClassName());
        assertEquals("10001", feeds.getStringExtra("uid"));
        assertEquals(FlightFeedListActivity.class.getName(), tap(main, R.id.layout_flight_info).getComponent().getClassName());
        assertNull(tap(main, R.id.layout_hotel_info));
        Intent invite = tap(main, R.id.tv_invitefriend);
        assertEquals(BrowserActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("url"), invite.getStringExtra("url").endsWith("/html/benefit/invite/0?cka_id=1"));
    }
}
