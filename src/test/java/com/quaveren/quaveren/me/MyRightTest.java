package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.NotificationActivity;
import com.quaveren.quaveren.activity.ProfitDetailActivity;
import com.quaveren.quaveren.fragment.MyRightFragment;
import com.quaveren.quaveren.model.BenefitsItemModel;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * "My rights" of another main screen (no host here has a place for it), hosted bare as that
 * screen would: the member's card, the benefits nearby and the articles.
 */
public class MyRightTest extends MeTest {

    @Test
    public void cardNearbyBenefitsAndArticlesLoadAndABenefitOpens() throws Exception {
        Files.write(new File(data, "a.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        storeAccount(ME.replace("http://127.0.0.1:1/a.jpg", backend.getBaseUrl() + "/a.png").replace("\"score_rank\":0", "\"identity_level\":1,\"score\":\"320\",\"eat_right_count\":2,\"life_right_count\":1"));
        serve("/api/home/rights", "[{\"rights_id\":\"r1\",\"rights_name\":\"Free dessert\",\"shop_name\":\"Jade Garden\",\"type\":1}]");
        serve("/api/article/list", "[{\"feed_id\":\"a1\",\"title\":\"Lounges of Asia\",\"desc\":\"Ten to try\",\"category_name\":\"Flight\"}]");
        FragmentHost host = host(MyRightFragment.class);

        waitForText(host, "Lounges of Asia");
        waitForText(host, "Jade Garden");
        String text = screenText(host);
        assertTrue(text, text.startsWith("Lin\n") && text.contains("3\n") && text.contains("320\n") && text.contains("Free dessert"));
        assertEquals("0.0,0.0", request("/api/home/rights").param("poi"));
        // The avatar, blurred, goes behind the card.
        waitUntil(() -> host.findViewById(R.id.linear_vipcard_container).getBackground() != null);

        ((ViewPager) host.findViewById(R.id.viewpager_nearbyprofit)).getChildAt(0).performClick();
        BenefitsItemModel benefit = (BenefitsItemModel) opened(ProfitDetailActivity.class).getIntent().getSerializableExtra("benefitItem");
        assertEquals("r1", benefit.getRightsId());

        host.findViewById(R.id.relative_notification).performClick();
        opened(NotificationActivity.class);
    }
}
