package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.FeedPublisher;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.PublishFeedModel;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * How a post goes out: its photos are uploaded first and the post then names them; a failed
 * upload stops the post.
 */
public class PublishRulesTest extends FeedTest {

    private final ArrayList<String> outcome = new ArrayList<String>();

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
        request.imageDatas = new ArrayList<ThumbnailModel>();
        request.imageDatas.add(image);
        return request;
    }

    private void publish(BasePublishFeedRequest request) {
        FeedPublisher.getInstance().publish(request, new FeedPublisher.PublishListener() {
            @Override
            public void onSuccess(BasePublishFeedRequest r, PublishFeedModel.PublishFeed datas) {
                outcome.add("published");
            }

            @Override
            public void onFailure(BasePublishFeedRequest r) {
                outcome.add("failed");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Test
    public void photosAreUploadedBeforeThePostNamesThem() throws Exception {
        storeAccount(ME);
        serve("/api/upload/image", "\"true\"");
        serve("/api/feed/publish/travel", "{\"feed\":" + feed("778", "Sunset at the gate", 0, 0) + "}");
        publish(lifePost());
        waitUntil(() -> !outcome.isEmpty());
        assertEquals("published", outcome.get(0));

        BackendStub.RecordedRequest upload = request("/api/upload/image");
        assertTrue(upload.files.containsKey("file"));
        String name = request("/api/feed/publish/travel").param("images");
        assertEquals("images/" + name + ".jpg", upload.param("path"));
        assertEquals("Sunset at the gate", request("/api/feed/publish/travel").param("content"));
    }

    @Test
    public void aFailedUploadStopsThePost() throws Exception {
        storeAccount(ME);
        serve("/api/feed/publish/travel", "{\"feed\":" + feed("778", "Sunset at the gate", 0, 0) + "}");
        publish(lifePost());
        waitUntil(() -> !outcome.isEmpty());
        assertEquals("failed", outcome.get(0));
        request("/api/upload/image");
        idleFor(500);
        assertNull(recorded("/api/feed/publish/travel"));
        assertFalse(outcome.contains("published"));
    }
}
