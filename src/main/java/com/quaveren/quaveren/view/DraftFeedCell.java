/*
 * Shows a draft or in-progress post as a feed cell and drives its upload. setFeedInfo builds a
 * local FeedItemInfo from a BasePublishFeedRequest, with the current account as author, local-file
 * thumbnails, and a JSON subject for flight or hotel requests; it then hands the item to FeedCell.
 * bindData shows the airline or hotel node to match the request type. init marks the user bar as
 * publishing and passes the request to FeedPublisher with this cell as listener. The progress,
 * success and failure callbacks update the bar, and success is also reported to the
 * DraftActionListener.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.FeedPublisher;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.FeedAirlineModel;
import com.quaveren.quaveren.model.FeedHotelModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FlightPublishFeedRequest;
import com.quaveren.quaveren.model.FlightSearchListModel;
import com.quaveren.quaveren.model.HotelPublishFeedRequest;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.quaveren.model.PublishFeedModel;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;

/**
 * 草稿箱， 同时也是发帖的动态提示栏。
 * 
 * 
 */
public class DraftFeedCell extends FeedCell implements View.OnClickListener,
		FeedPublisher.PublishListener {
	private FeedNodeUserBarPublishing publishingUserBar;
	private FeedNodeMsgContent msgContentNode;
	private FeedNodeHotel hotelNode;
	private FeedNodeAirline airlineNode;
	private FeedNodeOptionBar optionBarNode;
	private BasePublishFeedRequest publishRequest;
	/**
	 * Receives delete clicks and finished publishes. If it is null, both are ignored.
	 */
	private DraftActionListener draftCallback;

	public void setDraftCallBack(DraftActionListener callback) {
		draftCallback = callback;
	}

	public void setFeedInfo(BasePublishFeedRequest req) {
		this.publishRequest = req;
		AppLogger.info(JSON.toJSONString(req));
		/*
		 * 模拟动态信息
		 */
		FeedListModel.FeedItemInfo feedItemInfo = new FeedListModel.FeedItemInfo();
		feedItemInfo.setCurrentType(1);
		feedItemInfo.setUserInfo(AccountManager.getInstance().getAccountInfo());
		feedItemInfo.setContent(req.content);

		ArrayList<String> thumbs = new ArrayList<String>();
		ArrayList<ThumbnailModel> datas = req.imageDatas;
		if (datas != null && datas.isEmpty() == false) {
			for (int i = 0; i < datas.size(); i++) {
				thumbs.add("file://" + req.imageDatas.get(i).originPath);
			}
		}
		feedItemInfo.setThumbnails(thumbs);
		feedItemInfo.setTopic(req.topic);
		
		/*
		 * 航班的Json
		 */
		if (req instanceof FlightPublishFeedRequest) {
			FlightPublishFeedRequest flightReq = (FlightPublishFeedRequest) req;
			FlightSearchListModel.FlightItem flightItem = flightReq.flightItem;
			FeedAirlineModel feedAirline = new FeedAirlineModel();
			FlightSearchListModel.Aircraft aircraft = flightItem.getSchedule().getAircraft();
			// Without aircraft info no subject is set, so a flight draft then carries no airline
			// JSON.
			if (aircraft != null) {
				feedAirline.setLogo(flightItem.getCarrier().getLogo()); // logo
				feedAirline.setName(flightItem.getName());
				feedAirline.setArrivalName(flightItem.getArrivalAirportName()); // 到达机场名字
				feedAirline.setDepartureName(flightItem.getDepartureAirportName());// 出发机场名字
				feedAirline.setBusinessClassLying(aircraft
						.isBusinessClassLying());// 商务舱是否平躺
				feedAirline.setFirstClassLying(aircraft.isFirstClassLying());// 头等舱是否平躺
				feedAirline.setAircraftCodeMark(aircraft.getGroupTypeCode());// 飞机标识
				/*
				 * 发表飞机时好飞机的标识
				 */
				feedAirline.setAircraftCodeUserMark(flightReq.aircraft);
				feedAirline.setReview(flightReq.review);

				// Serialized to JSON and kept in the item's subject field.
				feedItemInfo.setSubject(JSON.toJSONString(feedAirline));
			}
		} else if (req instanceof HotelPublishFeedRequest) {
			HotelPublishFeedRequest hotelReq = (HotelPublishFeedRequest) req;
			HotelSearchListModel.HotelSearchItem hotel = hotelReq.hotelItem;
			FeedHotelModel feedHotel = new FeedHotelModel();
			feedHotel.setBanner(hotel.getBanner());
			feedHotel.setLogo(hotel.getLogo());
			feedHotel.setName(hotel.getName());
			FeedHotelModel.HotelScores scores = new FeedHotelModel.HotelScores();
			String average = hotelReq.averageScore;
			// A user score that parses above zero is kept as the user's own score and flagged as
			// not an average. Otherwise the hotel's average and share count are used. For example,
			// "4.5" is kept as is, while "0" falls back to the hotel average.
			if (NumberParser.parseDoubleOrZero(average) > 0) {
				scores.setAverage(false);
				scores.setScoreAverage(average);
			} else {
				scores.setAverage(true);
				scores.setScoreAverage(hotel.getScores().getScoreAverage());
				scores.setShareCount(NumberParser.parseIntOrZero(hotel.getScores().getShareCount()));
			}
			feedHotel.setScores(scores);
			feedHotel.setCategory(NumberParser.parseIntOrZero(hotel.getCategory().getId()));
			feedItemInfo.setSubject(JSON.toJSONString(feedHotel));
		}
		// Hands the built item to FeedCell.
		setFeedItemInfo(feedItemInfo);
		/*
		 * 如果需要立马启动上传，则消除flag
		 */
		if(publishRequest.isStartImmediately) {
			init();
			publishRequest.isStartImmediately = false;
		}
	}

	public DraftFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DraftFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraftFeedCell(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		publishingUserBar = new FeedNodeUserBarPublishing(getContext());
		msgContentNode = new FeedNodeMsgContent(getContext());
		hotelNode = new FeedNodeHotel(getContext());
		hotelNode.setActive(false);// 确保无法点击
		airlineNode = new FeedNodeAirline(getContext());
		airlineNode.setActive(false);// 确保无法点击
		optionBarNode = new FeedNodeOptionBar(getContext());

		publishingUserBar.setOnClickListener(this);

		publishingUserBar.setGetFeedInfoCallback(this);
		msgContentNode.setGetFeedInfoCallback(this);
		hotelNode.setGetFeedInfoCallback(this);
		airlineNode.setGetFeedInfoCallback(this);
		optionBarNode.setGetFeedInfoCallback(this);

		addView(publishingUserBar);
		addView(msgContentNode);
		addView(hotelNode);
		addView(airlineNode);
		addView(optionBarNode);
	}

    @Override
	protected void bindData() {
		publishingUserBar.refreshContent();
		msgContentNode.refreshContent();
		
		// For a flight or hotel request exactly one of the two nodes is visible; for a plain post
		// neither is. Visibility is set on every bind so the node from an earlier request does not
		// stay visible.
		if (publishRequest instanceof FlightPublishFeedRequest) {
			airlineNode.setVisibility(View.VISIBLE);
			hotelNode.setVisibility(View.GONE);
			airlineNode.refreshContent();
		} else if (publishRequest instanceof HotelPublishFeedRequest) {
			hotelNode.setVisibility(View.VISIBLE);
			airlineNode.setVisibility(View.GONE);
			hotelNode.refreshContent();
		} else {
			hotelNode.setVisibility(View.GONE);
			airlineNode.setVisibility(View.GONE);
		}

		optionBarNode.refreshContent();
	}

	/**
	 * Clears only the user bar and the message text. The hotel, airline and option nodes keep
	 * their content until the next bind.
	 */
	@Override
	public void refreshView() {
		publishingUserBar.reset();
		msgContentNode.clearContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_user_avator: {
			openAuthorPage();
			break;
		}
		// Retry publishes the same request object again through init.
		case R.id.tv_retry_publish: {
			init();
			break;
		}
		// Delete only notifies the listener; nothing is removed here.
		case R.id.iv_delete_feed: {
			if (draftCallback != null) {
				draftCallback.onDeleteClick();
			}
			break;
		}
		}
	}

	private void openAuthorPage() {
		if (feedItemInfo != null) {
			OtherUserPageAcivity.start(getContext(), feedItemInfo.getUid());
		}
	}

	@Override
	public void onProgress(int progress) {
		publishingUserBar.setUploadProgress(progress);
	}

	@Override
	public void onSuccess(BasePublishFeedRequest reqData, PublishFeedModel.PublishFeed data) {
		publishingUserBar.setUploadProgress(-1);
		if (draftCallback != null) {
			draftCallback.onPublished(reqData, data);
		}
	}

	@Override
	public void onFailure(BasePublishFeedRequest reqData) {
		// Failure clears the publishing state that init set, and the retry view can call init
		// again.
		publishingUserBar.setPublishState(false);
		publishingUserBar.setUploadProgress(-1);
	}

	/**
	 * Starts or restarts the upload. It needs publishRequest from setFeedInfo and the user bar
	 * from initViews; if setFeedInfo has not run, FeedPublisher receives null.
	 */
	public void init() {
		publishingUserBar.setPublishState(true);
		FeedPublisher.getInstance().publish(publishRequest, this);
	}

	public interface DraftActionListener {
		public void onDeleteClick();

		public void onPublished(BasePublishFeedRequest req, PublishFeedModel.PublishFeed feed);
	}
}
