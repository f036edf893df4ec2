/*
 * Shows one topic as a pull-to-refresh feed list, with a header holding the topic's banner, joiner
 * count and description, plus a posting panel that slides down over a dimming cover. The topic
 * comes either from a serialized "topic_info" extra or, failing that, from a request by
 * "topic_id". Feeds are fetched for that id in pages of 40, with the adapter's last id as the
 * cursor. topicRequest and feedRequest each hold at most one live request, because every new load
 * cancels the old one, and finish cancels both. Callback and scroll helpers receive this activity,
 * and several fields are package-visible so classes in this package can read or set them.
 */
package com.quaveren.quaveren.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.TopicItemModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.view.FeedMsgTextView;
import com.quaveren.quaveren.view.PostFeedEnteranceView;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * 话题详情页
 */
public class TopicDetailActivity extends BaseNotificationActivity implements
        View.OnClickListener, PullLayout.OnPullDownListener, PullLayout.OnPullUpListener {
    private HeaderBarController headerBar;
    private PostFeedEnteranceView enteranceView;
    private PullableListView listView;
    private ImageView bannerView;
    private TextView joinCountView;
    private FeedMsgTextView abstractView;
    private View coverView;
    private LinearLayout panelView;
    private boolean panelOpen = false; //准备发布话题的view是否显示

    private ServerRequest topicRequest;
    ServerRequest feedRequest;

    FeedListAdapter adapter;
    PullLayout pullLayout;

    private String topicId;
    boolean hasMore = true;
    TopicListModel.TopicItemInfo topicInfo;
    /**
     * Built at field initialization, so it holds this activity before onCreate has run; it is
     * attached to the list in initViews.
     */
    private AbsListView.OnScrollListener scrollListener = new TopicDetailScrollListener(this);
    /**
     * A single shared callback for every feed request, whether it is the first page, a refresh or
     * the next page.
     */
    private ApiCallback feedCallback = new TopicDetailFeedCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("topic_info")) {
            topicInfo = (TopicListModel.TopicItemInfo) getIntent().getSerializableExtra("topic_info");
        }

        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("topic_id")) {
            topicId = getIntent().getStringExtra("topic_id");
        }

        setContentView(R.layout.activity_topic_detail);
        initViews();

        // A passed topic wins: topicId is then overwritten from topicInfo even if a "topic_id"
        // extra was also given.
        if (topicInfo == null) {
            if (TextUtils.isEmpty(topicId)) {
                // With neither extra there is no id to build the topic or feed URLs, so the
                // activity leaves before any request is made.
                exitToSplash();
                return;
            }
            loadTopic();
        } else {
            topicId = topicInfo.getId();
            bindTopic();
        }

        // Runs after initViews because loadFeeds relies on the adapter and list being in place;
        // only this first load passes the activity as the request context, while pull loads pass
        // null.
        loadFeeds(this, null);
    }

    /**
     * 加载话题
     */
    private void loadTopic() {
        // Cancels any topic request still in flight, so repeated pull-downs before the topic
        // arrives leave only the newest request.
        ServerRequest.cancelRequest(topicRequest);
        topicRequest = new ServerRequest(null, String.format
                (ApiUrls.resolve
                        ("/api/topic/%s"), topicId), new TopicItemModel());
        topicRequest.setCallback(new TopicDetailCallback(this));
        topicRequest.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                showPanel();
                break;
            case R.id.cover_view:
                if (panelOpen) {
                    hidePanel();
                }
                break;
        }
    }

    @Override
    public void onPullDown(PullLayout who) {
        // A refresh starts again from the first page, so paging is allowed again even if an
        // earlier load had used up the list.
        hasMore = true;
        // The topic header is fetched again only while no topic has been bound; once topicInfo is
        // set, a refresh reloads just the feeds.
        if (topicInfo == null) {
            loadTopic();
        }
        loadFeeds(null, null);
    }

    @Override
    public void onPullUp(PullLayout who) {
        if (hasMore) {
            // Uses the adapter's last item id as the cursor, so the next page starts after what is
            // already shown.
            loadFeeds(null, adapter.getLastId());
        } else {
            // Nothing is requested, so the footer has to be closed here or it would stay in its
            // loading state.
            pullLayout.finishFooter(-1);
            ToastUtil.show(getString(R.string.no_more_content));
        }
    }

    @Override
    public void onBackPressed() {
        if (panelOpen) {
            hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        ServerRequest.cancelRequest(topicRequest);
        ServerRequest.cancelRequest(feedRequest);
        super.finish();
    }

    public void onEventMainThread(Events.PageEvent event) {
        String feedId = event.feedId;
        // Redraws only when the adapter actually removed a matching feed; an unknown id changes
        // nothing.
        if (adapter.removeFeedById(feedId)) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Events.ShareEvent event) {
        adapter.onCommentCountChanged(event);
    }

    public void onEventMainThread(Events.ShareImageEvent event) {
        adapter.onPraiseChanged(event);
    }

    private void initViews() {
        headerBar = new HeaderBarController(this, findViewById(R.id.header));
        headerBar.setHeader(true, getString(R.string.topic_detail), R.drawable.drable_tittlebar_publish_click_selector);

        panelView = (LinearLayout) findViewById(R.id.linear_topic_detail_rootview);
        enteranceView = (PostFeedEnteranceView) findViewById(R.id.post_feed_enterance_view);
        coverView = findViewById(R.id.cover_view);
        listView = (PullableListView) findViewById(R.id.listview_topic_feed);
        // Inflated against the list for its layout params but not attached; the ListView adds it
        // as a header below.
        View header = LayoutInflater.from(this).inflate(R.layout.view_topic_detail_header, listView, false);
        bannerView = (ImageView) header.findViewById(R.id.img_topic_banner);
        joinCountView = (TextView) header.findViewById(R.id.tv_topic_joincount);
        abstractView = (FeedMsgTextView) header.findViewById(R.id.tv_topic_abstract);

        pullLayout = (PullLayout) findViewById(R.id.pulllayout);
        pullLayout.setPullable(listView);
        pullLayout.setPullUpable(true);
        pullLayout.setPullDownable(true);
        pullLayout.setOnPullDownListener(this);
        pullLayout.setOnPullUpListener(this);

        adapter = new FeedListAdapter(this);
        // Added before setAdapter, which older Android ListView versions require for header views.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);

        coverView.setOnClickListener(this);
    }

    /**
     * Does nothing when topicInfo is null, so it can be called before the topic has arrived.
     */
    final void bindTopic() {
        if (topicInfo != null) {
            enteranceView.setTopicItem(topicInfo);
            ImageLoader.getInstance().displayImage(topicInfo.getBanner(), bannerView);
            abstractView.setFeedText(topicInfo.getDescription());
            joinCountView.setText(getString(R.string.topic_joiner_count, topicInfo.getJoinerCount()));
        }
    }

    final void loadFeeds(Context context, String lastId) {
        ServerRequest.cancelRequest(feedRequest);
        HashMap<String, String> params = new HashMap<>();
        params.put("pagesize", "40");
        // An empty or null lastId asks for the first page; for example, lastId "f9" sends
        // pagesize=40 and lastid=f9 to /api/topic/<topicId>/feedlist.
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastid", lastId);
        }
        feedRequest = new ServerRequest(context, String.format
                (ApiUrls.resolve
                        ("/api/topic/%s/feedlist"), topicId), new FeedListModel(), params);
        feedRequest.setCallback(feedCallback);
        feedRequest.execute();
    }

    private void showPanel() {
        // The cover is shown before the panel slides, so a tap outside the panel reaches onClick
        // and closes it.
        panelOpen = true;
        coverView.setVisibility(View.VISIBLE);
        // Slides the panel from its resting position down by the entrance view's height over 300
        // ms.
        ObjectAnimator.ofFloat(panelView, "translationY", 0, PostFeedEnteranceView.entranceHeight).setDuration(300).start();
    }

    private void hidePanel() {
        panelOpen = false;
        // The cover is hidden at once while the panel animates back to zero offset.
        ObjectAnimator.ofFloat(panelView, "translationY", PostFeedEnteranceView.entranceHeight, 0).setDuration(300).start();
        coverView.setVisibility(View.GONE);
    }

    public static void start(Context context, TopicListModel.TopicItemInfo topicInfo) {
        Bundle bundle = new Bundle();
        // The "topic_info" key must match the one onCreate reads; the id is then taken from the
        // object.
        bundle.putSerializable("topic_info", topicInfo);
        context.startActivity(IntentUtil.createActivityIntent(context, TopicDetailActivity.class, bundle));
    }

    public static void startById(Context context, String topicId) {
        Bundle bundle = new Bundle();
        // For callers that hold only an id; onCreate then fetches the topic before it can fill the
        // header.
        bundle.putString("topic_id", topicId);
        context.startActivity(IntentUtil.createActivityIntent(context, TopicDetailActivity.class, bundle));
    }
}
