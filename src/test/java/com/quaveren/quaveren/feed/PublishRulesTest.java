package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.ThumbnailModel;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * A post goes out only after its photos are uploaded: a failed upload stops it and leaves the
 * draft in the feed tab with a retry, which sends it again.
 */
public class PublishRulesTest extends FeedTest {

    private BasePublishFeedRequest lifePost() throws Exception {
        File photo = tmp.newFile("photo.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        ThumbnailModel image = new ThumbnailModel();
        image.originPath = photo.getPath();
        BasePublishFeedRequest request = new BasePublishFeedRequest();
        request.requestUrl = ApiUrls.buildUrl("/api/feed/publish/travel");
        request.content = "Sunset at the gate";
        request.poi = "0.0,0.0";
        request.uniqueid = "1";
        request.isStartImmediately = true;
        request.imageDatas = new ArrayList<ThumbnailModel>();
        request.imageDatas.add(image);
        return request;
    }

    @Test
    public void aFailedUploadLeavesADraftToRetry() throws Exception {
        serve("/api/feed/publish/travel", "{\"feed\":" + feed("778", "Sunset at the gate", 0, 0) + "}");
        MainActivity main = startMain();
        request("/api/feed/list");
        MainActivity.startPublish(main, lifePost());
        backToMain(nextStarted());

        request("/api/upload/image");
        final ListView list = (ListView) main.findViewById(R.id.listview_my_feed);
        waitUntil(() -> rowWithText(list, "重新发布") != null);
        assertNull(recorded("/api/feed/publish/travel"));

        serve("/api/upload/image", "\"true\"");
        View retry = rowWithText(list, "重新发布").findViewById(R.id.tv_retry_publish);
        retry.performClick();
        assertEquals("Sunset at the gate", request("/api/feed/publish/travel").param("content"));
        waitUntil(() -> rowWithText(list, "重新发布") == null);
    }
}
