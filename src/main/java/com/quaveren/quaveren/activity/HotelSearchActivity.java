/*
 * Lets the user pick a hotel, then chains three screens: photo picker, scoring, and publishing a
 * post about that hotel. The result of the last screen is handed back to whoever opened this one.
 * On start it asks the server for the default list with an empty keyword and fills the list with
 * saved history rows. Searches and later pages go through requestHotels, which cancels the one
 * request held in searchRequest before it starts a new one. The chosen hotel and photos stay in
 * fields between the activity results, so each later step can reuse them.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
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
import com.quaveren.quaveren.adapter.HotelListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelSearchActivity extends BaseNotificationActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Request codes for the chain: a photo result starts scoring, a score result starts
     * publishing, and a publish result ends this screen.
     */
    private static final int REQ_FOR_PHOTO              = 1000;
    private static final int REQ_FOR_SCORE              = 1001;
    private static final int REQ_FOR_PUBLISH            = 1002;

    HotelListAdapter adapter;

    /**
     * Set on item click and passed to both the scoring and the publishing screens.
     */
    private HotelSearchListModel.HotelSearchItem selectedItem;

    /**
     * Filled only when the photo picker returns RESULT_OK, which is also the only path that starts
     * scoring.
     */
    private ArrayList<ThumbnailModel> selectedImages;

    EditText            searchInput;

    TextView            beforeSearchTip;

    private ListView hotelList;

    TextView            noDataTip;

    /**
     * The single outstanding list request; every new page or search cancels it first.
     */
    ServerRequest     searchRequest;

    boolean            initialLoad         = true;

    /** 酒店搜索结果回调 */
    ApiCallback searchCallback = new HotelSearchResultCallback(this);

    /** 酒店列表滑动监听 */
    private AbsListView.OnScrollListener scrollListener = new HotelSearchScrollListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_search);
        initViews();
        // The default request clears the adapter before the history is loaded on the next line, so
        // the clear does not wipe the history rows that are put in afterwards.
        loadHotels(this, 1);
        loadCachedResults();
    }

    private void initViews() {
        hotelList = (ListView) findViewById(R.id.lv_hotel_list);
        searchInput = (EditText) findViewById(R.id.et_flight_search);
        beforeSearchTip = (TextView) findViewById(R.id.tv_search_beaforesearch_tip);
        hotelList.setOnScrollListener(scrollListener);
        noDataTip = (TextView) findViewById(R.id.tv_search_nodata_tip);

        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.iv_sure).setOnClickListener(this);

        hotelList.setOnItemClickListener(this);
        adapter = new HotelListAdapter(this);
        hotelList.setAdapter(adapter);

        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new HotelSearchEditorActionListener(this));
        searchInput.addTextChangedListener(new HotelSearchTextWatcher(this));
        KeyboardUtil.showKeyboard(searchInput, 200L);
    }

    /**
     * With no saved history the count is set to 0 and the before-search tip stays visible.
     * Otherwise the saved items replace the adapter contents and their number is recorded in the
     * adapter.
     */
    final void loadCachedResults() {
        ArrayList<HotelSearchListModel.HotelSearchItem> historyList = AccountPrefs.getHotelSearchList();
        if (historyList == null || historyList.isEmpty()) {
            adapter.setHistoryCount(0);
        } else {
            // hide before search tip
            beforeSearchTip.setVisibility(View.GONE);
            adapter.replaceItems(historyList);
            adapter.setHistoryCount(historyList.size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Page 1 clears the rows and passes the caller's context to the request. Later pages keep the
     * rows and pass a null context instead. List type 0 marks the default list.
     */
    void loadHotels(Context ctx, int page) {
        if (page <= 1) {
            adapter.clearItems();
            requestHotels(ctx, "", page);
        } else { //继续主页下一页列表之路
            requestHotels(null, "", page);
        }

        adapter.setListType(0);
    }

    /**
     * Same paging split as loadHotels, but with the typed keyword and list type 1, the search
     * list.
     */
    void searchHotels(String key, int pageNo) {
        if (pageNo <= 1) {
            adapter.clearItems();
            requestHotels(this, key, pageNo);
        } else {
            requestHotels(null, key, pageNo);
        }

        //设置列表展示类型为查询列表
        adapter.setListType(1);
    }

    void requestHotels(Context ctx, String key, int pageNo) {
        HashMap<String, String> params = new HashMap<String, String>();
        Location location = LocationTracker.getInstance().getLocation();
        // Sends the position as "lat,lng", or "0.0,0.0" when no location is known.
        params.put("poi", location == null ? "0.0,0.0" : location.getLatitude() + "," + location.getLongitude());
        params.put("keywords", key);
        params.put("size", "20");
        // The page parameter is sent only from page 2 on. For example, pageNo 3 adds page=3, while
        // page 1 sends no page key.
        if (pageNo>1)
            params.put("page", pageNo + "");
        ServerRequest.cancelRequest(searchRequest);
        searchRequest = new ServerRequest(ctx, ApiUrls.getUrl("/api/search/hotels"), new HotelSearchListModel(), params);
        searchRequest.setCallback(searchCallback);
        searchRequest.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                exitToSplash();
                break;
            case R.id.iv_sure:
                // After trimming, a blank keyword restores the default list plus history instead
                // of searching.
                String key = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(key)) { // 如果关键字为空搜索列表则加载主页(酒店)列表数据
                    loadHotels(this, 1);
                    loadCachedResults();
                } else {
                    searchHotels(key, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_FOR_PHOTO:
                if (resultCode == RESULT_OK) {
                    selectedImages = (ArrayList<ThumbnailModel>) data.getSerializableExtra("intentkey_images");
                    HotelMarkingActivity.start(this, REQ_FOR_SCORE, selectedItem);
                }
                break;
            case REQ_FOR_SCORE:
                // Publishing starts whether or not scoring returned RESULT_OK; without OK, score
                // stays null.
                ArrayList score = null;
                if (resultCode == RESULT_OK)
                    score = (ArrayList) data.getSerializableExtra("intentkey_score");
                // go to publish
                TopicListModel.TopicItemInfo selTopic = (TopicListModel.TopicItemInfo) getIntent()
                        .getSerializableExtra("intentkey_topic");
                PublishFeedActivity.startForHotel(this, REQ_FOR_PUBLISH, selectedImages, selectedItem, score, selTopic);
                break;
            case REQ_FOR_PUBLISH:
                // The publish data is passed up only on RESULT_OK, but this screen closes in every
                // case.
                if (resultCode == RESULT_OK)
                    setResult(RESULT_OK, data);
                finish();
                break;
        }

    }

    public static void launch(Activity activity, int reqCode, TopicListModel.TopicItemInfo selTopic) {
        Intent i = IntentUtil.createActivityIntent(activity, HotelSearchActivity.class, null);
        i.putExtra("intentkey_topic", selTopic);
        activity.startActivityForResult(i, reqCode);
    }

    public static void launchFromFragment(Fragment fragment, int reqCode) {
        Intent i = IntentUtil.createActivityIntent(fragment.getActivity(), HotelSearchActivity.class, null);
        fragment.startActivityForResult(i, reqCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item is saved to search history before the photo picker opens, so it appears
        // in the history on the next visit.
        selectedItem = (HotelSearchListModel.HotelSearchItem) parent.getAdapter().getItem(position);
        AccountPrefs.addHotelSearchItem(selectedItem);

        PhotoPickerActivity.startPicker(this, REQ_FOR_PHOTO);
    }

}
