package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FlightSearchActivity;
import com.quaveren.quaveren.activity.HotelMarkingActivity;
import com.quaveren.quaveren.activity.HotelSearchActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.PhotoPickerActivity;
import com.quaveren.quaveren.activity.PublishFeedActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * From a topic, post about a flight, a hotel or daily life: pick what the post is about,
 * pick photos, write and publish; the post goes out from the feed tab and shows there.
 */
public class PublishTest extends FeedTest {

    static final String FLIGHT = "{\"id\":\"88\",\"name\":\"CA1234\",\"departure_airport_name\":\"PEK\","
            + "\"arrival_airport_name\":\"SHA\",\"carrier\":{\"name\":\"Air China\",\"logo\":\"\"},"
            + "\"schedule\":{\"departure_pub_time\":\"08:00\",\"arrival_pub_time\":\"10:10\","
            + "\"aircraft\":{\"groupTypeCode\":\"330\",\"firstClassLying\":true,\"businessClassLying\":true}}}";

    static final String HOTEL = "{\"id\":\"55\",\"name\":\"Peninsula Beijing\",\"logo\":\"\",\"banner\":\"\","
            + "\"address\":\"Wangfujing\",\"distance\":\"800\",\"category\":{\"id\":\"5\",\"name\":\"Luxury\"},"
            + "\"scores\":{\"score_average\":\"4.5\",\"share_count\":\"10\","
            + "\"items\":[{\"room\":{\"name\":\"Room\",\"score\":\"0\"}},{\"service\":{\"name\":\"Service\",\"score\":\"0\"}}]}}";

