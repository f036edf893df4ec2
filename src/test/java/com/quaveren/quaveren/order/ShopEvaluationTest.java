package com.quaveren.quaveren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ShopEvaluationActivity;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;

/** Evaluate the shop of a paid order, then its evaluation page with the travellers' feeds. */
public class ShopEvaluationTest extends OrderTest {

    static final String EVALUATION = "{\"tags\":\"安静 · 适合商务\",\"rate\":\"85\",\"feature\":\"{\\\"1\\\":\\\"Quiet\\\"}\"}";

    @Test
    public void evaluateAPaidOrderAndOpenTheShopPage() throws Exception {
        serve("/api/user/pay/overtime", "[\"55\"]");
        serve("/api/shop/preorder/get", BookTableTest.SLOTS);
        serve("/api/shop/preorder/detail", order("55", "pay_walkin", false, 120, null));
        serve("/api/shop/feature/create", EVALUATION);
        serve("/api/shop/feature/get", EVALUATION);
        serve("/api/shop/feeds", "[{\"id\":\"f1\",\"type\":1,\"uid\":\"201\",\"content\":\"Great fish by the lake\","
                + "\"create_time\":\"1893456000\",\"userinfo\":{\"uid\":\"201\",\"nickname\":\"Ann\",\"switches\":{}}}]");
        openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        click(viewWithText(latestDialog().getWindow().getDecorView(), "是"));
        Activity detail = follow(nextStarted());
        waitForText(detail, "提交评价");

        RecyclerView options = (RecyclerView) detail.findViewById(R.id.recyclerview_evaluation_items);
        waitUntil(() -> options.getChildCount() == 2);
        click(viewWithText(options, "Wifi"));
        assertTrue(((CheckBox) viewWithText(options, "Wifi")).isChecked());
        String evaluatedShop = SHOP.substring(0, SHOP.length() - 1) + ",\"evaluation\":" + EVALUATION + "}";
        serve("/api/shop/preorder/detail", order("55", "pay_online_featured", false, 120, null).replace(SHOP, evaluatedShop));
        click(detail.findViewById(R.id.btn_submit_your_evaluation));
        BackendStub.RecordedRequest create = request("/api/shop/feature/create");
        assertEquals("55", create.param("id"));
        assertEquals("2", create.param("feature"));
        waitForText(detail, "85%常客认同");
        assertEquals(View.GONE, detail.findViewById(R.id.linear_eveluation_view).getVisibility());

        click(detail.findViewById(R.id.header_evaluation_result));
        Intent pageIntent = nextStarted();
        assertEquals(ShopEvaluationActivity.class.getName(), pageIntent.getComponent().getClassName());
        Activity page = follow(pageIntent);
        waitForText(page, "安静 · 适合商务");
        waitForText(page, "Great fish by the lake");
        assertEquals("7", request("/api/shop/feature/get").param("shop_id"));
        BackendStub.RecordedRequest feeds = request("/api/shop/feeds");
        assertEquals("7", feeds.param("shop_id"));
        assertEquals("20", feeds.param("pagesize"));
        String screen = screenText(page);
        assertTrue(screen, screen.contains("85%常客认同"));
        assertTrue(screen, screen.contains("Quiet"));
    }
}
