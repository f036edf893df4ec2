package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.dialog.CardDetailDialog;
import com.quaveren.quaveren.fragment.CardPackageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older card tab: its main screen is not in the app, so the test gives it a bare host. It
 * lists my cards from the server, opens a tapped card in the detail dialog and adds a card.
 */
public class OlderCardTabTest extends MembershipTest {

    @Test
    public void listsMyCardsOpensOneAndAddsACard() throws Exception {
        storeAccount(ME);
        serve("/api/user/7/memberships", "[" + AIR_CARD + "," + HOTEL_CARD + "]");
        FragmentHost host = host(CardPackageFragment.class);
        waitForText(host, "共 2 张卡");
        assertTrue(screenText(host), screenText(host).startsWith("Ann\n共 2 张卡\n管理\n添加会员卡\nPhoenixMiles\n"));

        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager_membership_card_package);
        pager.getChildAt(0).findViewById(R.id.relative_membership_card_root).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();

        host.findViewById(R.id.btn_addcard_package).performClick();
        opened(GroupChoosenAcivity.class);
    }
}
