package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AllBenfitsActivity;
import com.quaveren.quaveren.activity.BrandShopListActivity;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.CityProfitListActivity;
import com.quaveren.quaveren.activity.CurrentSeasonProfitActivity;
import com.quaveren.quaveren.activity.CustomerServicePhoneListActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

/** Benefits by city and in full (opened from a page), by season, by brand, and service phones. */
public class BenefitListsTest extends ProfitTest {

    static final String SHOPS = "[{\"id\":\"31\",\"name\":\"Hot pot dinner\",\"desc\":\"20% off\",\"type\":2,\"can_use\":true,"
            + "\"jump_url\":\"https://m.quaveren.com/r/31?a=1\",\"shop\":{\"id\":\"5\",\"region\":\"朝阳\",\"price\":\"120\"}}]";

    @Test
    public void cityBenefitsAndAllBenefitsFromAPage() throws Exception {
        loadCities();
        serve("/api/search/shops", SHOPS);
        serve("/api/rights/list", "[{\"rights_id\":\"8\",\"rights_name\":\"Lounge pass\",\"get_count\":3,"
                + "\"date_start\":\"16-01-01\",\"date_end\":\"16-12-31\",\"button\":{\"button\":\"领取\",\"can_use\":true}}]");
        MainActivity main = startMain();
        JsBridge page = bridge(openInvitePage(main, "<html><head></head><body></body></html>"));

        page.jumpToNativePage("CityProfitListActivity", "{}");
        Activity city = follow(nextStarted(CityProfitListActivity.class));
        waitForText(city, "Hot pot dinner");
        assertTrue(screenText(city).contains("¥120/人"));
        assertEquals("北京", request("/api/search/shops").param("city"));
        assertEquals("2", request("/api/search/shops").param("rights_type"));

        // Another city from the header's drop-down searches again.
        backend.clearRequests();
        serve("/api/search/shops", SHOPS.replace("Hot pot dinner", "Noodle bar"));
        city.findViewById(R.id.header_right_menu).performClick();
        PopupWindow cities = shadowOf(app).getLatestPopupWindow();
        ((ListView) cities.getContentView()).performItemClick(null, 1, 1);
        assertEquals("上海", request("/api/search/shops").param("city"));

        // A benefit opens its page with the shop.
        waitForText(city, "Noodle bar");
        clickRow((ListView) city.findViewById(R.id.listview), "Noodle bar");
        assertEquals("https://m.quaveren.com/r/31?a=1&shop_id=31", nextStarted(BrowserActivity.class).getStringExtra("url"));

        page.jumpToNativePage("AllBenfitsActivity", "{}");
        Activity all = follow(nextStarted(AllBenfitsActivity.class));
        waitForText(all, "Lounge pass");
        assertTrue(screenText(all).contains("领取"));
        assertTrue(screenText(all).contains("16-01-01 至 16-12-31"));
        assertEquals("0", request("/api/rights/list").param("lastid"));
        assertEquals("2", request("/api/rights/list").param("rights_type"));
        // The food tab asks for its own benefits.
        backend.clearRequests();
        all.findViewById(R.id.tv_tab_food).performClick();
        assertEquals("1", request("/api/rights/list").param("rights_type"));
    }

    @Test
    public void seasonBrandAndServicePhones() throws Exception {
        loadCities();
        serve("/api/user/membership/promotion", "[{\"promotion_title\":\"Double miles\",\"promotion_des\":\"All spring\","
                + "\"promotion_url\":\"https://m.quaveren.com/p/2\"}]");
        serve("/api/search/shops/brand", SHOPS);
        MainActivity main = startMain();

        MyCardListModel.MembershipInfo card = new MyCardListModel.MembershipInfo();
        card.setCode("CA");
        card.setCard_name("Gold");
        card.setCardNo("0012");
        CurrentSeasonProfitActivity.start(main, card);
        Activity season = follow(nextStarted(CurrentSeasonProfitActivity.class));
        waitForText(season, "All spring");
        assertEquals("Gold", request("/api/user/membership/promotion").param("level"));
        assertEquals("0012", request("/api/user/membership/promotion").param("card_no"));
        season.findViewById(R.id.tv_seasonprofit_link).performClick();
        assertEquals("https://m.quaveren.com/p/2", nextStarted(BrowserActivity.class).getStringExtra("url"));

        // A refresh shows the promotions once more in place of the old ones; a failed one ends.
        PullLayout pull = (PullLayout) season.findViewById(R.id.pulllayout_seasonprofit);
        ListView promotions = (ListView) season.findViewById(R.id.pullableListView_seasonprofit);
        refreshUntilDone(pull, "/api/user/membership/promotion");
        assertEquals(1, promotions.getAdapter().getCount());
        new File(data, "/api/user/membership/promotion.json").delete();
        refreshUntilDone(pull, "/api/user/membership/promotion");
        assertEquals(1, promotions.getAdapter().getCount());

        BrandShopListActivity.start(main, "Hai Di Lao", "77");
        Activity brand = follow(nextStarted(BrandShopListActivity.class));
        waitForText(brand, "Hot pot dinner");
        assertTrue(screenText(brand).contains("Hai Di Lao"));
        assertEquals("77", request("/api/search/shops/brand").param("business_id"));
        assertEquals("北京", request("/api/search/shops/brand").param("city"));

        MyCardListModel.PhoneInfos phone = new MyCardListModel.PhoneInfos();
        phone.setZone("China");
        phone.setPhone("95583");
        ArrayList<MyCardListModel.PhoneInfos> phones = new ArrayList<>();
        phones.add(phone);
        CustomerServicePhoneListActivity.start(main, "Air China", phones);
        Activity list = follow(nextStarted(CustomerServicePhoneListActivity.class));
        clickRow((ListView) list.findViewById(R.id.lv_phone_list), "95583");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:95583"), dial.getData());
    }
}
