package com.quaveren.quaveren.schedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;

import com.amap.api.maps2d.MapsInitializer;
import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.dialog.DateSelectDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * Base of the schedule tests: a logged-in account, and the helpers the schedule screens are
 * driven with. Nothing in the app opens these screens (their list has no host), so a test opens
 * them the way their callers would, through their own start methods.
 */
public abstract class ScheduleTest extends AppTest {

    static final String ME = "{\"uid\":\"10001\",\"token\":\"t\",\"nickname\":\"Lin\",\"phone\":\"13800000000\","
            + "\"card_no\":\"123456789012\",\"identity_level\":1,"
            + "\"check_info\":{\"firstlogin\":false,\"nickname\":false,\"uncomplete\":false,\"bindphone\":false}}";

    @Before
    public void logIn() throws Exception {
        // This host has no way to the map service's servers (tiles, key check): the map is told
        // so, and draws without them.
        MapsInitializer.setNetworkEnable(false);
        storeAccount(ME);
        // ButterKnife ignores clicks until a runnable posted by the previous click has run.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The screen that the app asked to start last, opened as Android would. */
    protected Activity next() throws Exception {
        Intent intent = nextStarted();
        return intent == null ? null : follow(intent);
    }

    /** Presses the confirm button of the dialog shown last. */
    protected static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(com.quaveren.quaveren.R.id.dialog_btn_confirm));
    }

    /**
     * Opens the time picker with a tap on view, turns its wheels to the moment and confirms, as a
     * user picking that day, hour and minute would.
     */
    protected static void pickTime(View view, Date moment) {
        click(view);
        DateSelectDialog dialog = (DateSelectDialog) ShadowDialog.getLatestDialog();
        dialog.setDate(moment);
        click(viewWithText(dialog.getWindow().getDecorView(), "确定"));
    }

    /** A moment in the device's zone, whole minutes. */
    protected static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTime();
    }

    /** Row position of the list adapter, made and tapped as the list would show it. */
    protected static void tapRow(AbsListView list, int position) {
        click(list.getAdapter().getView(position, null, list));
    }

    /** Puts the device at the spot (gps fix). */
    protected void locateAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }
}
