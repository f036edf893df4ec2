/*
 * Shows site notices in a pull-to-refresh list, with a back button and a jump-to-top control.
 * onCreate builds the views, then loadNotices shows the progress dialog, cancels any earlier
 * request and asks for a page of 20 notices, with the reply going to requestCallback. The refresh,
 * load-more and request helpers are built with this activity and use its package-visible adapter,
 * views, loaded flag, loadNotices and hideProgress. Back goes through exitToSplash from
 * BaseNotificationActivity instead of finish.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.NotificationListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.NotificationModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class NotificationActivity extends BaseNotificationActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Created in setupViews; showProgress and hideProgress check for null in case they are called
     * before that.
     */
    private CustomProgressDialog progressDialog;

    NotificationListAdapter adapter;
    
    private PullableListView listView;
    PullLayout pullLayout;
    View toTopView;
    View noResultView;

    private ServerRequest noticeRequest;

    /**
     * Starts false and is never changed in this class.
     */
    boolean loaded = false;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        setupViews();
        loadNotices();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.header_left_menu:
            // Back leaves through exitToSplash rather than finish.
            exitToSplash();
            break;
        case R.id.layout_to_top:
            // Scrolls the list straight back to its first row.
            listView.setSelection(0);
            break;
        default:
            break;
        }
    }

    private void setupViews() {
        progressDialog = new CustomProgressDialog(this);
        
        HeaderBarController headerBarController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerBarController.setHeader(true, getString(R.string.notification_title), null);

        pullLayout = (PullLayout) findViewById(R.id.pulllayout_notifation);
        listView = (PullableListView) findViewById(R.id.pullableListView_notifation);
        toTopView = findViewById(R.id.layout_to_top);
        
        adapter = new NotificationListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        pullLayout.setPullable(listView);
        pullLayout.setOnPullDownListener(pullDownListener);
        pullLayout.setOnPullUpListener(pullUpListener);
        toTopView.setOnClickListener(this);
        
        noResultView = findViewById(R.id.tv_notifycation_noresult);
    }

    /**
     * Field initialisers run before onCreate, so both listeners exist when setupViews registers
     * them.
     */
    private PullLayout.OnPullDownListener pullDownListener = new NotificationRefreshListener(this);

    private PullLayout.OnPullUpListener pullUpListener = new NotificationLoadMoreListener(this);

    final void loadNotices() {
        showProgress();
        // Cancelling first keeps an earlier reply from reaching the callback after this newer
        // request.
        ServerRequest.cancelRequest(noticeRequest);
        
        HashMap<String, String> params = new HashMap<String, String>();
        // The page size is fixed at 20, and no paging parameter is added here.
        params.put("pagesize", "20");
        
        noticeRequest = new ServerRequest(ApiUrls.getFullUrl("/api/user/message/sitenotice"), new NotificationModel(), params);
        noticeRequest.setCallback(requestCallback);
        noticeRequest.execute();
    }

    private RequestCallback requestCallback = new NotificationCallback(this);

    /**
     * The isShowing check keeps repeated loads, such as a refresh while the dialog is open, from
     * showing it again.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Package-visible so the request and pull helpers can close the dialog; it does nothing if the
     * dialog is absent or already closed.
     */
    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    public static void start(Context context){
        context.startActivity(IntentUtil.createActivityIntent(context, NotificationActivity.class, null));
    }
}
