package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.view.FeedNodeCKEssence;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Open an essence article from the feed tab, read it, praise it and ask for its share link. */
public class ArticleTest extends FeedTest {

    static final String ESSENCE = "{\"id\":\"801\",\"feed_type\":1,\"title\":\"Ten lounges\",\"desc\":\"Where to rest\","
            + "\"cover\":\"\",\"category\":1,\"category_name\":\"Flight\",\"praise_count\":3,\"comment_count\":0,"
            + "\"create_time\":1462000000,\"praise_users\":[],"
            + "\"userinfo\":{\"uid\":\"30001\",\"nickname\":\"Editor\",\"switches\":{},\"ext_info\":{\"avatar\":\"\"}}}";

    static final String ARTICLE = "{\"id\":\"801\",\"feed_id\":\"801\",\"feed_type\":1,\"title\":\"Ten lounges\","
            + "\"desc\":\"Where to rest\",\"cover\":\"\",\"create_time\":\"2016-05-01 10:00:00\",\"category\":1,"
            + "\"category_name\":\"Flight\",\"tags\":[\"lounge\"],\"content\":\"The quiet ones first.\","
            + "\"comment_count\":0,\"praise_count\":3,\"is_praise\":false,"
            + "\"userinfo\":{\"uid\":\"30001\",\"nickname\":\"Editor\",\"ext_info\":{\"avatar\":\"\"}}}";

    @Test
    public void readPraiseAndShareAnArticle() throws Exception {
        serve("/api/feed/list", "[" + ESSENCE + "]");
        serve("/api/article/detail", ARTICLE);
        serve("/api/feed/801/commentlist", "{\"datalist\":[]}");
        serve("/api/feed/praise", "\"true\"");
        serve("/api/share/url", "\"http://share.example/a/801\"");
        MainActivity main = startMainAtFeeds();
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);
        TextView tag = (TextView) rowWithText(list, "Ten lounges").findViewById(R.id.tv_article_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("Flight", tag.getText().toString());

        Activity article = clickAndFollow(find(rowWithText(list, "Ten lounges"), FeedNodeCKEssence.class));
        assertTrue(article instanceof ArticleDetailActivity);
        assertEquals("801", request("/api/article/detail").param("id"));
        waitForText(article, "Where to rest");
        waitForText(article, "赞 3");

        article.findViewById(R.id.linear_praise).performClick();
        assertEquals("801", request("/api/feed/praise").param("wid"));
        waitForText(article, "赞 4");

        article.findViewById(R.id.btn_moreoperation_articleDetail).performClick();
        assertEquals("2", request("/api/share/url").param("type"));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anImageWithoutItsSizeShowsInTheArticle() throws Exception {
        serve("/api/feed/list", "[" + ESSENCE + "]");
        serve("/api/article/detail", ARTICLE.replace("The quiet ones first.",
                "<p>The quiet ones first.</p><!-- photo --><img src=\\\"http://img.example/lounge.jpg\\\"><p>Then the big ones.</p>"));
        serve("/api/feed/801/commentlist", "{\"datalist\":[]}");
        MainActivity main = startMainAtFeeds();
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);

        Activity article = clickAndFollow(find(rowWithText(list, "Ten lounges"), FeedNodeCKEssence.class));
        waitForText(article, "Then the big ones.");
        ListView content = (ListView) article.findViewById(R.id.view_article_content).findViewById(R.id.listview);
        assertTrue(find(content, ImageView.class) != null);
    }
}
