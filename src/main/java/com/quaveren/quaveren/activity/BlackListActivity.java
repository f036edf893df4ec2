/*
 * Shows the current account's blacklist in a pull-to-refresh list. onCreate builds the views and
 * requests the first page, and tapping a row opens that user's page. removeFromBlacklist sends a
 * delete request for one uid. Both requests are skipped when AccountManager has no account info.
 * The list URL is formatted with the account uid, and pages are fetched 40 at a time after a
 * lastid cursor. Responses go to BlackListDownloadCallback and BlackListRemoveCallback, which
 * receive this activity (the removal callback also gets the row position).
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.BlackListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BlackListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

//黑名单
public class BlackListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    PullLayout pullLayout;
    private PullableListView listView;
    TextView emptyView;
    BlackListAdapter adapter;

    private ServerRequest listRequest;
    private ServerRequest deleteRequest;

    boolean canLoadMore = true;

    /**
     * One callback instance is reused for every page request.
     */
    private RequestCallback loadCallback = new BlackListDownloadCallback(
            this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initViews();
        // A null lastId requests the first page, so no lastid parameter is sent.
        loadBlackList(this, null);
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted tap are ignored.
        if (isRapidClick())
            return;
        switch (v.getId()) {
            case R.id.header_left_menu: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BlackListModel.BlackItem item = adapter.getBlackItem(position);
        // Rows with no item or no user are ignored.
        if (item != null && item.getUser() != null) {
            OtherUserPageAcivity.start(this, item.getUser().getUid());
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        HeaderBarController controller = new HeaderBarController(this, findViewById(R.id.header_root_view));
        controller
                .setHeader(true, getString(R.string.blacklist), null);

        pullLayout = (PullLayout) findViewById(R.id.pulllayout_blacklist);
        listView = (PullableListView) findViewById(R.id.listView_blacklist);
        pullLayout.setPullable(listView);
        emptyView = (TextView) findViewById(R.id.tv_blacklist_no_result);

        adapter = new BlackListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadBlackList(Context context, String lastId) {
        // Any pending list request is cancelled so only one page load runs at a time.
        ServerRequest.cancelRequest(listRequest);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            // Example: lastId "123" sends {lastid=123, pagesize=40}; an empty or null lastId sends
            // only pagesize.
            if (!TextUtils.isEmpty(lastId)) {
                params.put("lastid", lastId);
            }
            params.put("pagesize", "40");
            listRequest = new ServerRequest(context,
                    String.format(ApiUrls.buildUrl("/api/user/blacklist"), accountInfo.getUid()),
                    new BlackListModel(),
                    params);
            listRequest.setCallback(loadCallback);
            listRequest.start();
        }
    }

    //移除黑名单
    public void removeFromBlacklist(int position, String uid) {
        ServerRequest.cancelRequest(deleteRequest);
        AccountInfo accountInfo = AccountManager.getInstance()
                .getAccountInfo();
        if (accountInfo != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            // The delete response is parsed as a BlackListModel, and the callback gets the row
            // position that was removed.
            listRequest = new ServerRequest(this,
                    ApiUrls.buildUrl("/api/user/blacklist/delete"),
                    new BlackListModel(),
                    params);
            listRequest.setCallback(
                    new BlackListRemoveCallback(this, position));
            listRequest.start();
        }
    }

    /**
     * Starts the screen as a plain activity with no result expected.
     */
    public static void startBlackList(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context,
                BlackListActivity.class, null);
        context.startActivity(intent);
    }
}
