package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddTopicActivity;
import com.quaveren.quaveren.activity.AtFriendListActivity;
import com.quaveren.quaveren.activity.CreateTopicActivity;
import com.quaveren.quaveren.activity.PhotoGallaryActivity;
import com.quaveren.quaveren.activity.PublishFeedActivity;
import com.quaveren.quaveren.model.ThumbnailModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The pickers of the publish screen: a friend picked from the @ list is appended to the text;
 * a topic is picked, or created when its name is 2 to 20 characters wide; the photo gallery
 * deletes photos.
 */
public class PublishPickersTest extends FeedTest {

    private Activity openPublish() throws Exception {
        storeAccount(ME);
        PublishFeedActivity.startWithUsername(app, "Ann");
        Activity publish = follow(nextStarted());
        assertEquals("@Ann ", ((EditText) publish.findViewById(R.id.et_publish_content)).getText().toString());
        return publish;
    }

    @Test
    public void pickedFriendIsAppended() throws Exception {
        serve("/api/user/atlist", "[{\"uid\":\"20003\",\"nickname\":\"Bo\",\"avatar\":\"\",\"gender\":\"1\",\"living\":\"Xiamen\"}]");
        Activity publish = openPublish();
        Activity friends = clickAndFollow(publish.findViewById(R.id.iv_at));
        assertTrue(friends instanceof AtFriendListActivity);
        final ListView list = (ListView) friends.findViewById(R.id.lv_atfriend);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.layout_friend_item).performClick();
        returnResult(friends, publish, lastStarted);
        assertEquals("@Ann @Bo ", ((EditText) publish.findViewById(R.id.et_publish_content)).getText().toString());
    }

    @Test
    public void topicIsCreatedWithinItsWidth() throws Exception {
        serve("/api/recommend/topics", "[" + TopicsTest.TOPIC + "]");
        serve("/api/topic/add", "{\"id\":\"9\",\"title\":\"Lounge life\",\"description\":\"\",\"banner\":\"\",\"joiner_count\":\"1\"}");
        Activity publish = openPublish();
        Activity topics = clickAndFollow(publish.findViewById(R.id.iv_topic));
        assertTrue(topics instanceof AddTopicActivity);
        Intent topicsIntent = lastStarted;
        request("/api/recommend/topics");
        Activity create = clickAndFollow(topics.findViewById(R.id.layout_add_topic));
        assertTrue(create instanceof CreateTopicActivity);
        Intent createIntent = lastStarted;

        ((EditText) create.findViewById(R.id.edt_new_topic)).setText("A");
        create.findViewById(R.id.header_right_menu).performClick();
        assertEquals(create.getString(R.string.topic_limit), ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertNull(recorded("/api/topic/add"));

        ((EditText) create.findViewById(R.id.edt_new_topic)).setText("Lounge life");
        create.findViewById(R.id.header_right_menu).performClick();
        assertEquals("Lounge life", request("/api/topic/add").param("title"));
        returnResult(create, topics, createIntent);
        returnResult(topics, publish, topicsIntent);
        assertEquals("Lounge life", ((TextView) publish.findViewById(R.id.tv_text_topic)).getText().toString());
    }

    @Test
    public void deletingFromTheGalleryKeepsToTheRemainingPhotos() throws Exception {
        Activity publish = openPublish();
        ArrayList<ThumbnailModel> photos = new ArrayList<ThumbnailModel>();
        for (String name : new String[]{"a", "b", "c"}) {
            ThumbnailModel photo = new ThumbnailModel();
            photo.originPath = "/sdcard/" + name + ".jpg";
            photos.add(photo);
        }
        PhotoGallaryActivity.startFromPublisher(publish, 1, photos);
        Activity gallery = follow(nextStarted());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager_photo);
        pager.setCurrentItem(2);
        gallery.findViewById(R.id.header_right_menu).performClick();
        waitForText(gallery, "预览2/2");
        pager.setCurrentItem(0);
        gallery.findViewById(R.id.header_right_menu).performClick();
        waitForText(gallery, "预览1/1");
        assertEquals(0, pager.getCurrentItem());
    }
}
