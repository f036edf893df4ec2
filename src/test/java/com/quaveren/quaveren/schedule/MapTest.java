package com.quaveren.quaveren.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CKMapActivity;
import com.quaveren.quaveren.activity.HotelReservationDetailActivity;

import org.junit.Test;

/**
 * A tap on the hotel's map preview opens the map screen with the hotel marked.
 */
public class MapTest extends ScheduleTest {

    @Test
    public void tappingTheHotelMapOpensTheMapScreenOnTheHotel() throws Exception {
        serve("/api/calendar/hotel/detail", "{\"name\":\"Bund Hotel\",\"address\":\"1 Zhongshan Rd\","
                + "\"poi\":\"31.2,121.5\",\"checkin_time\":\"1893823200\",\"checkout_time\":\"1893988800\"}");
        HotelReservationDetailActivity.start(app, "h1");
        FragmentActivity detail = (FragmentActivity) next();
        waitForText(detail, "Bund Hotel");

        View map = detail.getSupportFragmentManager().findFragmentById(R.id.map_hotel).getView();
        tap(map);
        Intent open = nextStarted();
        assertEquals(CKMapActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31.2,121.5", open.getStringExtra("intentkey_poi"));
        Activity screen = follow(open);
        assertTrue(screenText(screen), screenText(screen).startsWith("Bund Hotel\n"));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
