package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.UserSearchActivity;

import org.junit.Test;

/**
 * Searching users. UserSearchActivity has no place in this program (only the unused
 * search-all list opens it), so it is started by its own start method.
 */
public class UserSearchTest extends PeopleTest {

    @Test
    public void anEmptyKeywordListsMyCityAndAKeywordSearchesByName() throws Exception {
        serve("/api/search/users/incity", "[" + user("701", "Fay", 0) + "]");
        serve("/api/search/users", "[" + user("702", "Gus", 0) + "]");
        MainActivity main = startMain();
        UserSearchActivity.start(main);
        Activity search = opened(UserSearchActivity.class);

        waitForText(search, "Fay");
        assertEquals("1", request("/api/search/users/incity").param("page"));
        assertNull(request("/api/search/users/incity").param("keywords"));

        ((EditText) search.findViewById(R.id.edt_search_key)).setText("Gus");
        waitForText(search, "Gus\nShanghai Pilot");
        assertFalse(screenText(search).contains("Fay"));
        assertEquals("Gus", request("/api/search/users").param("keywords"));
        assertEquals("1", request("/api/search/users").param("page"));

        clickItem((ListView) search.findViewById(R.id.lv_user_list), 0);
        assertEquals("702", nextStarted().getStringExtra("user_id"));

        // A keyword with no match says so.
        serve("/api/search/users", "[]");
        ((EditText) search.findViewById(R.id.edt_search_key)).setText("Zed");
        waitUntil(() -> request("/api/search/users").param("keywords").equals("Zed"));
        waitForText(search, "没有找到相关结果");
        assertTrue(search.findViewById(R.id.lv_user_list).getVisibility() != android.view.View.VISIBLE);
    }
}
