package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPrivateSettingActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MemberShipPlanActivity;
import com.quaveren.quaveren.activity.MembershipDetailActivity;
import com.quaveren.quaveren.activity.MembershipIntroDetailActivity;
import com.quaveren.quaveren.activity.MembershipIntroductionActivity;
import com.quaveren.quaveren.activity.MembershipLevelActivity;
import com.quaveren.quaveren.activity.QuaverenRulesActivity;

import org.junit.Test;

/**
 * Learning about the programmes and their tiers from the card tab, and about the app's own
 * card tiers and rules.
 */
public class MembershipIntroTest extends MembershipTest {

    @Test
    public void programmeTierAndItsBenefits() throws Exception {
        MainActivity main = startCardTab();
        serve("/api/membership/groups", "[{\"type\":\"airline\",\"group_name\":\"PhoenixMiles\",\"large_logo\":\"\","
                + "\"profits\":[{\"id\":\"101\",\"name\":\"Silver\",\"logo\":\"http://127.0.0.1:1/s.png\"},"
                + "{\"id\":\"102\",\"name\":\"Gold\",\"logo\":\"http://127.0.0.1:1/g.png\"}]},"
                + "{\"type\":\"hotel\",\"group_name\":\"Hilton Honors\",\"profits\":[]}]");
        serve("/api/membership/profit/102", "{\"id\":\"102\",\"name\":\"PhoenixMiles Gold\",\"level\":\"2\",\"color\":\"#C09040\","
                + "\"multi_hightlights\":[{\"type\":\"1\",\"title\":\"休息室\",\"content\":\"头等舱休息室\"}],"
                + "\"color_info\":{\"name\":\"金卡\"},\"need_condition\":[{\"title\":\"如何获得\",\"list\":[\"一年飞行 40 段\"]}],"
                + "\"levelup_points\":[{\"title\":\"升级条件\",\"list\":[\"80000 定级里程\"]}],"
                + "\"profits\":[{\"title\":\"贵宾室\",\"list\":[\"国内头等舱休息室\"]}]}");

        main.findViewById(R.id.btn_membership_introduction).performClick();
        Activity intro = opened(MembershipIntroductionActivity.class);
        GridView airlines = (GridView) intro.findViewById(R.id.gv_membership_introflight);
        waitUntil(() -> airlines.getAdapter().getCount() == 1);
        airlines.performItemClick(airlines.getAdapter().getView(0, null, airlines), 0, 0);
        Activity levels = opened(MembershipLevelActivity.class);
        assertTrue(screenText(levels).contains("PhoenixMiles"));
        GridView tiers = (GridView) levels.findViewById(R.id.gv_membership_level);
        assertEquals(2, tiers.getAdapter().getCount());
        tiers.performItemClick(tiers.getAdapter().getView(1, null, tiers), 1, 1);

        Activity detail = opened(MembershipIntroDetailActivity.class);
        waitForText(detail, "一年飞行 40 段");
        String text = screenText(detail);
        assertTrue(text, text.contains("80000 定级里程"));
        assertTrue(text, text.contains("国内头等舱休息室"));
    }

    /** Nothing in the app opens this tier page yet, so the test opens it as its start() would. */
    @Test
    public void tierPageWithoutLevelUpsOrHighlightsShowsItsBenefits() throws Exception {
        serve("/api/membership/profit/102", "{\"id\":\"102\",\"name\":\"PhoenixMiles Gold\",\"color\":\"#C09040\","
                + "\"highlights\":[],\"levelup_points\":[],\"profits\":[{\"title\":\"贵宾室\",\"list\":[\"国内头等舱休息室\"]}]}");
        MembershipDetailActivity.start(app, "102");
        Activity detail = opened(MembershipDetailActivity.class);
        waitForText(detail, "国内头等舱休息室");
        String text = screenText(detail);
        assertTrue(text, text.contains("您所拥有的权益"));
        assertFalse(text, text.contains("升级条件"));
        assertFalse(text, text.contains("权益亮点"));
    }

    @Test
    public void appCardTiersAndRules() throws Exception {
        storeAccount(ME);
        copyWords("QUAVEREN_ORINGINAL_DESC", "===普卡===\n认证一张会员卡", "QUAVEREN_GOLD_DESC", "===金卡===\n认证三张高级会员卡",
                "QUAVEREN_PLATINUM_DESC", "===白金卡===\n认证五张高级会员卡");
        FeedPrivateSettingActivity privacy = start(FeedPrivateSettingActivity.class);
        privacy.findViewById(R.id.layout_private_membership_tip).performClick();
        Activity plan = opened(MemberShipPlanActivity.class);
        TextView desc = (TextView) plan.findViewById(R.id.tv_card_desc);
        assertEquals("普卡\n认证一张会员卡", desc.getText().toString());
        plan.findViewById(R.id.tv_card_gold).performClick();
        assertEquals("金卡\n认证三张高级会员卡", desc.getText().toString());
        plan.findViewById(R.id.layout_quaveren_rule).performClick();
        Activity rules = opened(QuaverenRulesActivity.class);
        assertTrue(screenText(rules).contains("Quaveren规则"));
    }
}
