/*
 * Lists the feed posts of the user named by the uid intent extra. Pull-down refresh, pull-up and
 * scroll-driven loading are handled by separate helper objects that call back into loadFeeds. Each
 * load cancels the previous request and fetches /api/user/{uid}/feeds, and
 * CKFeedListDownloadCallback receives the results. An optional footer shows the becomecktime date,
 * and EventBus main-thread events remove deleted posts and update comment and praise counts in the
 * adapter.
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
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EndlessScrollListener;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.MessageAtMeModel;
import com.quaveren.quaveren.util.DateUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class CKFeedListActivity extends BaseActivity implements
		View.OnClickListener {
	PullLayout pullLayout;
	private PullableListView listView;
	FeedListAdapter adapter;
	private View footerView;
	private String uid;
	private String becomeCkTime;
	ServerRequest httpTask;
	boolean firstLoad = true;
	
	private RequestCallback taskListener = new CKFeedListDownloadCallback(this);
	private EndlessScrollListener scrollListener = new CKFeedListLoadHelper(this);
	private PullLayout.OnPullDownListener pullDownListener = new CKFeedListRefreshListener(this);
	PullLayout.OnPullUpListener pullUpListener = new CKFeedListLoadMoreListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_feed_list);
		uid = getIntent().getStringExtra("uid");
		// finish() only marks the activity to close, so the lines below still run, building the
		// views and making a request with the empty uid.
		if(TextUtils.isEmpty(uid)){
			ToastUtil.showToast(R.string.user_not_exist);
			finish();
		}
		becomeCkTime = getIntent().getStringExtra("becomecktime");
		initViews();
		loadFeeds(this,null);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps in quick succession are dropped.
		if (isRapidClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.header_left_menu:
			finish();
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		HeaderBarController headerController = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerController
				.setHeader(true, getString(R.string.my_feed), null);
		listView = (PullableListView) findViewById(R.id.listView_myfeed);
		pullLayout = (PullLayout) findViewById(R.id.pulllayout_myfeed);
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);
		// The footer is added only when becomecktime is present. It is added before setAdapter, as
		// older ListView versions require.
		if(!TextUtils.isEmpty(becomeCkTime)){
			// Inflating against listView with attachToRoot false gives the footer list layout
			// params without attaching it twice.
			footerView = LayoutInflater.from(this).inflate(R.layout.view_ck_feed_list_footer, listView, false);
			listView.addFooterView(footerView);
			TextView desc = (TextView) footerView.findViewById(R.id.tv_become_ck_time);
			// Formats the timestamp with the pattern yyyy年MM月dd日 and appends the become_quaveren
			// string after a space.
			desc.setText(DateUtils.formatTimestamp(becomeCkTime, "yyyy年MM月dd日") + " " + getString(R.string.become_quaveren));
		}
		adapter = new FeedListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 加载动态列表
	 * 
	 * @param context
	 * @param lastId
	 */
	final void loadFeeds(Context context, String lastId) {
		// Cancels any running request so that only the latest load stays active.
		ServerRequest.cancelRequest(httpTask);
		HashMap<String, String> params = new HashMap<String, String>();
		// A null or empty lastId fetches the first page. Otherwise lastId is sent as the lastid
		// parameter.
		if (!TextUtils.isEmpty(lastId)) {
			params.put("lastid", lastId);
		}
		params.put("pagesize", "30");
		// For example, uid 42 gives /api/user/42/feeds, and the response is parsed into a
		// MessageAtMeModel.
		httpTask = new ServerRequest(context, ApiUrls.buildUrl(String.format("/api/user/%s/feeds", uid)), new MessageAtMeModel(), params);
		httpTask.setCallback(taskListener);
		httpTask.execute();
	}

	/**
	 * EventBus calls onEventMainThread methods on the main thread. The list is redrawn only when
	 * removeFeedById reports a match.
	 */
	public void onEventMainThread(Events.PageEvent event) {
		String id = event.feedId;
		if(adapter.removeFeedById(id)){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * ShareEvent and ShareImageEvent are handed to the adapter's comment-count and praise
	 * handlers, and notifyDataSetChanged is not called here.
	 */
	public void onEventMainThread(Events.ShareEvent event) {
		adapter.onCommentCountChanged(event);
	}
	
	public void onEventMainThread(Events.ShareImageEvent event) {
		adapter.onPraiseChanged(event);
	}

	/**
	 * uid must be non-empty, or onCreate finishes. becomeCkTime may be null, which leaves out the
	 * footer.
	 */
	public static void start(Context context, String uid,String becomeCkTime){
		Intent intent = IntentUtil.createActivityIntent(context, CKFeedListActivity.class, null);
		intent.putExtra("uid", uid);
		intent.putExtra("becomecktime", becomeCkTime);
		context.startActivity(intent);
	}
}
