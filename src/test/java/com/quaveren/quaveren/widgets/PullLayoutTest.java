package com.quaveren.quaveren.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** PullLayout's rules that every list screen rests on: pull far enough down or up, release, finish. */
public class PullLayoutTest extends AppTest {

    private PullLayout layout;
    private int refreshes;
    private int loads;

    @Before
    public void layout() {
        layout = new PullLayout(app);
        PullableListView list = new PullableListView(app);
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        layout.addView(list);
        layout.setPullable(list);
        layout.setOnPullDownListener(l -> refreshes++);
        layout.setOnPullUpListener(l -> loads++);
        layout.setPullUpable(true);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        idleFor(100);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownPastTheThresholdRefreshesUntilFinished() {
        drag(100, 700);
        assertEquals(1, refreshes);
        assertEquals(2, layout.getCurState());
        layout.finishPulling(0);
        idleFor(2000);
        assertEquals("done", 5, layout.getCurState());
    }

    @Test
    public void shortPullDoesNothingAndPullUpLoadsMore() {
        drag(100, 180);
        assertEquals(0, refreshes);
        drag(700, 100);
        assertEquals(1, loads);
        assertEquals(4, layout.getCurState());
    }
}
