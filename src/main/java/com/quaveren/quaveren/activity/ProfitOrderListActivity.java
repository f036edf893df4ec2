/*
 * Paged list of the user's benefit orders with pull-down refresh and pull-up load-more; tapping an
 * item that has a jump URL opens it in the browser. loadOrders builds a request from firstPage and
 * the adapter's last item and hands the response to ProfitOrderListCallback. The pull listeners
 * are separate classes that receive this activity. firstPage, adapter, emptyView, pullLayout and
 * loadOrders are package-private, so those classes in the same package can read and change them.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ProfitOrderListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.ProfitOrderListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 我的权益条目列表
 */
public class ProfitOrderListActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener {
    private ServerRequest request;

    ProfitOrderListAdapter adapter;
    View emptyView;
    PullLayout pullLayout;
    /**
     * While true, loadOrders asks for the list from the start without a lastid.
     */
    boolean firstPage = true;
    private PullableListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_list);

        initViews();
        loadOrders();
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

    private void initViews() {
        new HeaderBarController(this, findViewById(R.id.header_root_view))
                .setHeader(true, getString(R.string.my_benifit), null);

       listView = (PullableListView)findViewById(R.id.listView_myrights); 
       pullLayout = (PullLayout)findViewById(R.id.pulllayout_rights);
       pullLayout.setPullable(listView);
       pullLayout.setOnPullDownListener(pullDownListener);
       pullLayout.setOnPullUpListener(pullUpListener);
       
       adapter = new ProfitOrderListAdapter(this);
       listView.setAdapter(adapter);
       emptyView = findViewById(R.id.tv_benefits_no_result);

       listView.setOnItemClickListener(this);
    }

    /**
     * These fields are set when the activity is constructed, before onCreate, so initViews can
     * register non-null listeners.
     */
    private RequestCallback loadListener = new ProfitOrderListCallback(this);
    
    private PullLayout.OnPullDownListener pullDownListener = new ProfitOrderRefreshListener(this);
    PullLayout.OnPullUpListener pullUpListener = new ProfitOrderLoadMoreListener(this);
    
    final void loadOrders(){
        // A load still pending is cancelled, so a refresh and a load-more never both deliver
        // results.
        ServerRequest.cancelRequest(request);
        HashMap<String, String> params = new HashMap<String, String>();

        // Cursor paging: with firstPage false and 20 rows shown, lastid is the order id of row 19.
        // An empty adapter sends no lastid, which gives the same request as the first page.
        if(!firstPage && adapter.getCount() >0){
        	params.put("lastid", ""+adapter.getOrder(adapter.getCount()-1).getOrderInfo().getId());
        }
        // Each page asks for at most 20 orders.
        params.put("pagesize", ""+20);

        request = new ServerRequest(this, ApiUrls.buildUrl("/api/rights/order/list"), new ProfitOrderListModel(), params);
        request.setCallback(loadListener);
        request.execute();
    }

    public static void start(Context context) {
        context.startActivity(IntentUtil.createActivityIntent(context, ProfitOrderListActivity.class, null));
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row object comes from the list's adapter and is cast to ProfitOrderItem; its rights
		// info is read without a null check.
		ProfitOrderListModel.ProfitOrderItem orderItem = (ProfitOrderListModel.ProfitOrderItem) parent.getAdapter().getItem(position);
		String jumpUrl = orderItem.getRightsInfo().getJumpUrl();
		// Rows whose jump URL is empty ignore the tap.
		if (!TextUtils.isEmpty(jumpUrl)) {
			BrowserActivity.open(this, jumpUrl, orderItem.getRightsInfo()
					.getName(), 1);
		}
	}


}
