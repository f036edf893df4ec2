/*
 * Lists the user's collected feed posts from the collection endpoint with type 4, 40 per request.
 * Each further page is requested with the collection ID of the last post shown. A header view goes
 * above the list, and an automatic refresh starts the first load once the activity exists.
 * Responses come back through the base requestCallback into onModelLoaded and bindItems. A refresh
 * clears and refills the adapter, and an empty page turns off further paging through hasMore.
 */
package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseRequestArrayModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desp 动态 收藏列表
 */
public class FeedCollectionListFragment extends AbsVerticalListFragment {

	private PullLayout feedPullLayout;
	private PullableListView feedList;
	/**
	 * 收藏列表adapter
	 */
	private FeedListAdapter feedAdapter;
	private ServerRequest feedRequest;
	/**
	 * 是否有更多数据
	 */
	private boolean moreAvailable = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_abs_listview, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		feedPullLayout.autoRefresh();
	}

	@Override
	protected void loadData(Object lastItem) {
		// Adapter items are FeedItemInfo entries. The cursor comes from the adapter, so the header
		// view does not shift it.
		String id = lastItem == null ? null
				: ((FeedListModel.FeedItemInfo) lastItem).getCollectionID();
		requestList(id);
	}

	@Override
	protected void onModelLoaded(IModel data) {
		if (data != null
				&& ((BaseRequestArrayModel) data).getDataResult() != null) {
			bindItems(data);
		}
	}

	@Override
	protected boolean hasMore() {
		return moreAvailable;
	}

	@Override
	protected boolean isRequesting() {
		return feedRequest != null && feedRequest.isRunning();
	}

	private void initViews() {
		feedPullLayout = (PullLayout) getView().findViewById(R.id.pulllayout);
		feedList = (PullableListView) getView().findViewById(R.id.listview);
		// The header is added before setupList sets the adapter, the order that older ListView
		// versions require.
		feedList.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.view_atmefeed_list_header, feedList,false));
		
		feedAdapter = new FeedListAdapter(activity);
		setupList(feedPullLayout, feedList, feedAdapter);
	}

	@Override
	protected void onReset() {
		feedAdapter.clear();
		moreAvailable = true;
		statusView.reset();
	}

	private void requestList(String lastid) {
		// 取消请求
		ServerRequest.cancel(feedRequest);
		HashMap params = new HashMap<>();
		// Leaves out lastid when the cursor is null or empty, which requests the first page.
		if (lastid != null && !TextUtils.isEmpty(lastid)) {
			params.put("lastid", lastid);
		}
		params.put("pagesize", "40");
		params.put("type", "4");
		feedRequest = new ServerRequest(ApiUrls.getUrl("/api/collection/list"),
				new FeedListModel(), params);
		feedRequest.setCallback(requestCallback);
		feedRequest.start();
	}

	private void bindItems(IModel data) {
		ArrayList dataList = ((BaseArrayModel) ((FeedListModel) data)
				.getDataResult()).getItems();
		// A missing or empty page turns off pull-up through hasMore. Only onReset sets it back to
		// true.
		if (dataList == null || dataList.isEmpty()) {
			moreAvailable = false;
		}
		if (dataList != null) {
			// A refresh clears the list before adding the page, and a later page only adds it.
			if (refreshing) {
				feedAdapter.clear();
				feedAdapter.addItems(dataList);
				refreshing = false;
			} else {
				feedAdapter.addItems(dataList);
			}
		}
	}

}
