/*
 * Lists people near the user, using one of three endpoints picked by the FROM_TYPE extra: 0 for
 * general nearby users, 1 for hotel and 2 for flight. fromType sets both the header title and the
 * request URL. Pull-down, pull-up and request results are handled by helper objects given this
 * activity, and they reach back through the package-visible adapter, views, loading flag and
 * loadNearby. loadNearby sends the current position, and once loading is false and the list has
 * rows it adds the last row's id so the server returns the next page.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.NearbyCKListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.NearbyCKModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 周边常客列表
 */
public class NearbyQuaverenActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra key that carries fromType from the start methods to onCreate.
	 */
	private static final String FROM_TYPE = "FROM_TYPE";
	
	/**
	 * Expected to be 0, 1 or 2; any other value leaves the title and the API URL as empty strings.
	 */
	private int fromType = 0;
	
	NearbyCKListAdapter adapter;
	
	private PullableListView listView;
	PullLayout pullLayout;
	View noResultView;
	
	private ServerRequest nearbyRequest;

	
	/**
	 * Starts true, so the first request sends no lastid; this class never changes it.
	 */
	boolean loading = true;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_quaveren);
		
		fromType = getIntent().getIntExtra(FROM_TYPE, 0);
		
		setupViews();
		loadNearby();
	}
	
	@Override
	public void onClick(View v) {
		// Drops taps that come too close after the previous one, as judged by BaseActivity.
		if(isRapidClick()) {
            return;
        }
        switch (v.getId()) {
                case R.id.header_left_menu:
                        finish();
                        break;

                default:
                        break;
        }
	}
	
	private void setupViews(){
        HeaderBarController headerBarController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        String title = "";
        switch (fromType) {
		case 0:
			title = getString(R.string.nearby_ck_tittle);
			break;
		case 1:
			title = getString(R.string.hotel_nearby_ck);
			break;
		case 2:
			title = getString(R.string.flight_nearby_ck);
			break;

		default:
			break;
		}
		headerBarController.setHeader(true, title, null);
		
		listView = (PullableListView) findViewById(R.id.listView_myrights);
		pullLayout = (PullLayout) findViewById(R.id.pulllayout_rights);
		
		pullLayout.setPullable(listView);
		pullLayout.setOnPullDownListener(pullDownListener);
		pullLayout.setOnPullUpListener(pullUpListener);
		
		adapter = new NearbyCKListAdapter(this);
		listView.setAdapter(adapter);
		
		noResultView = findViewById(R.id.tv_benefits_no_result);
	}
	
	/**
	 * Field initialisers run when the object is built, before onCreate, so this listener and the
	 * two declared further down are not null when setupViews registers them.
	 */
	PullLayout.OnPullUpListener pullUpListener = new NearbyQuaverenLoadMoreListener(this);
	
	/**
	 * Package-visible and final so the refresh and load-more helpers can call it; every call
	 * cancels the previous request first.
	 */
	final void loadNearby(){
		ServerRequest.cancelRequest(nearbyRequest);
		String apiUrl = "";
        switch (fromType) {
		case 0:
			apiUrl = ApiUrls.getFullUrl("/api/search/users/nearby");
			break;
		case 1:
			apiUrl = ApiUrls.getFullUrl("/api/recommend/hotelnearby");
			break;
		case 2:
			apiUrl = ApiUrls.getFullUrl("/api/recommend/sameflight");
			break;
		default:
			break;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
    	 
    	Location location = LocationTracker.getInstance().getLocation();
    	// The position is sent as "latitude,longitude", or "0.0,0.0" when the tracker has no
    	// location.
    	String poi = location == null ? "0.0,0.0" : (location.getLatitude() + "," + location.getLongitude());
    	params.put("poi", poi);
    	// A pull-up asks for the entries after the last one listed.
    	if (!loading && adapter.getCount() > 0) {
    		// With 20 rows listed, the id of the row at index 19 is sent as lastid.
    		params.put("lastid", adapter.getFeedItem(adapter.getCount() - 1).getId());
    	}
 		
        nearbyRequest = new ServerRequest(this, apiUrl, new NearbyCKModel(), params);
        nearbyRequest.setCallback(requestCallback);
        nearbyRequest.execute();
	}
	
	private RequestCallback requestCallback = new NearbyQuaverenCallback(this);

	private PullLayout.OnPullDownListener pullDownListener = new NearbyQuaverenRefreshListener(this);

	
	public static void start(Context context){
        context.startActivity(IntentUtil.createActivityIntent(context, NearbyQuaverenActivity.class, null));
	}
	public static void startFromHotel(Context context){
		Intent intentFromHotel = IntentUtil.createActivityIntent(context, NearbyQuaverenActivity.class, null);
		// Type 1 selects the hotel title and the hotel nearby endpoint.
		intentFromHotel.putExtra(FROM_TYPE, 1);
        context.startActivity(intentFromHotel);
	}
	public static void startFromFlight(Context context){
		Intent intentFromHotel = IntentUtil.createActivityIntent(context, NearbyQuaverenActivity.class, null);
		// Type 2 selects the flight title and the same-flight endpoint.
		intentFromHotel.putExtra(FROM_TYPE, 2);
        context.startActivity(intentFromHotel);
	}
}
