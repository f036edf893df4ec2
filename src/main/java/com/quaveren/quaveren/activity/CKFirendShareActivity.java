/*
 * Shows a screen for re-sharing a feed to friends with an added comment. The launching intent
 * carries either a full serialized feed object (type 1) or only a share id (type 2). onCreate
 * checks these extras and finishes at once on anything missing or of the wrong kind, before any
 * layout is set, so later methods can rely on feedInfo being non-null for type 1 and shareId being
 * non-empty for type 2. The title, the embedded feed preview and the id used in the request URL
 * all branch on that type. Submitting posts the trimmed text, a time-based unique id and the
 * current location, and one request field is cancelled before each new submission and on finish.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.AtListModel.AtModel;
import com.quaveren.quaveren.model.FeedItemModel;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.view.FeedInfoProvider;
import com.quaveren.quaveren.view.FeedNodeShare;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 长客朋友分享界面 
 * 
 *
 */
public class CKFirendShareActivity extends BaseActivity implements View.OnClickListener, FeedInfoProvider{

    private static final String TAG = CKFirendShareActivity.class.getSimpleName();
    
    /**
     * Links the mention-list launch in onClick to the result check in onActivityResult; any other
     * request code is ignored there.
     */
    private static final int AT_FRIEND_REQCODE = 100;

    // 分享类型：1 为动态对象，2 为分享 id
    private static final int TYPE_FEED_PUB = 1;
    /**
     * These values match what startWithFeed and startWithShareId write under "type". Any other
     * value, including the default 0 when the extra is absent, makes onCreate finish.
     */
    private static final int TYPE_FEED_SHARE = 2;

    private LinearLayout leftMenuContainer;
    private TextView titleView;
    private TextView submitView;
    private EditText contentEdit;
    private FeedNodeShare shareContentView;
    private ImageView atButton;
    
    /**
     * Set once in onCreate and never changed, so every later branch on it sees the same type.
     */
    private int shareType;
    /**
     * Filled only for type 1, and served to the preview view through getFeedInfo.
     */
    private FeedItemInfo feedInfo;
    private String shareId;
    /**
     * Holds the latest share request so it can be cancelled before a resubmission and when the
     * screen closes.
     */
    private ServerRequest request;
    
    /**
     * Created once with this activity and reused for every submission.
     */
    private ApiCallback shareCallback = new CKFirendShareCallback(this);
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // 获取参数
        if (getIntent().hasExtra("type")) {
            shareType = getIntent().getIntExtra("type", 0);
        }
        
        if (shareType != TYPE_FEED_SHARE 
                && shareType != TYPE_FEED_PUB) {
            finish();
            return;
        }
        
        // An exception while reading the extras is logged and closes the screen, just like a
        // missing value.
        try {
            if (shareType  == TYPE_FEED_SHARE) {
                shareId = getIntent().getExtras().getString("data");
                if (TextUtils.isEmpty(shareId)) {
                    finish();
                    return;
                }
            }
        
            if (shareType == TYPE_FEED_PUB) {
                // 分享发表的feed，序列化动态信息
                Serializable serializable = getIntent().getExtras().getSerializable("data");
                // Only a FeedItemInfo is accepted. Any other serialized type leaves feedInfo null,
                // and the check below closes the screen.
                if(serializable != null && serializable instanceof FeedItemInfo) {
                    feedInfo = (FeedItemInfo) serializable;
                }
                
                if (feedInfo == null) {
                    finish();
                    return;
                }
            }
        
        } catch(Exception e) {
            AppLogger.errorWithThrowable(TAG, e.getCause());
            finish();
            return;
        }
        
