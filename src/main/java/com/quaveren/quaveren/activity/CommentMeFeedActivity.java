/*
 * Lists comments on the user's feeds in a pull-to-refresh list, loading pages of 20 from the
 * comment message endpoint. loadComments is the single way to fetch. It cancels the previous
 * request and asks for either the first page (no lastid) or the page after a given id. The
 * download, scroll and pull-down listeners are built with this activity, which gives them its
 * package-private fields and loadComments. A RefreshEvent redraws the current rows, and the header
 * back button goes through exitToSplash unless the click comes too quickly after another.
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
import com.quaveren.quaveren.adapter.FeedCommentMeListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events.RefreshEvent;
import com.quaveren.quaveren.model.MessageCommentModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 评论我的feed
 * 
 *
 */
public class CommentMeFeedActivity extends BaseNotificationActivity implements View.OnClickListener{
    
    ServerRequest request;
    PullLayout pullLayout;
    PullableListView listView;
    FeedCommentMeListAdapter adapter;
    View emptyView;
    View loadingFooter;
    boolean isFirstLoad = true;
    
    private RequestCallback requestListener = new CommentMeDownloadCallback(this);
    private AbsListView.OnScrollListener scrollListener = new CommentMeScrollListener(this);
    private PullLayout.OnPullDownListener pullDownListener = new CommentMeRefreshListener(this);
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentme_feed_list);
        initViews();
        
        // A null lastid requests the first page.
        loadComments(this, null);
    }
    
    @Override
    public void onClick(View v) {
        if (isRapidClick()) {
            return;
        }
        
        if (v.getId() == R.id.header_left_menu) {
            // Back goes through exitToSplash rather than a plain finish.
            exitToSplash();
        }
    }
    
    @SuppressLint("InflateParams")
	private void initViews() {
        HeaderBarController titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.messagebox_comment), null);
        listView = (PullableListView) findViewById(R.id.listView_commentme);
        // Inflated against the list without attaching it, so its layout params resolve before
        // addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_atmefeed_list_header, listView, false);
        listView.addHeaderView(headerView);
        pullLayout = (PullLayout) findViewById(R.id.pulllayout_commentme);
        // The pull layout needs the list as its pullable target before the pull-down listener can
        // act.
        pullLayout.setPullable(listView);
        pullLayout.setOnPullDownListener(pullDownListener);
        adapter = new FeedCommentMeListAdapter(this);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_benefits_no_result);
        listView.setOnScrollListener(scrollListener);
        // Inflated without a parent and kept aside for later use.
        loadingFooter = LayoutInflater.from(this).inflate(R.layout.view_listview_bottom_loading,null);
    }
    
    final void loadComments(Context context, String lastid) {
        
        // Cancelling first keeps an older page from arriving after a newer request.
        ServerRequest.cancelRequest(request);
        
        HashMap<String, String> params = new HashMap<String, String>();
        // An empty or null lastid omits the parameter, which requests the first page.
        if (!TextUtils.isEmpty(lastid)) {
            params.put("lastid", "" + lastid);
        }
        params.put("pagesize", "20");
        
        request = new ServerRequest(context, ApiUrls.buildUrl("/api/user/message/comment"),
                new MessageCommentModel(), params);
        
        request.setCallback(requestListener);
        
        request.execute();
    }
    
    /**
     * Redraws the existing rows without fetching again.
     */
    public void onEventMainThread(RefreshEvent event) {
        adapter.notifyDataSetChanged();
    }
    
    public static void start(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, CommentMeFeedActivity.class, null);
        context.startActivity(intent);
    }
    
    
}
