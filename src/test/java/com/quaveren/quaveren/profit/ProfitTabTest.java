package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.dialog.PickDateBottomDialog;
import com.quaveren.quaveren.fragment.ProfitTabFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The benefits tab of another main screen (no host here has a place for it), hosted bare as that
 * screen would: lately published benefits with a feed about each, then the member's city benefits.
 */
public class ProfitTabTest extends ProfitTest {

    @Test
    @Config(qualifiers = "h900dp")
    public void latestAndCityBenefitsLoadAndABenefitOpensItsPage() throws Exception {
        loadCities();
        storeAccount(ME);
        serve("/api/banner/list", "{\"banner\":[]}");
        serve("/api/rights/newlist", "[{\"shop_id\":\"7\",\"name\":\"Jade Garden\",\"summary\":\"Free tea\",\"price\":\"80\","
                + "\"type\":1,\"can_use\":true,\"feed\":{\"id\":\"f1\",\"uid\":\"5\",\"type\":3,\"content\":\"Lovely dim sum\","
                + "\"create_time\":\"1460000000\",\"userinfo\":{\"uid\":\"5\",\"nickname\":\"Mei\",\"switches\":{\"location\":0}}}}]");
        serve("/api/rights/list/incity", "{\"privileges\":[{\"id\":\"31\",\"name\":\"Hot pot dinner\",\"desc\":\"10% off\","
                + "\"jump_url\":\"https://m.quaveren.com/r/31?a=1\",\"type\":2,\"shop\":{\"id\":\"31\",\"price\":\"120\"}}]}");
        FragmentHost host = host(ProfitTabFragment.class);

        waitForText(host, "Hot pot dinner");
        String text = screenText(host);
        assertTrue(text, text.contains("Jade Garden\nFree tea\n¥80/人\n在线预订\n") && text.contains("Lovely dim sum"));
        assertEquals("北京", request("/api/rights/list/incity").param("city"));

        clickRow((ListView) host.findViewById(R.id.listview_profit_feed), "Hot pot dinner");
        assertEquals("https://m.quaveren.com/r/31?a=1&shop_id=31", nextStarted(BrowserActivity.class).getStringExtra("url"));
    }

    /** The bottom date picker (nothing opens it here): a tap on today, its first open day, chooses it. */
    @Test
    public void theDatePickerChoosesADay() throws Exception {
        PickDateBottomDialog picker = new PickDateBottomDialog(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        List<Date> chosen = new ArrayList<>();
        picker.setListener(dates -> chosen.addAll(Arrays.asList(dates)));
        picker.show();
        idleFor(100);
        ListView months = (ListView) picker.findViewById(R.id.lv_pick_date);
        GridView days = (GridView) months.getChildAt(0).findViewById(R.id.gridview_pickdate);
        String today = "\n" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (((TextView) days.getChildAt(i).findViewById(R.id.tv_item_date)).getText().toString().endsWith(today)) {
                days.getChildAt(i).performClick();
            }
        }
        assertEquals(1, chosen.size());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), new SimpleDateFormat("yyyyMMdd").format(chosen.get(0)));
        assertFalse(picker.isShowing());
    }
}
