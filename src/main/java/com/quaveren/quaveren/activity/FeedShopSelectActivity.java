/*
 * Lists shops around the current POI and lets the user pick one, with optional keyword search;
 * callers open it through start or startFromRights for a result. onCreate reads the extras, builds
 * the views, then runs an empty-keyword search for page 1 before setting loaded, so only that
 * first request can ask for rights shops. searchShops cancels the previous request, clears the
 * adapter on page 1 and hands the response to ShopSearchCallback. That callback and the text
 * watcher, scroll listener and editor listeners are built with this activity, which shares page,
 * canLoadMore and the adapter with them.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.SearchShopAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.FeedShopRightModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.widgets.PinnedSectionListView;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class FeedShopSelectActivity extends BaseActivity implements View.OnClickListener{

    EditText searchEditText;

    PinnedSectionListView shopListView;

    SearchShopAdapter shopAdapter;

    ServerRequest searchRequest;

    TextView hintView;
    TextView noResultView;

    /**
     * Page most recently requested by searchShops; page 1 also means the adapter was cleared
     * before the request.
     */
    int page = 1;

    boolean canLoadMore = true;

    /**
     * Stays false only while onCreate's first searchShops call builds its parameters, which is
     * what limits show_rights_shop to that one request.
     */
    private boolean loaded = false;

    private boolean showTopTip;

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * and the watcher, scroll listener and callback declared further down already exist when
     * initViews and searchShops use them.
     */
    private SearchShopAdapter.SearchShopListener adapterListener = new ShopAdapterListener(this);

    /**
     * 0 when the extra is absent, as with start; startFromRights sets 1, which changes the
     * keyboard action, the editor listener and the rights parameters.
     */
    int comeFrom = 0;

    @Override
    protected void onCreate(@Nullable Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(R.layout.activity_feed_shop_select);
        showTopTip = getIntent().getBooleanExtra("intentkey_isshowtoptip", false);
        comeFrom = getIntent().getIntExtra("intentkey_comefrom", 0);
        initViews();
        // Must follow initViews because searchShops uses shopAdapter; the empty keyword puts the
        // adapter in non-search mode and sends no keywords parameter.
        searchShops(this, "", 1);
        // Set only after the first call, so with comeFrom 1 that request carries
        // show_rights_shop=1 and every later one carries 0.
        loaded = true;
    }

    private void initViews() {
        findViewById(R.id.layout_back).setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.et_shop_search);

        // From the rights page, the keyboard shows Done and SearchEditorRightsListener handles it;
        // otherwise it shows Search and SearchEditorListener handles it.
        if (comeFrom == 1) {
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchEditText.setOnEditorActionListener(new SearchEditorRightsListener(this));
        }else {
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setOnEditorActionListener(new SearchEditorListener(this));
        }

        searchEditText.addTextChangedListener(searchTextWatcher);
        hintView = (TextView) findViewById(R.id.tv_hint);

        shopListView = (PinnedSectionListView) findViewById(R.id.lv_select_shop);
        shopListView.setOnScrollListener(scrollListener);
        shopAdapter = new SearchShopAdapter(this, showTopTip);
        shopAdapter.setListener(adapterListener);
        shopListView.setAdapter(shopAdapter);

        noResultView = (TextView) findViewById(R.id.tv_no_result);
    }

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    private AbsListView.OnScrollListener scrollListener = new ShopScrollListener(this);


    private ApiCallback requestCallback = new ShopSearchCallback(this);

    /**
     * Builds one request for the given keyword and page; an empty or null keyword leaves out
     * keywords and switches the adapter out of search mode.
     */
    public void searchShops(Context context, String keyword, int page) {
        this.page = page;
        // Drops the earlier request so a slow reply to an old query cannot reach requestCallback
        // after a newer one.
        ServerRequest.cancel(searchRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("poi", PoiManager.getInstance().getPoi());
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keywords", keyword);
            shopAdapter.setSearchMode(true);
        } else {
            shopAdapter.setSearchMode(false);
        }
        // Only page 1 clears the rows; other pages leave the current rows in the adapter.
        if (page == 1) {
            shopAdapter.clearData();
        }
        params.put("page", "" + page);

        // Rights shops are only requested on the first load when coming from the rights page
        boolean showRightsShop = comeFrom == 1&&!loaded;
        // Worked case: comeFrom 1 and the first call gives "1" here and rights_type "1"; a later
        // call gives "0" and "1"; from start, both are "0".
        params.put("show_rights_shop", ""+(showRightsShop? 1 : 0));
        params.put("rights_type", comeFrom == 1? "1":"0");

        searchRequest = new ServerRequest(context, ApiUrls.getUrl("/api/search/shops"), new FeedShopRightModel(), params);
        searchRequest.setListener(requestCallback);
        searchRequest.execute();
    }

    /**
     * A non-empty list shows the list; an empty list with search text shows the no-result tip; an
     * empty list with an empty box leaves both views as they were.
     */
    final void updateEmptyView() {
        if (shopAdapter.getCount()>0) {
            noResultView.setVisibility(View.GONE);
            shopListView.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(searchEditText.getText().toString())){
            noResultView.setVisibility(View.VISIBLE);
            noResultView.setText(R.string.search_nodata_tip);
            shopListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }


    /**
     * Does not put intentkey_comefrom, so comeFrom reads its default 0.
     */
    public static void start(Activity activity, int requestCode, boolean showTopTip) {
        Intent intent = IntentUtils.createIntent(activity, FeedShopSelectActivity.class, null);
        intent.putExtra("intentkey_isshowtoptip", showTopTip);

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromRights(Activity activity, int requestCode) {
        Intent intent = IntentUtils.createIntent(activity, FeedShopSelectActivity.class, null);
        intent.putExtra("intentkey_isshowtoptip", false);
        intent.putExtra("intentkey_comefrom", 1);

        activity.startActivityForResult(intent, requestCode);
    }
}
