/*
 * Offers three entry points for posting (a flight, a hotel stay or a life photo) and launches the
 * matching picker when one is tapped. When a fragment is set, the picker starts from that
 * fragment; otherwise, if the context is an Activity, it starts from the activity and carries the
 * topic given to setTopicItem. Then the optional callback gets the chosen type: 0 flight, 1 hotel,
 * 2 life. The request code, fragment, topic and callback are set through setters and read again on
 * each click.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FlightSearchActivity;
import com.quaveren.quaveren.activity.HotelSearchActivity;
import com.quaveren.quaveren.activity.PhotoPickerActivity;
import com.quaveren.quaveren.api.AuthorityViewContainer;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.KeyboardUtil;

/**
 * 创建精彩时的入口控件
 */
public class PostFeedEnteranceView extends LinearLayout implements View.OnClickListener {
	/* 入口布局整体高度 */
	public static float entranceHeight = KeyboardUtil.getDimension(R.dimen.publishcomment_entrance_height) - 1;
	/** 飞机权限容器控件 */
	private AuthorityViewContainer flightContainer;
	/** 酒店权限容器控件 */
	private AuthorityViewContainer hotelContainer;
	/** 生活权限容器控件 */
	private AuthorityViewContainer lifeContainer;
	private Fragment fragment;
	/**
	 * Passed to whichever picker is launched; stays 0 until setRequestCode is called.
	 */
	private int requestCode = 0;
	/** 选择短评类型回调接口 */
	FeedTypeChoosedCallback feedTypeCallback;

	/** 如果在话题页加精彩，这里会设置上对应的话题信息 */
	private TopicListModel.TopicItemInfo topicItem = null;

	public void setTopicItem(TopicListModel.TopicItemInfo topicItem) {
		this.topicItem = topicItem;
	}

	public PostFeedEnteranceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PostFeedEnteranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PostFeedEnteranceView(Context context) {
		super(context);
		initViews();
	}
	
	public PostFeedEnteranceView(Fragment fragment) {
		// The fragment must be attached, since its activity becomes this view's context.
		super(fragment.getActivity());
		this.fragment = fragment;
		initViews();
	}
	
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public void setOnFeedTypeChoosedCallback(FeedTypeChoosedCallback callback) {
		this.feedTypeCallback = callback;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_talkflight: {// 甩个航班
			// The fragment path wins over the activity path and does not pass the topic.
			if (fragment != null) {
				FlightSearchActivity.startFromFragment(fragment, requestCode);
			} else {
				if (getContext() instanceof Activity) {
					FlightSearchActivity.startWithTopic((Activity) getContext(), requestCode, topicItem);
				}
			}
			// The callback fires even when nothing was launched because the context was not an
			// Activity.
			if (feedTypeCallback != null) {
				feedTypeCallback.onFeedTypeChoosed(0);
			}
			break;
		}
		case R.id.layout_talkhotel: {// 晒个住店
			if (fragment != null) {
				HotelSearchActivity.launchFromFragment(fragment, requestCode);
			} else {
				if (getContext() instanceof Activity) {
					HotelSearchActivity.launch((Activity) getContext(), requestCode, topicItem);
				}
			}
			if (feedTypeCallback != null) {
				feedTypeCallback.onFeedTypeChoosed(1);
			}
			break;
		}
		case R.id.layout_talklife: {// 晒个精彩
			if (fragment != null) {
				PhotoPickerActivity.startFromLife(fragment, requestCode);
			} else {
				if (getContext() instanceof Activity) {
					PhotoPickerActivity.startForTopic((Activity)getContext(), requestCode, topicItem);
				}
			}
			if (feedTypeCallback != null) {
				feedTypeCallback.onFeedTypeChoosed(2);
			}
			break;
		}
		}
	}

	private void initViews() {
		// Inflated and attached directly to this view, so the three entry layouts and the
		// authority containers are found among its descendants.
		LayoutInflater.from(getContext()).inflate(R.layout.view_publish_comment_entrance, this, true);

		View flightLayout = findViewById(R.id.layout_talkflight);
		View hotelLayout = findViewById(R.id.layout_talkhotel);
		View lifeLayout = findViewById(R.id.layout_talklife);
		flightLayout.setOnClickListener(this);
		hotelLayout.setOnClickListener(this);
		lifeLayout.setOnClickListener(this);

		flightContainer = (AuthorityViewContainer) findViewById(R.id.authority_container_flight);
		hotelContainer = (AuthorityViewContainer) findViewById(R.id.authority_container_hotel);
		lifeContainer = (AuthorityViewContainer) findViewById(R.id.authority_container_life);
		
		// Each authority container gets its own callback class, and each callback holds this view.
		flightContainer.setCallback(new PostFeedAuthorityFirstCallback(this));
		hotelContainer.setCallback(new PostFeedAuthoritySecondCallback(this));
		lifeContainer.setCallback(new PostFeedAuthorityThirdCallback(this));
	}
	
	public interface FeedTypeChoosedCallback {
		void onFeedTypeChoosed(int feedType);
	}
}
