package com.quaveren.quaveren.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.RegistInfoPerfectActivity;
import com.quaveren.quaveren.activity.SplashActivity;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.model.AdModel;
import com.quaveren.lib.server.http.AppLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The splash runs the init call, shows a stored ad, and goes on by the account's state. */
public class StartTest extends AppTest {

    private static final String INIT = "{\"native_ip\":\"10.1.1.1\",\"country_flag\":\"CN\"}";

    @Test
    public void loggedOutGoesToEntranceAfterInit() throws Exception {
        serve("/api/app/init", INIT);
        splash();
        idleFor(2000);
        Intent next = nextStarted();
        assertEquals(LoginRegistEnteranceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPrefs.isInitEverSuccess());
        assertEquals("CN", AppPrefs.getCountryFlag());
    }

    @Test
    public void adFetchedOnceThenShownOnNextStart() throws Exception {
        AppPrefs.setInitEverSuccess(true);
        serve("/api/app/init", INIT);
        serve("/api/ad", "[{\"id\":\"7\",\"times\":\"2\",\"expired\":\"2099-01-01 00:00:00\",\"image\":{\"1080_1920\":\"http://127.0.0.1:1/ad.png\"}}]");
        splash();
        waitUntil(() -> AppPrefs.getSplashAd() != null);
        assertEquals("7", AppPrefs.getSplashAd().getId());
        idleFor(2000);
        lastActivity();

        SplashActivity second = splash();
        idleFor(1000);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_splash).getVisibility());
        assertEquals(1, AppPrefs.getSplashAd().getShowedTimes());
        idleFor(2000);
        assertNull("an ad keeps the splash for 3 s more", nextStarted());
        idleFor(1000);
        assertNotNull(nextStarted());
    }

    @Test
    public void storedAdWithoutOrWithBadExpiryIsSkipped() throws Exception {
        serve("/api/app/init", INIT);
        for (String expired : new String[]{null, "soon"}) {
            AdModel.AdItem ad = new AdModel.AdItem();
            ad.setId("7");
            ad.setTimes("2");
            ad.setExpired(expired);
            AppPrefs.setSplashAd(ad);
            splash();
            idleFor(2000);
            assertNotNull("the splash goes on without the ad", lastActivity());
        }
    }

    @Test
    public void storedAccountGoesToMainOrToProfileByItsCheckInfo() throws Exception {
        serve("/api/app/init", INIT);
        storeAccount("{\"uid\":\"1\",\"check_info\":{\"nickname\":false,\"uncomplete\":false}}");
        splash();
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), lastActivity());

        storeAccount("{\"uid\":\"1\",\"check_info\":{\"nickname\":false,\"uncomplete\":true}}");
        splash();
        idleFor(2000);
        assertEquals(RegistInfoPerfectActivity.class.getName(), lastActivity());
    }

    /** The splash, once its init call has come back (the jump waits for it before any success). */
    private SplashActivity splash() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(() -> !AppInitManager.getInstance().isInitializing());
        return splash;
    }

    /** The last activity started, skipping services. */
    private String lastActivity() {
        String last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void aCrashIsWrittenToTheDaysLogInTheAppsFolder() throws Exception {
        AppLogger.writeCrashLog("boom");
        File log = new File(app.getExternalFilesDir(null), "crush" + DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()));
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).endsWith(" boom\n"));
    }
}