    /** The discover tab's first topic, opened once the topics have loaded. */
    private Activity openFirstTopic(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_main_discover).performClick();
        request("/api/topic/list");
        idleFor(500);
        return clickAndFollowWhenLoaded(main.findViewById(R.id.img_topic_1));
    }

    /** From a topic, post about a hotel: pick it, skip the photos, rate it, write and publish. */
    @Test
    public void publishHotelPostFromTopic() throws Exception {
        serve("/api/topic/list", "[" + TopicsTest.TOPIC + "]");
        serve("/api/topic/7/feedlist", "[]");
        serve("/api/search/hotels", "[" + HOTEL + "]");
        serve("/api/hotel/55/userscore", "{\"is_score\":false,\"average\":\"0\",\"score_items\":\"[]\"}");
        serve("/api/feed/publish/hotel", "{\"feed\":" + feed("779", "Great breakfast", 0, 0) + "}");
        MainActivity main = startMain();
        Activity topic = openFirstTopic(main);
        topic.findViewById(R.id.header_right_menu).performClick();

        Activity search = clickAndFollow(topic.findViewById(R.id.layout_talkhotel));
        assertTrue(search instanceof HotelSearchActivity);
        waitForText(search, "Peninsula Beijing");
        final ListView hotels = (ListView) search.findViewById(R.id.lv_hotel_list);
        hotels.performItemClick(hotels.getChildAt(0), 0, 0);
        Activity picker = follow(lastStarted = nextStarted());
        picker.findViewById(R.id.layout_next).performClick();
        returnResult(picker, search, lastStarted);

        Activity marking = follow(lastStarted = nextStarted());
        assertTrue(marking instanceof HotelMarkingActivity);
        request("/api/hotel/55/userscore");
        waitForText(marking, "Service");
        marking.findViewById(R.id.header_right_menu).performClick();
        returnResult(marking, search, lastStarted);

        Activity publish = follow(nextStarted());
        assertTrue(publish instanceof PublishFeedActivity);
        waitForText(publish, "Peninsula Beijing");
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Great breakfast");
        publish.findViewById(R.id.header_right_menu).performClick();

        backToMain(nextStarted());
        assertEquals("55", request("/api/feed/publish/hotel").param("hotel"));
        assertEquals("Great breakfast", request("/api/feed/publish/hotel").param("content"));
    }

    /** The device's one photo, as the media store lists it. */
    public static class PhotoStore extends QueryOnlyProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_size"});
            cursor.addRow(new Object[]{1, path, (int) new File(path).length()});
            return cursor;
        }
    }

    /** From a topic, post about daily life with a photo: it is uploaded, then the post names it. */
    @Test
    public void publishLifePostWithPhoto() throws Exception {
        File photo = tmp.newFile("gate.png");
        // Noise keeps the file above the 1 KB the picker skips as too small.
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", photo);
        PhotoStore.path = photo.getPath();
        Robolectric.setupContentProvider(PhotoStore.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        serve("/api/topic/list", "[" + TopicsTest.TOPIC + "]");
        serve("/api/topic/7/feedlist", "[]");
        serve("/api/upload/image", "\"true\"");
        serve("/api/feed/publish/travel", "{\"feed\":" + feed("780", "Sunset at the gate", 0, 0) + "}");
        MainActivity main = startMain();
        Activity topic = openFirstTopic(main);
        topic.findViewById(R.id.header_right_menu).performClick();

        Activity picker = clickAndFollow(topic.findViewById(R.id.layout_talklife));
        assertTrue(picker instanceof PhotoPickerActivity);
        final GridView grid = (GridView) picker.findViewById(R.id.gv_photopicker);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.ck_photo).performClick();
        waitForText(picker, "预览(1)");
        picker.findViewById(R.id.layout_next).performClick();

        Activity publish = follow(nextStarted());
        assertTrue(publish instanceof PublishFeedActivity);
        waitForText(publish, "1张图片");
        // More photos, from the publisher's preview: the picker starts with the photo selected.
        Activity gallery = clickAndFollow(publish.findViewById(R.id.layout_tackphoto));
        Activity more = clickAndFollow(gallery.findViewById(R.id.tv_enter_selectmore));
        waitForText(more, "预览(1)");
        assertEquals("1", text(more, R.id.tv_top_photoselect));
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Sunset at the gate");
        publish.findViewById(R.id.header_right_menu).performClick();

        backToMain(nextStarted());
        assertTrue(request("/api/upload/image").files.containsKey("file"));
        String name = request("/api/feed/publish/travel").param("images");
        assertEquals("images/" + name + ".jpg", request("/api/upload/image").param("path"));
        assertEquals("7", request("/api/feed/publish/travel").param("topicid"));
    }

    @Test
    public void publishFlightPostFromTopic() throws Exception {
        serve("/api/topic/list", "[" + TopicsTest.TOPIC + "]");
        serve("/api/topic/7/feedlist", "[]");
        serve("/api/search/flights", "{\"list\":[" + FLIGHT + "]}");
        serve("/api/feed/publish/flight", "{\"feed\":" + feed("777", "Smooth flight", 0, 0) + "}");
        MainActivity main = startMain();
        Activity topic = openFirstTopic(main);
        assertTrue(topic instanceof TopicDetailActivity);
        topic.findViewById(R.id.header_right_menu).performClick();
        Activity search = clickAndFollow(topic.findViewById(R.id.layout_talkflight));
        assertTrue(search instanceof FlightSearchActivity);
        ((EditText) search.findViewById(R.id.et_flight_search)).setText("CA1234");
        search.findViewById(R.id.iv_sure).performClick();
        assertEquals("CA1234", request("/api/search/flights").param("keywords"));
        waitForText(search, "CA1234");
        final ListView flights = (ListView) search.findViewById(R.id.lv_flight_list);
        waitUntil(() -> flights.getChildCount() > 0);

        flights.performItemClick(flights.getChildAt(0), 0, 0);
        Activity picker = follow(lastStarted = nextStarted());
        assertTrue(picker instanceof PhotoPickerActivity);
        picker.findViewById(R.id.layout_next).performClick();
        returnResult(picker, search, lastStarted);

        Activity publish = follow(lastStarted = nextStarted());
        assertTrue(publish instanceof PublishFeedActivity);
        waitForText(publish, "CA1234");
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("Smooth flight");
        ((CheckBox) publish.findViewById(R.id.rbtn_good)).setChecked(true);
        publish.findViewById(R.id.header_right_menu).performClick();

        backToMain(nextStarted());
        assertEquals("Smooth flight", request("/api/feed/publish/flight").param("content"));
        assertEquals("88", request("/api/feed/publish/flight").param("flight"));
        assertEquals("1", request("/api/feed/publish/flight").param("review"));
        assertEquals("7", request("/api/feed/publish/flight").param("topicid"));
        final ListView feeds = (ListView) main.findViewById(R.id.listview_my_feed);
        waitUntil(() -> feeds.getAdapter().getCount() > feeds.getHeaderViewsCount() + feeds.getFooterViewsCount());
        feeds.setSelection(feeds.getHeaderViewsCount());
        waitForText(main, "Smooth flight");
    }
}
