/*
 * Shows the current user's praise messages from "/api/user/message/praise" in a pull-to-refresh
 * list, 30 at a time. The scroll, pull-down, pull-up and request callbacks are helper classes
 * given this activity, and they call the package-visible loadPraiseList with a null id for the
 * first page or the last id for the next one. The list, adapter, hasMore flag, empty view and
 * loading view are package-visible fields that those helpers can reach.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedPraiseMeListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.MessagePraisemeModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class PraiseMeFeedActivity extends BaseNotificationActivity implements View.OnClickListener {
	PullableListView listView;
	FeedPraiseMeListAdapter adapter;
	PullLayout pullLayout;
	/**
	 * Starts true so that a first load-more is allowed before any response has arrived.
	 */
	boolean hasMore = true;
	View emptyView;
	View loadingView;
	ServerRequest request;
	private RequestCallback requestListener = new PraiseMeFeedCallback(this);
	private AbsListView.OnScrollListener scrollListener = new PraiseMeFeedScrollListener(this);
	private PullLayout.OnPullDownListener pullDownListener = new PraiseMeRefreshListener(this);
	PullLayout.OnPullUpListener pullUpListener = new PraiseMeLoadMoreListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_me_feed_list);
		initViews();
		loadPraiseList(this, null);
	}

	@Override
	public void onClick(View v) {
		// Returns early when isRapidClick reports true, so a burst of taps triggers at most one
		// action.
		if (isRapidClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.header_left_menu:
			exitToSplash();
			break;
		}
	}

	@SuppressLint("InflateParams")
    private void initViews() {
		HeaderBarController header = new HeaderBarController(this, findViewById(R.id.header_root_view));
		header.setHeader(true, getString(R.string.messagebox_praise), null);

		listView = (PullableListView) findViewById(R.id.listView_praise_me);

		pullLayout = (PullLayout) findViewById(R.id.pulllayout_praise_me);
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);

		adapter = new FeedPraiseMeListAdapter(this);
		listView.setAdapter(adapter);
		emptyView = findViewById(R.id.tv_benefits_no_result);

		// 滚动监听
		listView.setOnScrollListener(scrollListener);
		// 底部加载布局
		loadingView = LayoutInflater.from(this).inflate(R.layout.view_listview_bottom_loading, null);
	}

	/**
	 * Cancels the request held in request before replacing it, so a refresh and a load-more are
	 * not in flight at the same time. An empty or null lastId leaves out "lastid", which asks for
	 * the first page; the page size is always 30.
	 */
	final void loadPraiseList(Context context, String lastId) {
		ServerRequest.cancelRequest(request);
		HashMap<String,String> params = new HashMap<String,String>();
		if (!TextUtils.isEmpty(lastId)) {
			params.put("lastid", lastId);
		}
		params.put("pagesize", "30");
		// MessagePraisemeModel is the model the response is parsed into, and requestListener
		// receives the result.
		request = new ServerRequest(context, ApiUrls.buildUrl("/api/user/message/praise"), new MessagePraisemeModel(), params);
		request.setCallback(requestListener);
		request.execute();
	}
	
	/**
	 * Started with startActivity, so no result comes back to the caller.
	 */
	public static void start(Context context) {
		Intent intent = IntentUtil.createActivityIntent(context, PraiseMeFeedActivity.class, null);
		context.startActivity(intent);
	}
}
