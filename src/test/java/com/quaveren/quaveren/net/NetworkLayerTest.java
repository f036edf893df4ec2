package com.quaveren.quaveren.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.quaveren.AppTest;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.AdModel;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The request layer: ServerRequest → ModelLoadTask → HttpRequests → model → callback. */
public class NetworkLayerTest extends AppTest {

    private IModel result;
    private int errorCode;

    private final ApiCallback callback = new ApiCallback() {
        @Override
        public void onDownload(IModel data) {
            result = data;
        }

        @Override
        public void onError(int code, String error) {
            errorCode = code;
        }
    };

    @Test
    public void answerIsParsedIntoTheModelAndCommonParamsAreSent() throws Exception {
        serve("/api/ad", "[{\"id\":\"7\",\"times\":\"3\"}]");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lastid", "5");
        ServerRequest request = new ServerRequest(ApiUrls.getUrl("/api/ad"), new AdModel(), params);
        request.setCallback(callback);
        request.execute();
        waitUntil(() -> result != null);
        assertEquals("7", ((AdModel) result).getDataResult().getItems().get(0).getId());
        BackendStub.RecordedRequest sent = request("/api/ad");
        assertEquals("POST", sent.method);
        assertEquals("5", sent.param("lastid"));
        assertEquals("ANDROID", sent.query.get("OS").get(0));
    }

    @Test
    public void malformedAnswerReachesTheErrorBranch() throws Exception {
        serveRaw("/api/ad", "{\"result\":1, broken");
        ServerRequest request = new ServerRequest(ApiUrls.getUrl("/api/ad"), new AdModel());
        request.setCallback(callback);
        request.execute();
        waitUntil(() -> errorCode != 0);
        assertEquals(-1001, errorCode);
        assertNull(result);
        assertEquals(app.getString(R.string.request_error), ShadowToast.getTextOfLatestToast());
    }
}
