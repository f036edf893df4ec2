/*
 * Card showing the flight in a feed. The item comes from a FeedInfoProvider, and its subject
 * string is parsed as JSON into an airline model. That model fills the logo, airline name, route,
 * aircraft type and an optional good/bad review icon. A tap opens the feed detail screen, but only
 * while the node is active and the provider returns an item. Callers must set the provider before
 * refreshContent, since showFeedInfo does nothing without one.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.FeedAirlineModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 航班信息
 */
public class FeedNodeAirline extends LinearLayout implements View.OnClickListener, FeedNode {

	private ImageView logoView;
	private TextView nameText;
	private TextView routeText;
	private TextView typeText;
	private TextView reviewText;
	private FeedInfoProvider feedInfoCallback;
	/**
	 * Detail screens set this to false so the embedded card does not open another detail page.
	 */
	private boolean active = true;

	public FeedNodeAirline(Context context) {
		super(context);
		initViews();
	}

	public FeedNodeAirline(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedNodeAirline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void refreshContent() {
		showFeedInfo();
	}

	@Override
	public void setGetFeedInfoCallback(FeedInfoProvider feedInfoCallback) {
		this.feedInfoCallback = feedInfoCallback;
	}

	@Override
	public void onClick(View v) {
		// All three checks must pass; otherwise the tap is ignored.
		if(feedInfoCallback != null && feedInfoCallback.getFeedInfo() != null && active){
			onContentClick();
		}
	}

	private void initViews(){
		this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_feed_node_airline, this, true);
		this.setOnClickListener(this);
		logoView = (ImageView)findViewById(R.id.img_airline_logo);
		nameText = (TextView)findViewById(R.id.tv_airline_name);
		routeText = (TextView)findViewById(R.id.tv_airline_route);
		typeText = (TextView)findViewById(R.id.tv_airline_type);
		reviewText = (TextView)findViewById(R.id.tv_appraise);
	}

	private void showFeedInfo(){
		if(feedInfoCallback != null){
		FeedListModel.FeedItemInfo itemInfo = feedInfoCallback.getFeedInfo();
		if(itemInfo != null){
			String subject = itemInfo.getSubject();
			// An empty subject hides the whole card; a null provider or item leaves it as it was.
			if(TextUtils.isEmpty(subject)){
				setVisibility(View.GONE);
				return;
			}else{
				// Made visible before parsing, so if parsing fails the card stays visible with
				// whatever it showed before.
				setVisibility(View.VISIBLE);
			}
			try{
				// Fastjson maps the subject JSON onto FeedAirlineModel; a malformed subject throws
				// and is caught below.
				FeedAirlineModel airline = JSON.parseObject(subject, FeedAirlineModel.class);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(airline.getLogo(), logoView);
				nameText.setText(airline.getName());
				routeText.setText(airline.getDepartureName() + "——" + airline.getArrivalName());
				// The user's own aircraft mark wins; the generic mark is used only when the user's
				// is empty.
				String aircraftCode = airline.getAircraftCodeUserMark();
				if(TextUtils.isEmpty(aircraftCode)){
					aircraftCode = airline.getAircraftCodeMark();
				}
				typeText.setText(getContext().getString(R.string.cur_airline_type, aircraftCode));
				String review = airline.getReview();
				// Review "1" shows the good icon and "2" the bad icon; any other value, including
				// null, hides the review label.
				if("1".equals(review)){
					reviewText.setVisibility(View.VISIBLE);
					reviewText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_good, 0);
				}else if("2".equals(review)){
					reviewText.setVisibility(View.VISIBLE);
					reviewText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_bad, 0);
				}else{
					reviewText.setVisibility(View.GONE);
				}
			}catch(Exception e){
				AppLogger.errorWithThrowable("feed node hotel", e.getCause());
			}
		}
	}
	}

	private void onContentClick(){
		openDetail();
	}

	private void openDetail(){
		// Passes the provider's current item to the detail screen.
		FeedDetailActivity.start(getContext(), feedInfoCallback.getFeedInfo());
	}
}
