/*
 * Lists the users that a given user follows, forty per page, in a pull-to-refresh list. The user
 * id arrives in the "intentkey_id" extra set by start. onCreate then wires the list and loads the
 * first page through loadAttends, and the refresh listener, the load-more listener and
 * AttendsListCallback are each given this activity. Tapping a row opens that user's profile page.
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
import com.quaveren.quaveren.adapter.AttendsListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.UserShipModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class AttendsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullableListView listView;
    private String userId;

    AttendsListAdapter adapter;
    /**
     * Starts true before any page arrives.
     */
    boolean hasMore = true;
    ServerRequest attendsRequest;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    TextView noResultView;
    PullLayout pullLayout;

    private RequestCallback requestCallback = new AttendsListCallback(this);

    PullLayout.OnPullDownListener pullDownListener = new AttendsRefreshListener(this);

    PullLayout.OnPullUpListener pullUpListener = new AttendsLoadMoreListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attends_list);
        // Must match the key that start writes.
        userId = getIntent().getStringExtra("intentkey_id");
        // Without an id the layout is shown, but no views are wired and nothing is loaded.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        initView();
        loadAttends(this, null);
    }

    @Override
    public void onClick(View view) {
        if (isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // getUserShip can return null, and so can the row's account; in either case the tap does
        // nothing.
        UserShipModel.UserShipItem item = adapter.getUserShip(i);
        if (item != null) {
            AccountInfo accountInfo = item.getAccountInfo();
            if (accountInfo != null) {
                OtherUserPageAcivity.start(this, accountInfo.getUid());
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        HeaderBarController headerBarController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerBarController.setHeader(true, getString(R.string.attention), null);
        listView = (PullableListView) findViewById(R.id.listView_attends);
        pullLayout = (PullLayout) findViewById(R.id.pulllayout_attends);
        pullLayout.setPullable(listView);
        pullLayout.setOnPullDownListener(pullDownListener);
        // Loading more by pulling up is enabled from the start.
        pullLayout.setPullUpable(true);
        pullLayout.setOnPullUpListener(pullUpListener);
        noResultView = (TextView) findViewById(R.id.tv_attend_no_result);
        adapter = new AttendsListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
    }
    final void loadAttends(Context context, String lastid) {

        // The earlier request is cancelled even when no new one is sent below.
        ServerRequest.cancelRequest(attendsRequest);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        HashMap<String, String> params = new HashMap<>();
        // Nothing is requested unless an account is signed in, although the list fetched is for
        // userId rather than for that account.
        if (accountInfo != null) {
            if (!TextUtils.isEmpty(lastid)) {
                params.put("lastid", lastid);
            }
            // Page size is 40. A lastid, when given, asks for the entries after that id.
            params.put("pagesize", 40+"");
            // String.format fills the %s in the built URL with userId, so an id "42" gives a path
            // ending "/api/user/42/attends".
            attendsRequest = new ServerRequest(context, String.format(ApiUrls.buildUrl("/api/user/%s/attends"), userId), new UserShipModel(), params);
            attendsRequest.setCallback(requestCallback);
            attendsRequest.execute();
        }
    }


    public static void start(Context context,String userId) {
        Intent intent=IntentUtil.createActivityIntent(context,AttendsListActivity.class,null);
        intent.putExtra("intentkey_id",userId);
        context.startActivity(intent);
    }
}
