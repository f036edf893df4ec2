package com.quaveren.quaveren.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.service.CKWatchdogService;
import com.quaveren.quaveren.service.UserHomeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The background parts: the periodic home refresh, the watchdog that notices the app going
 * to the background, and the device location the app sends.
 */
public class BackgroundServicesTest extends PushTest {

    @Test
    public void theMeTabArmsAHomeRefreshThatReasksTheUnreadCounts() throws Exception {
        storeAccount(MEI);
        serve("/api/user/message/count", "{\"count\":\"[0,0,0,0,0,0,0,0,0,0,0,0]\"}");
        final MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_main_user).performClick();
        request("/api/user/message/count");
        Robolectric.buildService(UserHomeService.class, startedService(UserHomeService.class)).create().startCommand(0, 1);

        serve("/api/user/message/count", "{\"count\":\"[0,0,0,0,0,0,0,4,0,0,0,0]\"}");
        idleFor(19 * 60 * 1000);
        assertEquals("", badge(main));
        idleFor(60 * 1000);
        waitUntil(() -> "4".equals(badge(main)));
    }

    @Test
    public void leavingTheLoginScreenForAnotherAppShowsAToast() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().pause();
        Intent watchdog = startedService(CKWatchdogService.class);

        // The phone: a home screen, and another app that came to the front.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Robolectric.buildService(CKWatchdogService.class, watchdog).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("常客已退入后台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeGreetingSendsTheLatestGpsFix() throws Exception {
        storeAccount(MEI);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        start(MainActivity.class);
        assertEquals("31.25,121.5", request("/api/home/greet").param("poi"));
    }

    /** The start request the app made for the service (others it started are passed over). */
    private Intent startedService(Class<?> service) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !service.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static String badge(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tab_main_user).findViewById(R.id.tv_badge)).getText().toString();
    }
}
