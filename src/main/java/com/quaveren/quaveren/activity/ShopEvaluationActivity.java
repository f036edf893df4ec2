/*
 * Shows a shop's evaluation header (tags, a rate and feature tags) above a pull-to-refresh list of
 * that shop's feeds. onCreate binds the views, adds the header to the list and then resolves the
 * shop id, either from a plain extra or from the "shop_id" field of a JSON action string. With no
 * id it shows a toast and finishes. Otherwise it starts a feature request, handled by
 * ShopEvaluationRequestListener, and a first feed page, whose result reaches bindModel through the
 * inherited callback. The inherited loading flag, set by requestFeeds and read by bindModel,
 * decides whether the adapter is cleared before new items are added.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FeedListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseRequestArrayModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.GetShopEvalueationModel;
import com.quaveren.quaveren.model.ShopFeatureListModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.views.FeatureTagAdapter;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopEvaluationActivity extends CkListActivity implements View.OnClickListener {
	private ServerRequest shopFeatureRequest;
	private String shopId;

	TextView tagView;
	TextView rateView;
	TagFlowLayout featureLayout;
	private View headerView;
    private Unbinder unbinder;

    private boolean hasMore;
	private FeedListAdapter feedAdapter = new FeedListAdapter(this);
	private RequestListener shopFeatureCallback = new ShopEvaluationRequestListener(this);

	private ServerRequest feedRequest;

	/**
	 * Stores the id under the same extra key that initShopId reads first.
	 */
	public static void start(Context context, String shopId) {
		Intent intent = IntentUtils.createIntent(context, ShopEvaluationActivity.class, null);
		intent.putExtra("intentkey_shopId", shopId);
		context.startActivity(intent);
	}

	@BindView(R.id.listview) PullableListView mListView;
	@BindView(R.id.pulllayout) PullLayout mPullLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_evaluation);
        // Binding has to come before setupViews, which reads mListView and mPullLayout.
        unbinder = ButterKnife.bind(this);

		setupViews();
		// The id is resolved last because it may start requests, and their results need the list
		// and header to exist already.
		initShopId();
	}

	private void initShopId() {
		shopId = getIntent().getStringExtra("intentkey_shopId");
		// The JSON action data is read only when the plain extra is null or empty. A parse error
		// or a missing "shop_id" key is logged and leaves shopId empty, which leads to the toast
		// and finish below.
		if (TextUtils.isEmpty(shopId) && getIntent().hasExtra("js_actiondata")){
			String actionData = getIntent().getStringExtra("js_actiondata");
			try {
				JSONObject jsonObject = new JSONObject(actionData);
				shopId = jsonObject.getString("shop_id");
			} catch (JSONException e) {
				Logger.error(e.getMessage());
			}
		}
        if (TextUtils.isEmpty(shopId)){
            ToastUtil.show("无法查看该商铺");
            finish();
        }else{
            requestShopFeatures();
            requestFeeds(this, null);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        unbinder.unbind();
		// Each request method also passes its previous request to cancel before replacing it, so
		// at most one of each kind is held.
		ServerRequest.cancel(shopFeatureRequest);
        ServerRequest.cancel(feedRequest);
	}

	private void setupViews() {
		new HeaderBar(this, findViewById(R.id.header_root_view))
				.init(true, getString(R.string.shop_evaluation_title), null);

		initHeaderViews();
		mListView.addHeaderView(headerView);
		setupList(mPullLayout, mListView, feedAdapter);
	}

	private void initHeaderViews() {
		// With a null parent, the header root's layout attributes are not applied.
		headerView = LayoutInflater.from(this).inflate(R.layout.view_shop_eveluation_header, null);
		tagView = (TextView) headerView.findViewById(R.id.tv_evaluation_tag);
		rateView = (TextView) headerView.findViewById(R.id.tv_evaluation_rate);
		featureLayout = (TagFlowLayout) headerView.findViewById(R.id.flowlayout_feature);
	}

	private void requestShopFeatures() {
		ServerRequest.cancel(shopFeatureRequest);
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("shop_id", shopId);
		shopFeatureRequest = new ServerRequest(null, ApiUrls.getUrl("/api/shop/feature/get"), new GetShopEvalueationModel(), urlParams);
		shopFeatureRequest.setListener(shopFeatureCallback);
		shopFeatureRequest.execute();
	}

	/**
	 * A null refresh asks for the first page and sets loading, so the response replaces the list.
	 * A non-null refresh is the last shown item's id, sent as lastid with loading false, so the
	 * page is appended. Pages are always 20 items.
	 */
	private void requestFeeds(Context context, String refresh) {
		ServerRequest.cancel(feedRequest);

		Map<String, String> urlParams = new HashMap<>();
		if(refresh != null) {
			urlParams.put("lastid", refresh);
			loading = false;
		} else
			loading = true;
		urlParams.put("shop_id", ""+shopId);
		urlParams.put("pagesize", "20");
		feedRequest = new ServerRequest(context, ApiUrls.getUrl("/api/shop/feeds"), new FeedListModel(), urlParams);
		feedRequest.setListener(callback);
		feedRequest.execute();
	}

	@Override protected void loadData(Object refresh) {
		// A non-null refresh from the base class means fetch the next page. For example, if the
		// adapter's last id is 57, the request carries lastid=57. A null refresh reloads from the
		// start.
		requestFeeds(null, refresh == null ? null : feedAdapter.getLastId());
	}

	@Override protected void bindModel(IModel model) {
		// The list is made visible even when the response carries no usable data.
		mPullLayout.setVisibility(View.VISIBLE);

		// On a null model or missing result this returns early, leaving the adapter contents and
		// hasMore unchanged.
		if(model == null || ((BaseRequestArrayModel) model).getDataResult() == null)
			return;

		ArrayList<FeedListModel.FeedItemInfo> list = ((BaseArrayModel) ((FeedListModel) model).getDataResult()).getItems();
		// Any non-empty page sets hasMore, so paging stops only once a page comes back empty. A
		// full page of 20 gives true, and 0 items gives false.
		hasMore = list != null && !list.isEmpty();

		// Only the first-page response clears old items, and the flag is reset so later pages
		// append.
		if (loading) {
			feedAdapter.clear();
			loading = false;
		}
		if(list != null)
			feedAdapter.addItems(list);
	}

	@Override protected boolean hasMore() {
		return hasMore;
	}

	@Override
	protected boolean isRefreshable() {
		// Returns true only while the feature request exists and is still running.
		return shopFeatureRequest != null && shopFeatureRequest.isRunning();
	}

	/**
	 * A rate of 85 shows as "85%常客认同". A null feature list is replaced by an empty one, so the
	 * flow layout still receives an adapter.
	 */
	final void showEvaluation(GetShopEvalueationModel.GetShopEvalueation evalueation) {
		tagView.setText(evalueation.getTags());
		rateView.setText(evalueation.getRate()+"%常客认同");

		List<ShopFeatureListModel.ShopFeature> featureList = evalueation.getFeatures();
		if (featureList == null) featureList = new ArrayList<>();
		FeatureTagAdapter featureTagAdapter = new FeatureTagAdapter(this, featureList);
		featureLayout.setAdapter(featureTagAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.header_left_menu:
				finish();
				break;
		}
	}
}
