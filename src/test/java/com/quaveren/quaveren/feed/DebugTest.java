package com.quaveren.quaveren.feed;

import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;

import org.junit.Test;

public class DebugTest extends FeedTest {
    @Test
    public void debug() throws Exception {
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        MainActivity main = startMain();
        request("/api/feed/list");
        idleFor(2000);
        waitUntil(() -> true);
        ListView lv = (ListView) main.findViewById(R.id.listview_my_feed);
        System.out.println("DBG count=" + lv.getAdapter().getCount() + " children=" + lv.getChildCount() + " h=" + lv.getHeight() + " first=" + lv.getFirstVisiblePosition());
        for (int i = 0; i < lv.getChildCount(); i++) {
            System.out.println("DBG child " + i + " " + lv.getChildAt(i).getClass().getSimpleName() + " h=" + lv.getChildAt(i).getHeight());
        }
        lv.setSelection(lv.getHeaderViewsCount());
        idleFor(100);
        System.out.println("DBG after: " + screenText(main));
    }
}
