/*
 * Shows the current user's hotel feeds in a pull-to-refresh list that loads pages of 40. onCreate
 * builds the views and loads the first page. The scroll, pull-down, pull-up and result listeners
 * are separate classes constructed with this activity. Every request goes through loadFeeds, which
 * cancels any request still running first. The onEventMainThread handlers keep the adapter in step
 * with feed deletions, comment counts and praise changes.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 当前用户的酒店Feed列表
 */
public class HotelFeedListActivity extends BaseActivity implements
		OnClickListener {
	private PullableListView listView;
	FeedListAdapter adapter;
	View emptyView;
	PullLayout pullLayout;
	/**
	 * Starts true, before any page has loaded.
	 */
	boolean hasMore = true;
	ServerRequest request;
	private RequestCallback requestListener = new HotelFeedResultCallback(this);
	private OnScrollListener scrollListener = new HotelFeedScrollListener(this);
	private PullLayout.OnPullDownListener pullDownListener = new HotelFeedRefreshListener(this);
	PullLayout.OnPullUpListener pullUpListener = new HotelFeedLoadMoreListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_feed_list);
		initViews();
		loadFeeds(this, null);
	}

	@Override
	public void onClick(View v) {
		// Taps that isRapidClick flags are ignored.
		if (isRapidClick()) {
			return;
		}

		int id = v.getId();
		if (id == R.id.header_left_menu) {
			finish();

		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		HeaderBarController headerController = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerController.setHeader(true,
				getString(R.string.publishcomment_talkhotel), null);

		listView = (PullableListView) findViewById(R.id.listView_hotelfeed);
		pullLayout = (PullLayout) findViewById(R.id.pulllayout_hotelfeed);
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);
		adapter = new FeedListAdapter(this);
		listView.setAdapter(adapter);
		emptyView = findViewById(R.id.tv_hotelfeed_no_result);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 加载Feed
	 * 
	 * @param context
	 * @param our
	 *            上一页最后一条的id，为空时从头加载
	 */
	final void loadFeeds(Context context, String our) {
		// Cancelling first means only the latest page request can deliver into the list.
		ServerRequest.cancelRequest(request);
		HashMap<String, String> params = new HashMap<String, String>();
		// Without a last id the server returns the first page; a refresh passes null to start
		// over.
		if (!TextUtils.isEmpty(our)) {
			params.put("lastid", our);
		}
		params.put("pagesize", "40");
		// Type "2" selects hotel feeds.
		params.put("type", "2");// 酒店feed
		
		// The path holds the uid of the signed-in account, so account info must exist when this
		// runs.
		request = new ServerRequest(context, ApiUrls.getUrl(String.format("/api/user/%s/feeds",
				AccountManager.getInstance().getAccountInfo().getUid())),
				new FeedListModel(), params);
		request.setCallback(requestListener);
		request.execute();
	}

	/**
	 * 用户删除某feed
	 */
	public void onEventMainThread(Events.PageEvent event) {
		// The list is redrawn only when the adapter actually held a feed with that id.
		if (adapter.removeFeedById(event.feedId)) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 接收feed评论数变更
	 */
	public void onEventMainThread(Events.ShareEvent event) {
		adapter.onCommentCountChanged(event);
	}

	/**
	 * 接收赞标识
	 */
	public void onEventMainThread(Events.ShareImageEvent event) {
		adapter.onPraiseChanged(event);
	}

	public static void start(Context activity) {
		activity.startActivity(IntentUtil.createActivityIntent(activity,
				HotelFeedListActivity.class, null));
	}

}
