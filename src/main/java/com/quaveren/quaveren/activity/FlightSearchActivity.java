/*
 * Lets the user search flights by keyword, pick one, choose photos and publish a feed about it,
 * passing the publish result back to the caller. On open, the list shows flights saved in
 * `AccountPrefs` search history. `search` requests 20 results per page: page 1 clears the list,
 * and later pages add a page number. Every response goes to `searchCallback`. Picking a row saves
 * it to history and to `selectedFlight`, then opens the photo picker with request 1000. That
 * result launches `PublishFeedActivity` with request 1001, whose result is handed back before the
 * screen exits.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.FlightListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.FlightSearchListModel;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightSearchActivity extends BaseNotificationActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ServerRequest searchRequest;
    private EditText searchInput;
    ListView resultList;
    TextView historyTip;
    FlightListAdapter resultAdapter;
    boolean canLoadMore = true;
    TextView beforeSearchTip;
    TextView noDataTip;
    /**
     * Must be set before the 1000 photo result arrives, since it is passed to PublishFeedActivity
     * from there.
     */
    private FlightSearchListModel.FlightItem selectedFlight;
    ApiCallback searchCallback = new FlightSearchResultCallback(this);
    private AbsListView.OnScrollListener scrollListener = new FlightSearchScrollListener(this);

    /**
     * Static bridge letting helper classes in this package request a page of results.
     */
    static void searchPage(FlightSearchActivity activity, Context context, int pageIndex) {
        activity.search(context, pageIndex);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search);
        initViews();
        loadHistory();
    }

    final void loadHistory() {
        ArrayList<FlightSearchListModel.FlightItem> historyFlights = AccountPrefs.getFlightSearchList();
        // Null and empty history are handled alike: the history heading is hidden and the
        // before-search tip stays as laid out.
        if (historyFlights == null || historyFlights.isEmpty()) {
            historyTip.setVisibility(View.GONE);
        } else {
            historyTip.setVisibility(View.VISIBLE);
            resultAdapter.addFlights(historyFlights);
            resultAdapter.notifyDataSetChanged();
            beforeSearchTip.setVisibility(View.GONE);
        }
        // Clearing the empty view keeps the list from being swapped for a placeholder while it has
        // no rows.
        resultList.setEmptyView(null);
    }

    private void initViews() {
        resultList = (ListView) findViewById(R.id.lv_flight_list);
        searchInput = (EditText) findViewById(R.id.et_flight_search);
        historyTip = (TextView) findViewById(R.id.tv_search_history_tip);
        beforeSearchTip = (TextView) findViewById(R.id.tv_search_beforesearch_tip);
        noDataTip = (TextView) findViewById(R.id.tv_search_nodata_tip);

        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.iv_sure).setOnClickListener(this);
        resultList.setOnItemClickListener(this);
        resultAdapter = new FlightListAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnScrollListener(scrollListener);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new FlightSearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        KeyboardUtil.showKeyboardDelayed(searchInput, 200L);
    }

    void search(Context context, int pageIndex) {
        String input = searchInput.getText().toString().trim();
        // Blank or all-space input sends nothing and leaves the current rows as they are.
        if (!TextUtils.isEmpty(input)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("keywords", input);
            params.put("need_filter", "0");
            params.put("size", "20");
            // pageIndex 3 sends page "3" and keeps earlier rows; 1 or less sends no page, and the
            // list is cleared first for a new search.
            if (pageIndex > 1) {
                params.put("page", pageIndex + "");
            } else {
                resultAdapter.clearFlights();
                resultAdapter.notifyDataSetChanged();
            }
            // Dropping the earlier request keeps an older search from filling the list after a
            // newer one starts.
            ServerRequest.cancelRequest(searchRequest);
            searchRequest = new ServerRequest(context, ApiUrls.buildUrl("/api/search/flights"),
                    new FlightSearchListModel(), params);
            searchRequest.setCallback(searchCallback);
            searchRequest.execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                exitToSplash();
                break;
            case R.id.iv_sure:
                search(this, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // The topic comes from this activity's own launch intent, so it is null when
                    // started through startFromFragment.
                    ArrayList<ThumbnailModel> imagePaths = (ArrayList<ThumbnailModel>) data.getSerializableExtra("intentkey_images");
                    TopicListModel.TopicItemInfo topic = (TopicListModel.TopicItemInfo) getIntent().getSerializableExtra("intentkey_topic");
                    PublishFeedActivity.startForFlight(this, 1001, imagePaths, selectedFlight, topic);
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    // The publish data is handed to the caller only on success, but the screen
                    // exits either way, including on cancel.
                    setResult(RESULT_OK, data);
                }
                exitToSplash();
                break;
        }
    }

    public static void startFromFragment(Fragment fragment, int requestCode) {
        Intent intent = IntentUtil.createActivityIntent(fragment.getActivity(), FlightSearchActivity.class, null);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startWithTopic(Activity activity, int requestCode, TopicListModel.TopicItemInfo topic) {
        Intent intent = IntentUtil.createActivityIntent(activity, FlightSearchActivity.class, null);
        intent.putExtra("intentkey_topic", topic);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FlightSearchListModel.FlightItem item = (FlightSearchListModel.FlightItem) parent.getAdapter().getItem(position);
        selectedFlight = item;
        // The flight joins the search history as soon as it is tapped, even if the user later
        // cancels the photo pick.
        AccountPrefs.addFlightSearchItem(selectedFlight);
        PhotoPickerActivity.startPicker(this, 1000);
    }

}