        // The layout is set only after the extras pass validation, so the views exist only for a
        // valid launch.
        setContentView(R.layout.activity_feed_share);
        initViews();
        titleView.setText(buildTitle());
        // Type 1 has a feed object to render, while type 2 has only an id, so its preview is
        // hidden.
        if (shareType == TYPE_FEED_PUB) {
            // 刷新分享显示内容
            shareContentView.refreshContent();
        } else {
            shareContentView.setVisibility(View.GONE);
        }
    }
    
    /**
     * The preview view pulls the feed through this provider, which is registered in initViews. It
     * returns null for type 2, whose preview is hidden.
     */
    @Override
    public FeedItemInfo getFeedInfo() {
        return feedInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left_menu_container:
                finish();
                break;
            case R.id.tv_submit:
                submitShare();
                break;
            case R.id.iv_at:
                AtFriendListActivity.start(this, AT_FRIEND_REQCODE);
                break;
            default:
                break;
        }
    }
    
    /**
     * Overridden so a pending share request is cancelled whenever the screen closes, including the
     * back button and the success path.
     */
    @Override
    public void finish() {
        ServerRequest.cancelRequest(request);
        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only a successful return from the mention list is handled. A cancelled pick leaves the
        // text unchanged.
        if (requestCode == AT_FRIEND_REQCODE
                && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // Anything other than an AtModel under this key is ignored.
            Serializable model = data.getSerializableExtra("intentkey_friend");
            if (model != null && model instanceof AtModel) {
                AtModel atModel = (AtModel) model;
                insertAtNickname(atModel.getNickname());
            }
        }
    }
    
    private void initViews() {
        leftMenuContainer = (LinearLayout) findViewById(R.id.linear_left_menu_container);
        titleView = (TextView)findViewById(R.id.tv_title);
        contentEdit = (EditText)findViewById(R.id.et_publish_content);
        shareContentView = (FeedNodeShare)findViewById(R.id.share_content_view);
        atButton = (ImageView)findViewById(R.id.iv_at);
        submitView = (TextView)findViewById(R.id.tv_submit);
        
        leftMenuContainer.setOnClickListener(this);
        atButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        
        // Must be registered before onCreate calls refreshContent, because the view reads the feed
        // through this provider.
        shareContentView.setGetFeedInfoCallback(this);
        // 设置不能再被转发
        shareContentView.setActive(false);
    }
    
    private SpannableString buildTitle() {
        
        String shareContent = null;
        SpannableString spbuilder;
        
        if (shareType == TYPE_FEED_SHARE){
            shareContent = getString(R.string.share_to_ck_firends);
            spbuilder = new SpannableString(shareContent);
        } else {
            String nickname = feedInfo.getUserInfo().getNickname();
            String title = getString(R.string.share_to_ck_firends);
            shareContent = title + "\n@" + nickname;
            spbuilder = new SpannableString(shareContent);
            spbuilder.setSpan(new RelativeSizeSpan(0.6f), title.length() , spbuilder.length(), 
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return spbuilder;
    }
    
    /**
     * Takes the id from the type, then stops on an empty id, on empty text (with a hint toast) or
     * on text over 200 characters (with a length toast). Only after those checks does it start a
     * new request.
     */
    private void submitShare() {
        String shareId;
        if (shareType  == TYPE_FEED_SHARE) {
            shareId = this.shareId;
        } else {
            shareId = this.feedInfo.getId();
        }
        
        if (TextUtils.isEmpty(shareId)) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.share_to_ckfriends_hint);
            return;
        }
        // Counts the Java characters of the trimmed text, so 200 passes and 201 is rejected.
        if (!TextUtils.isEmpty(content)
                && content.length() > 200) {
            ToastUtil.show(R.string.comment_feed_overlength_tip);
            return;
        }
        
        // Cancelling first means a rapid second tap leaves only the newest request attached to the
        // callback.
        ServerRequest.cancelRequest(request);
        HashMap<String, String> params = buildShareParams();
        // buildUrl produces the template, and format then puts the share id into its %s.
        request = new ServerRequest(this, String.format(ApiUrls.buildUrl("/api/feed/share/%s"), shareId),
                new FeedItemModel(), params);
        request.setCallback(shareCallback);
        request.execute();
    }
    
    private HashMap<String, String> buildShareParams() {
        
        HashMap<String, String> params = new HashMap<String, String>();
        
        // Derived from the current time in milliseconds, so each submission sends a different
        // value.
        params.put("uniqueid", "" + System.currentTimeMillis());
        
        // Re-reads and trims the field the same way submitShare validated it.
        String content = contentEdit.getText().toString().trim();
        content = TextUtils.isEmpty(content) ? "" : content;
        params.put("content", content);
        // Sends the tracker's current location, converted to text by DistanceUtils.
        String locationStr = DistanceUtils.locationToString(LocationTracker.getInstance().getLocation());
        params.put("poi", locationStr);
        
        return params;
    }
    
    private void insertAtNickname(String nickname) {
        // An empty nickname is ignored. Otherwise "@nickname" is added to the end of the existing
        // text, whatever the cursor position.
        if (!TextUtils.isEmpty(nickname)) {
            String content = contentEdit.getText().toString() + "@" + nickname;
            contentEdit.setText(content);
        }
    }
    
    /**
     * 
     * @param context
     * @param feed  要分享的原feed
     */
    public static void startWithFeed(Context context, FeedItemInfo feed) {
        Intent intent = IntentUtil.createActivityIntent(context, CKFirendShareActivity.class, null);
        // The feed goes in as a serializable extra, which onCreate reads back with getSerializable
        // under the same "data" key.
        intent.putExtra("data", feed);
        intent.putExtra("type", TYPE_FEED_PUB);
        context.startActivity(intent);
    }
    
    /**
     * 
     * @param context
     * @param shareId 要分享的原feed的shareId
     */
    public static void startWithShareId(Context context, String shareId) {
        Intent intent = IntentUtil.createActivityIntent(context, CKFirendShareActivity.class, null);
        // Uses the same "data" key as startWithFeed. The "type" extra tells onCreate whether to
        // read it as a string or as a serializable.
        intent.putExtra("data", shareId);
        intent.putExtra("type", TYPE_FEED_SHARE);
        context.startActivity(intent);
    }

}
