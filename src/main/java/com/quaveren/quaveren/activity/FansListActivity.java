/*
 * Shows the fans of the user whose id arrives in the intent, in a pull-to-refresh list that loads
 * more on pull-up, and opens a fan's profile on tap. start stores the id under intentkey_id, and
 * onCreate stops without building views or loading if that id is empty. loadFans takes a lastId:
 * null for the first page from onCreate, or an item id for a later page. The callback and listener
 * helpers each receive this activity and can reach its package-visible fields, such as adapter,
 * emptyView and hasMore.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FansListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.UserShipModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class FansListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ServerRequest request;
	PullLayout pullLayout;
	private PullableListView listView;
	FansListAdapter adapter;
	TextView emptyView;
	// 用户ID
	private String userId;
	/**
	 * Starts true before any page has loaded. It is package-visible, so the helper classes in this
	 * package can read and change it.
	 */
	boolean hasMore = true;
	// 网络请求
	private RequestCallback requestListener = new FansListDownloadCallback(this);
	// 列表滑动事件
	private AbsListView.OnScrollListener scrollListener = new FansListScrollListener(this);
	// 下拉刷新
	PullLayout.OnPullDownListener pullDownListener = new FansListRefreshListener(this);
	// 自动加载更多
	PullLayout.OnPullUpListener pullUpListener = new FansListLoadMoreListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_list);
		userId = getIntent().getStringExtra("intentkey_id");
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		initViews();
		loadFans(this, null);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter maps the row position to a UserShipItem. A null item, or one without account
		// info, makes the tap do nothing.
		UserShipModel.UserShipItem userItem = adapter.getUserItem(position);
		if (userItem != null && userItem.getAccountInfo() != null) {
			OtherUserPageAcivity.start(this, userItem.getAccountInfo().getUid());
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// 标题栏
		HeaderBarController headerBar = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerBar.setHeader(true, getString(R.string.fans), null);

		listView = (PullableListView) findViewById(R.id.listView_fans);
		pullLayout = (PullLayout) findViewById(R.id.pulllayout_fans);
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);

		emptyView = (TextView) findViewById(R.id.tv_fans_no_result);

		adapter = new FansListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Scroll events go to FansListScrollListener, which is separate from the pull-up listener
		// set on the layout.
		listView.setOnScrollListener(scrollListener);
	}

	/**
	 * 获取好友关系列表
	 */
	final void loadFans(Context context, String lastId) {
		// Drops the previously stored request first, so a refresh and a load-more cannot both stay
		// attached to this activity's single request field.
		ServerRequest.cancelRequest(request);
		// With no logged-in account nothing is sent, and unlike the other pages here no logout is
		// triggered.
		if (AccountManager.getInstance().getAccountInfo() != null) {
			Map<String, String> params = new HashMap<String, String>();
			// A null or empty lastId adds no lastid. For example, loadFans(this, null) from
			// onCreate sends only pagesize 40.
			if (!TextUtils.isEmpty(lastId)) {
				params.put("lastid", lastId);
			}
			params.put("pagesize", "40");
			// The user id fills the %s of the resolved path, so the URL names the profile owner
			// from the intent, not the logged-in user.
			request = new ServerRequest(context,
					String.format(ApiUrls.resolve("/api/user/%s/fans"),
							userId), new UserShipModel(), params);
			request.setCallback(requestListener);
			request.execute();
		}
	}

	/**
	 * 进入好友关系页面
	 * 
	 * @param activity
	 */
	public static void start(Context activity, String userId) {
		Intent intent = IntentUtil.createActivityIntent(activity,
				FansListActivity.class, null);
		intent.putExtra("intentkey_id", userId);
		activity.startActivity(intent);
	}


}
