package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.activity.SplashActivity;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.service.MembershipUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A logged-in start runs the membership update service, which asks the server to refresh the
 * cards and reloads the cached card list, and again every twenty minutes.
 */
public class MembershipUpdateTest extends MembershipTest {

    @Test
    public void splashStartsTheUpdateThatRefreshesTheCards() throws Exception {
        storeAccount(ME);
        serve("/api/user/7/memberships", "[" + AIR_CARD + "]");
        serveRaw("/api/membership/client/login", "{\"code\":-1,\"msg\":\"NO_UPDATE\"}");

        start(SplashActivity.class);
        waitUntil(() -> !AppInitManager.getInstance().isInitializing());
        idleFor(2500);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MembershipUpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MembershipUpdateService.class, service).create().startCommand(0, 1);

        waitUntil(() -> AccountPrefs.getMembershipList() != null && !AccountPrefs.getMembershipList().isEmpty());
        assertEquals("880012345", AccountPrefs.getMembershipList().get(0).getCardNo());
        // The update names only the user and the device: the server picks the cards to refresh.
        assertEquals("7", JSON.parseObject(clientLoginInput()).getString("uid"));
        assertNull(JSON.parseObject(clientLoginInput()).getString("memberid"));

        // Twenty minutes on, the cards are updated again.
        waitUntil(() -> !MembershipManager.getInstance().isBusy());
        backend.clearRequests();
        idleFor(1200000);
        request("/api/membership/client/login");
    }
}
