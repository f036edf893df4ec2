/*
 * Shows the logged-in user's saved feed items in a pull-to-refresh list that loads more on
 * pull-up, and keeps that list in step with app-wide events. onCreate builds the views and loads
 * the first page only when an account is logged in; otherwise it logs out. loadCollections pages
 * with lastid and a page size of 40, and reports to one shared callback, while the scroll, refresh
 * and load-more helpers receive this activity. The onEventMainThread methods follow the EventBus
 * naming for main-thread handlers and update the adapter or the pull layout.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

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
import java.util.Map;

public class FeedCollectionListActivity extends BaseActivity implements
		View.OnClickListener {
	ServerRequest request;
	PullLayout pullLayout;
	private PullableListView listView;
	FeedListAdapter adapter;
	View emptyView;
	boolean hasMore = true;
	// 网络请求
	private RequestCallback requestListener = new FeedCollectionDownloadCallback(
			this);
	// 列表滑动事件
	private AbsListView.OnScrollListener scrollListener = new FeedCollectionScrollListener(
			this);

	private PullLayout.OnPullDownListener pullDownListener = new FeedCollectionRefreshListener(this);
	// 自动加载更多
	PullLayout.OnPullUpListener pullUpListener = new FeedCollectionLoadMoreListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_collection_list);

		initViews();

		// Checked after initViews, so the header and list exist even when this branch logs out
		// instead of loading.
		if (AccountManager.getInstance().getAccountInfo() == null) {
			AccountManager.getInstance().logout();
		} else {
			loadCollections(this, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (!isRapidClick()) {
			switch (v.getId()) {
			case R.id.header_left_menu:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		// Cancels the stored request before the activity closes, so no load from this page stays
		// attached to it.
		ServerRequest.cancelRequest(request);
		super.finish();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// 标题栏
		HeaderBarController headerBar = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.feed_collection_title),
				null);

		listView = (PullableListView) findViewById(R.id.listView_feed_collection);
		// The header view is added before setAdapter. In ListView callbacks it also counts as
		// position 0, shifting adapter rows down by one.
		listView.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.view_atmefeed_list_header, null));

		pullLayout = (PullLayout) findViewById(R.id.pulllayout_feed_collection);
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);

		adapter = new FeedListAdapter(this);
		listView.setAdapter(adapter);

		emptyView = findViewById(R.id.tv_feed_collection_no_result);

		listView.setOnScrollListener(scrollListener);

	}

	/**
	 * 获取收藏的动态
	 */
	final void loadCollections(Context context, String lastId) {
		ServerRequest.cancelRequest(request);
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(lastId)) {
			params.put("lastid", lastId);
		}
		params.put("pagesize", "40");
		// The type value stays fixed at 4 on every page of this list.
		params.put("type", "4");
		// getAccountInfo() is dereferenced here with no null check, so callers must first make
		// sure an account is logged in, as onCreate does.
		request = new ServerRequest(
				context,
				ApiUrls.resolve(String.format("/api/collection/list",
						AccountManager.getInstance().getAccountInfo().getUid())),
				new FeedListModel(), params);
		request.setCallback(requestListener);
		request.execute();
	}

	public void onEventMainThread(Events.PageEvent event) {
		String feedId = event.feedId;
		// The list is redrawn only when the adapter actually removed a feed with this id.
		if (adapter.removeFeedById(feedId)) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(Events.ShareEvent event) {
		// The adapter itself works out which row a ShareEvent affects, handling it as a
		// comment-count change.
		adapter.onCommentCountChanged(event);
	}

	public void onEventMainThread(Events.ShareImageEvent event) {
		// A ShareImageEvent is passed to the adapter as a praise change.
		adapter.onPraiseChanged(event);
	}

	public void onEventMainThread(Events.ClearCacheEvent event) {
		// Reloads through the pull layout's auto refresh instead of calling loadCollections
		// directly.
		pullLayout.autoRefresh();
	}

	public static void start(Context context) {
		context.startActivity(IntentUtil.createActivityIntent(context, FeedCollectionListActivity.class,
				null));
	}
}
