/*
 * Shows a pull-to-refresh list of recommended users fetched from the new-users recommendation
 * endpoint. onCreate wires the views and sends the first request through loadData. The download
 * callback and the pull-down and pull-up listeners are each built around this activity, which
 * exposes loadData and its list fields at package visibility. Every call to loadData cancels the
 * request held in the request field before storing and executing a new one.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.RecommendAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.EliteRecommendlistModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

public class EliteRecommendActivity extends BaseActivity implements
		View.OnClickListener {
	private ServerRequest request;
	PullLayout pullLayout;
	private PullableListView listView;
	RecommendAdapter adapter;
	private View emptyView;
	// 自动加载更多
	boolean autoLoad = true;

	/**
	 * One callback object is created per activity and attached to every request, so each load
	 * reports to the same instance.
	 */
	private RequestCallback requestListener = new EliteRecommendDownloadCallback(
			this);

	private PullLayout.OnPullDownListener pullDownListener = new EliteRecommendRefreshListener(this);
	PullLayout.OnPullUpListener pullUpListener = new EliteRecommendLoadMoreListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elite_recommend);
		
		initViews();
		loadData();
	}

	@Override
	public void onClick(View v) {
		// Taps that isRapidClick flags are dropped before the id is checked.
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

	private void initViews() {
		// 标题栏
		HeaderBarController headerBar = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.elite_recommend), null);

		pullLayout = (PullLayout) findViewById(R.id.pulllayout_eliterecommend);
		listView = (PullableListView) findViewById(R.id.listView_eliterecommend);

		emptyView = findViewById(R.id.tv_eliterecommend_no_result);

		// Ties the pull gestures of the layout to this list before the pull listeners are
		// attached.
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);

		adapter = new RecommendAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 获取列表数据
	 */
	final void loadData() {
		ServerRequest.cancelRequest(request);

		// No query parameters are sent here, unlike the paged fans and collection lists, which add
		// lastid and pagesize.
		request = new ServerRequest(this,
				ApiUrls.resolve("/api/recommend/newusers"),
				new EliteRecommendlistModel());
		request.setCallback(requestListener);
		request.execute();
	}




	/**
	 * 进入达人推荐页面
	 * 
	 * @param activity
	 */
	public static void start(Context activity) {
		activity.startActivity(IntentUtil.createActivityIntent(activity,
				EliteRecommendActivity.class, null));
	}

}
