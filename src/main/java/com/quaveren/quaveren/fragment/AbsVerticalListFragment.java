/*
 * Serves as the base for pull-to-refresh list fragments. A subclass calls setupList once its views
 * exist. Pulling down runs reload, which calls loadData(null). Pulling up calls loadData with the
 * adapter's last item as a paging cursor. The subclass sends its request with requestCallback. On
 * success, the callback calls onModelLoaded, lets hasMore decide whether pull-up stays on, shows
 * or hides the empty message and ends the refresh. The refreshing flag is shared with subclasses
 * so they can tell a first page from a later one.
 */
package com.quaveren.quaveren.fragment;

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

/**
 * @desp 封装的列表请求
 */
public abstract class AbsVerticalListFragment extends BaseFragment implements PullLayout.OnPullDownListener,PullLayout.OnPullUpListener{
	
	/**
	 * True means the next response is a first page and replaces the list rather than adding to it.
	 */
	protected boolean refreshing = true;
	protected PullLayout pullLayout;
	protected PullableListView listView;
	protected BaseAdapter adapter;
	
	protected RequestCallback requestCallback = new RequestCallback();
	protected AbsListView.OnScrollListener scrollListener;
	
	protected StatusView statusView;
	
	
	protected void setupList(PullLayout pullLayout, PullableListView listView, BaseAdapter adapter) {
		if (pullLayout==null || listView==null || adapter==null) {
			throw new RuntimeException("pulllayout & listview & adapter can't be null !");
		}
		if (pullLayout.indexOfChild(listView)<0) {
			throw new RuntimeException("listview must be inside of pulllayout !");
		}
		this.pullLayout = pullLayout;
		this.listView = listView;
		this.adapter = adapter;
		
		// Pull-up stays off until a response reports through hasMore that more data exists.
		pullLayout.setPullUpable(false);
		pullLayout.setPullDownable(true);
		pullLayout.setOnPullDownListener(this);
		pullLayout.setOnPullUpListener(this);
		
		listView.setOnScrollListener(this.scrollHandler);
		
		// The status view is created with the no-data message and then hidden until the first
		// response decides whether it is needed.
		statusView = new StatusView(activity);
		statusView.attachTo(this.listView, true);
		statusView.showMessage(getString(R.string.no_data));
		statusView.hide();
		this.listView.setAdapter(adapter);
	}
	
	@Override
	public void onPullDown(PullLayout view) {
		reload();
	}
	@Override
	public void onPullUp(PullLayout view) {
		// The last adapter item is the cursor that loadData uses to ask for the page after it.
		Object lastItem = adapter.getItem(adapter.getCount()-1);
		handleItem(lastItem);
	}
	
	
	/**
	 * With no cursor item, the pull-up ends as failed and no request is sent.
	 */
	private void handleItem(Object lastItem) {
		if (lastItem == null) {
			pullLayout.refreshFinish(-1);
		} else {
			loadData(lastItem);
		}
	}
	
	protected abstract void loadData(Object lastItem);
	
	public void reload() {
		refreshing = true;
		// Turns off pull-up so that a load-more cannot start while the list is being refreshed.
		pullLayout.setPullUpable(false);
		loadData(null);
	}
	
	/**
	 * Passes 0 for success and -1 for failure to refreshFinish, the same codes the callback uses.
	 */
	protected void finishLoad(boolean success) {
	    if(success){
	    	pullLayout.refreshFinish(0);
	    } else {
	    	pullLayout.refreshFinish(-1);
	    }
	}
	
	protected abstract void onModelLoaded(IModel data);
	
	protected abstract boolean hasMore();

    protected abstract boolean isRequesting();

    protected void onReset() {}
	
	
	public class RequestCallback extends ApiCallback {
		
		private Dialog progressDialog;
		@Override
		public void onDownload(IModel data) {
			
			// Drops a response that arrives after the fragment has left its activity or the
			// activity is finishing, so no views are touched then.
			if (!isAdded() || isDetached() || activity.isFinishing()) {
				return ;
			}
			
			onModelLoaded(data);
		    // 为ListView和PullLayout做处理
			pullLayout.setPullUpable(hasMore());
			// The empty message is decided after binding, from the adapter's final count.
			if (adapter.getCount()==0) {
			    statusView.showMessage(getString(R.string.no_data));
			} else {
				statusView.hide();
			}
			pullLayout.refreshFinish(0);
			refreshing = false;
			if (progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		@Override
		public void onError(int status, String errorMsg) {
			if (!isAdded() || isDetached() || activity.isFinishing()) {
				return ;
			}
			super.onError(status, errorMsg);
            // 为ListView和PullLayout做处理
			if (adapter.getCount()==0) {
				statusView.showMessage(getString(R.string.request_error));
			}
			pullLayout.refreshFinish(-1);
			refreshing =false;
			if (progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	private ApiScrollListener scrollHandler = new ListScrollListener(this);
}
