/*
 * Base class for list screens that page data through a PullLayout. Pull-down calls refresh, which
 * asks the subclass for the first page with loadData(null). Pull-up passes the last adapter item
 * to loadData as the point to continue from. Subclasses call setupList once with their views and
 * adapter. The callback's onDownload hands the model to bindModel and then updates the pull state
 * and the empty message from the adapter.
 */
package com.quaveren.quaveren.activity;

import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiScrollListener;
import com.quaveren.quaveren.widgets.ListScrollListener;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.statusview.StatusView;
import com.quaveren.lib.server.model.IModel;

public abstract class CkListActivity extends BaseActivity
        implements PullLayout.OnPullDownListener, PullLayout.OnPullUpListener {
    protected PullLayout pullLayout;
    protected PullableListView listView;
    protected BaseAdapter adapter;
    protected StatusView statusView;
    /**
     * True while a page is being fetched; both callback outcomes clear it, and refresh sets it
     * again.
     */
    protected boolean loading = true;
    AbsListView.OnScrollListener onScrollListener;

    public class DownloadCallback extends ApiCallback {
        private Dialog loadingDialog;
        @Override
        public void onDownload(IModel model) {
            bindModel(model);
            // Pull-up is enabled after a page only when the subclass reports more data.
            pullLayout.setPullUpable(hasMore());
            if (adapter.getCount() == 0) {
                statusView.showMessage(getString(R.string.no_data));
            } else {
                statusView.hide();
            }
            // finishPull gets 0 after a successful load, and -1 after an error or when there is no
            // item to page from.
            pullLayout.finishPull(0);
            loading = false;

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
            // On error the message replaces the list only when no rows are shown yet; existing
            // rows stay.
            if (adapter.getCount() == 0) {
                statusView.showMessage(getString(R.string.request_error));
            }

            pullLayout.finishPull(-1);
            loading = false;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected DownloadCallback callback = new DownloadCallback();

    private ApiScrollListener scrollListener = new ListScrollListener(this);

    protected void setupList(PullLayout pullLayout, PullableListView listView, BaseAdapter adapter) {
        if (pullLayout == null || listView == null || adapter == null) {
            throw new RuntimeException("pulllayout & listview & adapter can't be null !");
        }
        // indexOfChild checks only direct children, so the list view must sit directly inside the
        // PullLayout.
        if (pullLayout.indexOfChild(listView) < 0) {
            throw new RuntimeException("listview must be inside of pulllayout !");
        }

        this.pullLayout = pullLayout;
        this.listView = listView;
        this.adapter = adapter;

        // Pull-up stays off until the first download reports more data.
        this.pullLayout.setPullUpable(false);
        this.pullLayout.setPullDownable(true);
        this.pullLayout.setOnPullDownListener(this);
        this.pullLayout.setOnPullUpListener(this);

        this.listView.setOnScrollListener(scrollListener);

        this.statusView = new StatusView(this);
        this.statusView.attach(listView, true);
        // The status view is preset with the no-data message but stays hidden until a load
        // finishes.
        this.statusView.showMessage(getString(R.string.no_data));
        this.statusView.hide();

        this.listView.setAdapter(adapter);
    }

    protected abstract void bindModel(IModel model);

    @Override
    public void onPullDown(PullLayout pullLayout) {
        refresh();
    }

    @Override
    public void onPullUp(PullLayout pullLayout) {
        // The last item in the adapter is the paging anchor; a null item ends the pull as failed
        // instead of loading.
        loadMore(adapter.getItem(adapter.getCount() - 1));
    }

    private void loadMore(Object object) {
        if (object == null) {
            pullLayout.finishPull(-1);
        } else {
            loadData(object);
        }
    }

    /**
     * Receives null for the first page, or the last shown item for the next page.
     */
    protected abstract void loadData(Object model);

    protected abstract boolean hasMore();

    protected abstract boolean isRefreshable();

    public void refresh() {
        loading = true;
        pullLayout.setPullUpable(false);
        loadData(null);
    }
}
