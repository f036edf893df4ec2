package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AreaCodeActivity;
import com.quaveren.quaveren.activity.BindThirdpartAccountActivity;
import com.quaveren.quaveren.activity.BindThirdpartAccountSuccessActivity;
import com.quaveren.quaveren.model.CountryCodeBean;

import org.junit.Test;

/**
 * Binding a flight-tracking app's account to import itineraries (nothing in the app opens
 * this screen yet, so the test opens it as its start() would).
 */
public class ThirdpartAccountTest extends MembershipTest {

    @Test
    public void bindingAVeryzhunAccountWithACountryPrefix() throws Exception {
        storeAccount(ME);
        serveRaw("/api/membership/client/login", "{\"code\":1,\"data\":{\"user\":" + ME + ",\"memberships\":[],\"rank\":0,\"rankup\":0}}");
        Intent intent = new Intent(app, BindThirdpartAccountActivity.class).putExtra("intentkey_type", 11);
        BindThirdpartAccountActivity bind = start(BindThirdpartAccountActivity.class, intent);
        TextView prefix = (TextView) bind.findViewById(R.id.tv_thirdpart_phone_prefix);
        assertEquals("中国 +86", prefix.getText().toString());

        // The country list comes from the countryCode.json asset, China first.
        prefix.performClick();
        Intent pick = nextStarted();
        Activity areas = follow(pick);
        ListView list = (ListView) areas.findViewById(R.id.lv_countycode);
        int japan = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CountryCodeBean && "日本".equals(((CountryCodeBean) item).getCountryNameCn())) {
                japan = i;
            }
        }
        assertEquals("中国大陆", ((CountryCodeBean) list.getAdapter().getItem(1)).getCountryNameCn());
        // Down the list, back to the top and down again: the letter pinned on the way down comes back.
        list.setSelection(40);
        idleFor(100);
        list.setSelection(0);
        idleFor(100);
        list.setSelection(40);
        idleFor(100);
        assertEquals(40, list.getFirstVisiblePosition());
        list.performItemClick(list.getAdapter().getView(japan, null, list), japan, japan);
        assertEquals(AreaCodeActivity.class, areas.getClass());
        shadowOf(bind).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertEquals("日本 +81", prefix.getText().toString());

        ((EditText) bind.findViewById(R.id.et_thirdpart_account)).setText("13912345678");
        ((EditText) bind.findViewById(R.id.et_thirdpart_password)).setText("pw1");
        bind.findViewById(R.id.btn_bind).performClick();

        JSONObject input = JSON.parseObject(clientLoginInput());
        assertEquals("VZHUN", input.getString("group"));
        assertEquals("13912345678", input.getString("memberid"));
        assertEquals("81", input.getString("other"));
        assertTrue(screenText(waitOpened(BindThirdpartAccountSuccessActivity.class)).contains("绑定成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
