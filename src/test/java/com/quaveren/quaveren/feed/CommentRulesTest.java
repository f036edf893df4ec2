package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.article.ArticleSpans;
import com.quaveren.quaveren.view.FeedMsgTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the feed actions rest on: what a comment or reply may hold and what it sends, and
 * the praise toggle of a feed row, and the browser links of a text.
 */
public class CommentRulesTest extends FeedTest {

    private Activity openReply() throws Exception {
        storeAccount(ME);
        FeedPostCommentActivity.start(app, "Bo", "501", "9");
        return follow(nextStarted());
    }

    @Test
    public void blankCommentsAreRefused() throws Exception {
        Activity post = openReply();
        post.findViewById(R.id.btn_post_comment).performClick();
        assertEquals(post.getString(R.string.please_input_comment), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.edt_content)).setText("   ");
        post.findViewById(R.id.btn_post_comment).performClick();
        assertEquals(post.getString(R.string.please_input_valid_comment), ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertNull(recorded("/api/feed/comment"));
    }

    @Test
    public void longCommentsAreCutAndRepliesNameTheirComment() throws Exception {
        serve("/api/feed/comment", FeedDetailTest.comment("10", "ok"));
        Activity post = openReply();
        EditText edit = (EditText) post.findViewById(R.id.edt_content);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 201; i++) {
            text.append('x');
        }
        edit.setText(text);
        assertEquals(200, edit.getText().length());
        assertEquals("最多输入 200 字", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.btn_post_comment).performClick();
        assertEquals("9", request("/api/feed/comment").param("commentid"));
        assertEquals("10001", request("/api/feed/comment").param("commented_id"));
        assertEquals(200, request("/api/feed/comment").param("content").length());
    }

    @Test
    public void praiseOnAFeedRowTogglesItsCount() throws Exception {
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        serve("/api/feed/praise", "\"true\"");
        serve("/api/feed/praise/cancel", "\"true\"");
        MainActivity main = startMainAtFeeds();
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);
        TextView count = (TextView) rowWithText(list, "Hello from Beijing").findViewById(R.id.tv_praise_count);

        rowWithText(list, "Hello from Beijing").findViewById(R.id.linear_praise).performClick();
        assertEquals("501", request("/api/feed/praise").param("wid"));
        assertEquals("3", count.getText().toString());

        idleFor(1000);
        rowWithText(list, "Hello from Beijing").findViewById(R.id.linear_praise).performClick();
        assertEquals("501", request("/api/feed/praise/cancel").param("wid"));
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void aLinkInTextAfterPlainTextOpensInTheBrowser() {
        FeedMsgTextView content = new FeedMsgTextView(app);
        content.setText("Nice lounge");
        content.setText("Menu at https://m.quaveren.com/menu");
        Spanned text = (Spanned) content.getText();
        assertEquals(1, text.getSpans(0, text.length(), ArticleSpans.BrowserLinkSpan.class).length);
    }
}
