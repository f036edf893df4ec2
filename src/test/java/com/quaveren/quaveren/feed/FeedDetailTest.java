package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;

import org.junit.Test;

/**
 * Open a feed from the feed tab, praise it, take the praise back, comment on it, collect it
 * and open a praiser's page.
 */
public class FeedDetailTest extends FeedTest {

    static String comment(String id, String content) {
        return "{\"id\":\"" + id + "\",\"feed_id\":\"501\",\"uid\":\"20003\",\"content\":\"" + content + "\","
                + "\"create_time\":1462000100,\"poi\":\"\",\"poi_info\":\"\","
                + "\"userinfo\":{\"uid\":\"20003\",\"nickname\":\"Bo\",\"ext_info\":{\"gender\":\"1\",\"avatar\":\"\"}}}";
    }

    @Test
    public void openPraiseAndComment() throws Exception {
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        serve("/api/feed/501", feed("501", "Hello from Beijing", 2, 1));
        serve("/api/feed/501/commentlist", "{\"datalist\":[" + comment("9", "Nice view") + "]}");
        serve("/api/feed/501/praiselist", "{\"count\":2,\"datalist\":[{\"uid\":\"20004\",\"nickname\":\"Cai\","
                + "\"ship\":0,\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\",\"living\":\"Xi'an\",\"profession\":\"\"}}]}");
        serve("/api/collection/add", "\"true\"");
        serve("/api/feed/praise", "\"true\"");
        serve("/api/feed/praise/cancel", "\"true\"");
        serve("/api/feed/comment", comment("10", "Great trip"));
        MainActivity main = startMainAtFeeds();
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);

        Activity detail = clickAndFollow(rowWithText(list, "Hello from Beijing").findViewById(R.id.tv_text_content));
        assertTrue(detail instanceof FeedDetailActivity);
        waitForText(detail, "Nice view");
        waitForText(detail, "评论 1");

        detail.findViewById(R.id.linear_praise).performClick();
        assertEquals("501", request("/api/feed/praise").param("wid"));
        waitForText(detail, "赞 3");
        detail.findViewById(R.id.linear_praise).performClick();
        assertEquals("501", request("/api/feed/praise/cancel").param("wid"));
        waitForText(detail, "赞 2");

        Activity post = clickAndFollow(detail.findViewById(R.id.linear_comment));
        assertTrue(post instanceof FeedPostCommentActivity);
        ((EditText) post.findViewById(R.id.edt_content)).setText("  Great trip ");
        post.findViewById(R.id.btn_post_comment).performClick();
        assertEquals("Great trip", request("/api/feed/comment").param("content"));
        assertEquals("501", request("/api/feed/comment").param("wid"));
        returnResult(post, detail, lastStarted);
        waitForText(detail, "Great trip");
        waitForText(detail, "评论 2");

        detail.findViewById(R.id.header_right_menu).performClick();
        assertEquals("501", request("/api/collection/add").param("wid"));
        waitForText(detail, "已收藏");

        detail.findViewById(R.id.btn_show_praise_list).performClick();
        waitForText(detail, "Cai");
        ListView praisers = (ListView) detail.findViewById(R.id.comment_listview);
        praisers.performItemClick(praisers.getChildAt(0), 0, 0);
        Intent userPage = nextStarted();
        assertEquals(OtherUserPageAcivity.class.getName(), userPage.getComponent().getClassName());
    }
}
