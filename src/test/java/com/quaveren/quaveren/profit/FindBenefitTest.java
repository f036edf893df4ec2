package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MealDateChooseActivity;
import com.quaveren.quaveren.activity.MealTimeChoosenActivity;
import com.quaveren.quaveren.activity.ProfitDetailActivity;
import com.quaveren.quaveren.activity.ProfitSearchActivity;
import com.quaveren.quaveren.adapter.NearbyProfitPagerAdapter;
import com.quaveren.quaveren.dialog.MapDialog;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.view.NearbyProfitsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/** Finding a dining benefit near a schedule, and a benefit's detail with its map and reserve. */
public class FindBenefitTest extends ProfitTest {

    @Test
    public void nearbyBenefitsLeadToTheSearchByAreaAndOpenOne() throws Exception {
        loadCities();
        // Shops near a schedule and the search's benefits come from the same search path.
        String shops = "[{\"id\":\"31\",\"name\":\"Hot pot dinner\",\"description\":\"20% off\","
                + "\"address\":\"1 Main St\",\"jump_url\":\"https://m.quaveren.com/r/31?a=1\",\"shop\":{\"id\":\"5\"}}]";
        serve("/api/search/shops", shops);
        MainActivity main = startMain();
        NearbyProfitsView nearby = new NearbyProfitsView(main);
        nearby.setRelativeLocation("39.9,116.4");
        nearby.loadProfits(main);
        waitUntil(() -> ((ListView) nearby.findViewById(R.id.lv_neayby_profit)).getAdapter().getCount() == 1);
        assertEquals("39.9,116.4", request("/api/search/shops").param("poi"));

        backend.clearRequests();
        nearby.findViewById(R.id.linear_title).performClick();
        Activity search = follow(nextStarted(ProfitSearchActivity.class));
        waitForText(search, "Hot pot dinner");
        assertEquals("北京", request("/api/search/shops").param("city"));
        assertEquals("1", request("/api/search/shops").param("category"));

        backend.clearRequests();
        serve("/api/search/shops", shops.replace("Hot pot dinner", "Noodle bar"));
        search.findViewById(R.id.layout_select_area).performClick();
        PopupWindow areas = shadowOf(app).getLatestPopupWindow();
        ((ListView) areas.getContentView().findViewById(R.id.listview_imagefolder)).performItemClick(null, 1, 1);
        assertEquals("朝阳", request("/api/search/shops").param("region"));
        assertTrue(screenText(search).contains("朝阳"));

        waitForText(search, "Noodle bar");
        clickRow((ListView) search.findViewById(R.id.lv_local_profits), "Noodle bar");
        assertEquals("https://m.quaveren.com/r/31?a=1&shop_id=31", nextStarted(BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void aNearbyBenefitsDetailWithItsMapAndReserve() throws Exception {
        int nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100;
        BenefitsItemModel benefit = JSON.parseObject("{\"rights_id\":\"8\",\"rights_name\":\"Set lunch\",\"shop_name\":\"Hai Di Lao\","
                + "\"type\":1,\"date_start\":\"16-01-01\",\"date_end\":\"" + String.format("%02d", nextYear) + "-12-31\","
                + "\"plans\":[{\"name\":\"Lunch set\",\"description\":\"2 dishes\",\"price\":\"88\"}]}", BenefitsItemModel.class);
        serve("/api/rights/8", "{\"name\":\"Set lunch\",\"summary\":\"For two\",\"count\":12,\"detail\":\"<p>Weekdays only</p>\","
                + "\"shop_info\":{\"shop\":{\"name\":\"Hai Di Lao\",\"address\":\"1 Main St\",\"poi\":\"39.9,116.4\"},"
                + "\"use_time\":[{\"days\":\"周一至周五\",\"time\":\"11:00-14:00\"}]}}");
        MainActivity main = startMain();

        // A card of the nearby benefits pager.
        NearbyProfitPagerAdapter pager = new NearbyProfitPagerAdapter(main);
        ArrayList<BenefitsItemModel> items = new ArrayList<>();
        items.add(benefit);
        pager.setItems(items);
        ((View) pager.instantiateItem(new FrameLayout(main), 0)).performClick();
        ProfitDetailActivity detail = (ProfitDetailActivity) follow(nextStarted(ProfitDetailActivity.class));
        waitForText(detail, "Weekdays only");
        String text = screenText(detail);
        assertTrue(text, text.contains("For two") && text.contains("已有 12 人使用"));
        assertEquals("0.0,0.0", request("/api/rights/8").param("poi"));

        detail.findViewById(R.id.rb_storeinfo_profitdetail).performClick();
        text = screenText(detail);
        assertTrue(text, text.contains("1 Main St") && text.contains("周一至周五 11:00-14:00"));
        detail.findViewById(R.id.linear_place_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MapDialog);

        // Reserve: a meal plan, then party size, day and time; the choice comes back.
        detail.findViewById(R.id.btn_reserve_profitdetail).performClick();
        MealTimeChoosenActivity plans = (MealTimeChoosenActivity) follow(nextStarted(MealTimeChoosenActivity.class));
        assertEquals(100, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        waitForText(plans, "¥88");
        clickRow((ListView) plans.findViewById(R.id.lv_meal_time), "Lunch set");
        MealDateChooseActivity date = (MealDateChooseActivity) follow(nextStarted(MealDateChooseActivity.class));
        ShadowActivity.IntentForResult forResult = shadowOf(plans).getNextStartedActivityForResult();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_choosen).performClick();
        waitUntil(date::isFinishing);
        Intent choice = shadowOf(date).getResultIntent();
        assertEquals("1人", choice.getStringExtra(MealDateChooseActivity.RESULT_PEOPLE));
        assertEquals("Lunch set", ((BenefitsItemModel.Plan) choice.getSerializableExtra(MealDateChooseActivity.RESULT_PLAN)).getName());

        shadowOf(plans).receiveResult(forResult.intent, shadowOf(date).getResultCode(), choice);
        assertTrue(plans.isFinishing());
        assertEquals(choice, shadowOf(plans).getResultIntent());
    }
}
