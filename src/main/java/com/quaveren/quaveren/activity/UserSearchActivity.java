/*
 * Searches users and pages the results into a list, opening a user's page when a row is tapped.
 * With an empty keyword, loadUsers asks for users in the city of the current POI; otherwise it
 * searches by keyword. Only one search request is held at a time, because each call cancels the
 * previous one. The search, focus, keyboard, scroll and response listeners are separate classes
 * given this activity, and they can reach its package-level fields and loadUsers. updateEmptyState
 * switches between the list and a no-result text.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.UserSearchAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.UserSearchModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.views.SearchBoxView;
import com.quaveren.quaveren.widgets.ResizeLinearLayout;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;
import java.util.Map;

public class UserSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	SearchBoxView searchBox;
	ListView resultList;
	TextView noResultView;
	UserSearchAdapter userAdapter;
	ServerRequest searchRequest;
	/**
	 * Page number of the most recent request; 1 means a fresh search.
	 */
	int page;
	boolean isLoading;

	private ApiCallback userSearchListener = new UserSearchResponseListener(this);
	private AbsListView.OnScrollListener scrollListener = new UserSearchScrollListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);

		findViewById(R.id.btn_back).setOnClickListener(this);
		searchBox = (SearchBoxView) findViewById(R.id.search_box_view);

		String defText = getString(R.string.search_changers);
		searchBox.setHint(defText);

		searchBox.setOnSearchListener(new SearchListener(this));
		// Runs the focus runnable 300 ms after creation rather than immediately.
		searchBox.postDelayed(new SearchFocusRunnable(this), 300);
		((ResizeLinearLayout) findViewById(R.id.linear_rootview)).setKeyBoardListener(new KeyboardListener(this));

		resultList = (ListView) findViewById(R.id.lv_user_list);
		userAdapter = new UserSearchAdapter(this);
		resultList.setAdapter(userAdapter);
		noResultView = (TextView) findViewById(R.id.tv_no_result);

		resultList.setOnScrollListener(scrollListener);
		resultList.setOnItemClickListener(this);
		// A missing or empty keyword is normalised so loadUsers takes the in-city branch; a real
		// keyword is also shown in the search box.
		String keyWord = getIntent().getStringExtra("intentkey_keyword");
		if (TextUtils.isEmpty(keyWord)){
			keyWord = "";
		} else {
			searchBox.setText(keyWord);
		}
		loadUsers(1, keyWord);
	}

	void loadUsers(int page, String keyWord){
		this.page = page;

		ServerRequest.cancel(searchRequest);

		String url;
		Map<String, String> params = new HashMap<>();
		// The choice is made on the keyword alone. For example, "" with page 1 sends poi and
		// page=1 to /api/search/users/incity, and "tom" with page 2 sends keywords=tom and page=2
		// to /api/search/users.
		if (TextUtils.isEmpty(keyWord)){
			params.put("poi", PoiManager.getInstance().getPoi());
			url = ApiUrls.getUrl("/api/search/users/incity");
		} else {
			url = ApiUrls.getUrl("/api/search/users");
			params.put("keywords", keyWord);

		}
		// Page 1 clears the adapter when the request is sent, not when it returns, so a new search
		// drops old rows at once while later pages append.
		if (page == 1){
			userAdapter.clear();
		}
		params.put("page", "" + page);
		searchRequest = new ServerRequest(url, new UserSearchModel(), params);
		searchRequest.setListener(userSearchListener);
		searchRequest.execute();
	}

	/**
	 * The list is shown whenever it has rows, and the no-result text only when the trimmed box
	 * text is non-blank. With no rows and a blank box, neither branch runs and both views keep
	 * their current visibility.
	 */
	final void updateEmptyState() {
		if(userAdapter.getCount() > 0) {
			noResultView.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
		} else if(!TextUtils.isEmpty(searchBox.getText().toString().trim())) {
			noResultView.setVisibility(View.VISIBLE);
			noResultView.setText(R.string.search_nodata_tip);
			resultList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// No header views are added to this list here, so the click position indexes the adapter
		// directly.
		OtherUserPageAcivity.start(UserSearchActivity.this, userAdapter.getAccount(position).getUid());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	public static void start(Activity activity) {
		activity.startActivity(IntentUtils.createIntent(activity, UserSearchActivity.class, null));
	}

	/**
	 * Stores the keyword under the extra key that onCreate reads back into the search box.
	 */
	public static void startWithKeyword(Activity activity, String keyword) {
		Intent intent = IntentUtils.createIntent(activity, UserSearchActivity.class, null);
		intent.putExtra("intentkey_keyword", keyword);
		activity.startActivity(intent);
	}
}
