package com.quaveren.quaveren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CKFirendShareActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.sina.weibo.sdk.WeiboStandIn;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Share a feed from its row: to WeChat moments through the WeChat stand-in (its answer
 * shows the result), to Weibo with the feed's text and link, and re-share to in-app friends with
 * a comment.
 */
public class ShareTest extends FeedTest {

    private Dialog openShareDialog(ListView list) throws Exception {
        rowWithText(list, "Hello from Beijing").findViewById(R.id.linear_recomment).performClick();
        request("/api/share/ios/weibo/501");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareToWechatAndToFriends() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        WXStandIn.reset();
        WXStandIn.answerOk("");
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        serve("/api/share/ios/weibo/501", "{\"url\":\"http://share.example/f/501\"}");
        serve("/api/feed/share/501", feed("502", "Look at this", 0, 0));
        MainActivity main = startMainAtFeeds();
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);

        GridView channels = (GridView) openShareDialog(list).findViewById(R.id.gridview_share_channels);
        assertEquals(4, channels.getAdapter().getCount());
        channels.performItemClick(null, 1, 1);
        assertEquals(1, WXStandIn.sentRequests.size());
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXStandIn.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        follow(nextStarted());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        channels = (GridView) openShareDialog(list).findViewById(R.id.gridview_share_channels);
        channels.performItemClick(null, 0, 0);
        Activity share = follow(nextStarted());
        assertTrue(share instanceof CKFirendShareActivity);
        ((EditText) share.findViewById(R.id.et_publish_content)).setText("Look at this");
        share.findViewById(R.id.tv_submit).performClick();
        assertEquals("Look at this", request("/api/feed/share/501").param("content"));
        waitUntil(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToWeiboSendsTheFeedTextAndLink() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        WeiboStandIn.reset();
        serve("/api/feed/list", "[" + feed("501", "Hello from Beijing", 2, 1) + "]");
        serve("/api/share/ios/weibo/501", "{\"url\":\"http://share.example/f/501\"}");
        MainActivity main = startMainAtFeeds();

        GridView channels = (GridView) openShareDialog((ListView) main.findViewById(R.id.listview_my_feed)).findViewById(R.id.gridview_share_channels);
        channels.performItemClick(null, 3, 3);
        waitUntil(() -> !WeiboStandIn.shareRequests.isEmpty());
        assertEquals("Hello from Beijinghttp://share.example/f/501", WeiboStandIn.shareRequests.get(0).multiMessage.textObject.text);
    }

    @Test
    public void aFeedWhoseAuthorHasNoExtraInfoSharesAndShowsShared() throws Exception {
        String bare = feed("501", "Hello from Beijing", 2, 1).replace(",\"ext_info\":{\"gender\":\"2\",\"avatar\":\"\"}", "");
        String shared = feed("503", "Worth a look", 0, 0).replace("\"type\":1", "\"type\":6,\"subject\":" + JSON.toJSONString(bare));
        serve("/api/feed/list", "[" + bare + "," + shared + "]");
        serve("/api/share/ios/weibo/501", "{\"url\":\"http://share.example/f/501\"}");
        MainActivity main = startMainAtFeeds();
        ListView list = (ListView) main.findViewById(R.id.listview_my_feed);
        assertTrue(texts(rowWithText(list, "Worth a look")).contains("Hello from Beijing"));

        GridView channels = (GridView) openShareDialog(list).findViewById(R.id.gridview_share_channels);
        assertEquals(4, channels.getAdapter().getCount());
    }
}
