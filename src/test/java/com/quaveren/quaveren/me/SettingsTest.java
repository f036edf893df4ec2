package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPrivateSettingActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.NotificationSettingsActivity;
import com.quaveren.quaveren.activity.PraiseNoticeChoiceActivity;
import com.quaveren.quaveren.activity.PrivateSettingActivity;
import com.quaveren.quaveren.activity.SettingsActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.widgets.SwitchView;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The settings hub, privacy and feed visibility, notifications, the update check. */
public class SettingsTest extends MeTest {

    /** The settings screen, reached from the Me tab. */
    private Activity openSettings() throws Exception {
        serve("/api/user", ME);
        MainActivity main = startMeTab();
        main.findViewById(R.id.relative_setting).performClick();
        return opened(SettingsActivity.class);
    }

    @Test
    public void privacySwitchAndFeedVisibilityAreSavedOnTheServer() throws Exception {
        String located = ME.replace("\"location\":true", "\"location\":false");
        serve("/api/user/setting", located);
        Activity privacy = openPrivacy();
        assertTrue(screenText(privacy), screenText(privacy).contains("谁可以看我的动态\n我关注的人"));
        SwitchView location = (SwitchView) privacy.findViewById(R.id.sw_location_info);
        assertFalse(location.isOpened());
        assertTrue(((SwitchView) privacy.findViewById(R.id.sw_share_wxwb)).isOpened());

        location.performClick();
        assertEquals("0", request("/api/user/setting").param("switchlocation"));
        waitUntil(() -> !AccountManager.getInstance().getAccountInfo().getSwitches().isNoLocation());
        backend.clearRequests();
        serve("/api/user/setting", located.replace("\"feed\":1", "\"feed\":3"));

        privacy.findViewById(R.id.layout_seemyfeed_entrance).performClick();
        Activity feed = openedForResult(privacy, FeedPrivateSettingActivity.class);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.iv_checked_attend).getVisibility());
        feed.findViewById(R.id.layout_onlymyself).performClick();
        assertEquals("3", request("/api/user/setting").param("switchfeed"));
        waitUntil(() -> feed.isFinishing());
        returnResult(privacy, feed);
        assertEquals("仅自己可见", ((TextView) privacy.findViewById(R.id.tv_seemyfeed)).getText().toString());
    }

    private Activity openPrivacy() throws Exception {
        openSettings().findViewById(R.id.linear_privacy_setting).performClick();
        return opened(PrivateSettingActivity.class);
    }

    @Test
    public void eachPrivacySwitchSendsZeroWhenTurnedOnAndOneWhenTurnedOff() throws Exception {
        serve("/api/user/setting", ME);
        Activity privacy = openPrivacy();
        int[] switches = {R.id.sw_share_wxwb, R.id.sw_arrival_info, R.id.sw_location_info, R.id.sw_season_promotion};
        String[] keys = {"switchshare", "switcharrival", "switchlocation", "switchpromotion"};
        for (int i = 0; i < switches.length; i++) {
            SwitchView sw = (SwitchView) privacy.findViewById(switches[i]);
            String expected = sw.isOpened() ? "1" : "0";
            backend.clearRequests();
            sw.performClick();
            assertEquals(keys[i], expected, request("/api/user/setting").param(keys[i]));
            assertEquals(1, request("/api/user/setting").form.size());
        }
    }

    @Test
    public void twoDifferentSwitchesFlippedBackToBackAreBothSaved() throws Exception {
        serve("/api/user/setting", ME);
        Activity privacy = openPrivacy();
        // The requests wait until both flips are made, as when the second comes before the first is sent.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        privacy.findViewById(R.id.sw_share_wxwb).performClick();
        privacy.findViewById(R.id.sw_arrival_info).performClick();
        requests.runAll();
        requests.shutdown();
        assertEquals("1", request("/api/user/setting").param("switcharrival"));
        assertTrue("the first flip is saved too", backend.getRequests().stream().anyMatch(r -> "1".equals(r.param("switchshare"))));
    }

    @Test
    public void notificationsAreKeptOnThePhoneAndPraiseNoticesOnTheServer() throws Exception {
        serve("/api/user/setting", ME.replace("\"praisepush\":false", "\"praisepush\":true"));
        Activity settings = openSettings();
        settings.findViewById(R.id.linear_notice_setting).performClick();
        Activity notices = opened(NotificationSettingsActivity.class);
        SwitchView receive = (SwitchView) notices.findViewById(R.id.sw_receive_notice);
        assertTrue(receive.isOpened());
        receive.performClick();
        assertFalse(AppPrefs.isReceiveNoticeSwitch());
        assertEquals(View.GONE, notices.findViewById(R.id.layout_noticesetting).getVisibility());
        notices.findViewById(R.id.switch_sound).performClick();
        assertFalse(AppPrefs.isNoticeMethodTwo());
        assertTrue(AppPrefs.isNoticeMethodOne());

        notices.findViewById(R.id.layout_praise_switch).performClick();
        Activity praise = opened(PraiseNoticeChoiceActivity.class);
        assertEquals(View.VISIBLE, praise.findViewById(R.id.iv_praise_switch_open).getVisibility());
        praise.findViewById(R.id.layout_praise_switch_open).performClick();
        praise.findViewById(R.id.layout_praise_switch_close).performClick();
        assertEquals("1", request("/api/user/setting").param("praisepush"));
        waitUntil(() -> com.quaveren.quaveren.api.user.AccountManager.getInstance().getAccountInfo().getSwitches().isNoPraisepush());
        assertEquals(1, backend.getRequests().stream().filter(r -> r.path.equals("/api/user/setting")).count());
        assertEquals(View.VISIBLE, praise.findViewById(R.id.iv_praise_switch_close).getVisibility());
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewVersion() throws Exception {
        serve("/api/app/init", "{\"update\":{\"need_update\":false}}");
        Activity settings = openSettings();
        settings.findViewById(R.id.linear_upgrade_check_settings).performClick();
        waitUntil(() -> "当前已是最新版本 1.0".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        serve("/api/app/init", "{\"update\":{\"need_update\":true,\"version\":\"2.0\",\"desc\":\"Faster\",\"url\":\"http://127.0.0.1:1/app.apk\"}}");
        settings.findViewById(R.id.linear_upgrade_check_settings).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }
}
