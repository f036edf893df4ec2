/*
 * Composes and submits a feed post in one of four modes chosen by the comeFrom extra: 0 general
 * life post, 1 hotel review, 2 flight review, 3 post about a meal at a shop. The static start
 * helpers pack the mode and its data into the Intent, onCreate unpacks them, and initViews builds
 * the mode's layout and the matching request subtype. onActivityResult updates the shared images,
 * hotelScores, topic and content text from the child screens opened in onClick. submit later casts
 * that same request by comeFrom, fills it and hands it to MainActivity.startPublish.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AircraftData;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.dialog.FlightTypePickDialog;
import com.quaveren.quaveren.model.AtListModel;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.FlightPublishFeedRequest;
import com.quaveren.quaveren.model.FlightSearchListModel;
import com.quaveren.quaveren.model.HotelPublishFeedRequest;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.quaveren.model.LifePublishFeedRequest;
import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布动态
 */
public class PublishFeedActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult; each one selects which piece of state the returned Intent replaces.
	 */
	public static final int REQUEST_ATFRIEND = 1000;
	public static final int REQUEST_PHOTOGALLARY = 1001;
	public static final int REQUEST_HOTELSCORE = 1002;
	public static final int REQUEST_PHOTOPICKER = 1003;
	public static final int REQUEST_TOPIC = 1004;

	/**
	 * Also the key under which the photo picker and gallery return the edited image list in
	 * onActivityResult.
	 */
	private static final String INTENTKEY_IMAGES = "intentkey_images";
	private static final String INTENTKEY_HOTEL = "intentkey_hotel";
	private static final String INTENTKEY_FLIGHT = "intentkey_flight";
	private static final String INTENTKEY_COMEFROM = "intentkey_comefrom";
	private static final String INTENTKEY_TOPIC = "intent_topic";

	private static final String INTENTKEY_USERNAME = "intent_username";
	private static final String INTENTKEY_HOTELSCORE = "intent_hotelscore";
	
	/**
	 * Public so the hotel scoring screen can return its score list under this key.
	 */
	public static final String INTENTKEY_SCORE = "intentkey_score";
	
	public static final String INTENTKEY_TOPIC_RESULT = "intentkey_topic";

	// 去往该页的来源
	private int comeFrom = 0;

	//话题
	private TopicListModel.TopicItemInfo topic;

	/** 需要用户输入&显示的点评内容 */
	EditText contentEdit;
	private ImageView atButton;
	private ImageView topicButton;

	/** 图片 */
	TextView photoText;
	private ImageView cameraButton;
	
	/** 相片数据 */
	private ArrayList<ThumbnailModel> images;
	
	/** 填写酒店点评 */
	private TextView hotelMarkText;
	/** 酒店对象 */
	private HotelSearchListModel.HotelSearchItem hotelItem;
	
	/**
	 * Each map is expected to hold one entry (score name to ScoreItem); getAverageScore and submit
	 * read only the first key of each map.
	 */
	private ArrayList<Map<String, HotelSearchListModel.ScoreItem>> hotelScores;
	
	// 航班情况
	CheckBox goodCheckBox;
	CheckBox badCheckBox;
	TextView flightTypeText;
	TextView flightScoreText;
	private FlightSearchListModel.FlightItem flightItem;
	private FlightTypePickDialog flightTypeDialog;
	
	private String username;
	
	private BasePublishFeedRequest request;
	
	/**
	 * One listener instance shared by both the good and bad flight checkboxes.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new PublishFeedCheckedListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_content);

		// Defaults to 0, the general life mode, when the caller sets no mode.
		comeFrom = getIntent().getIntExtra(INTENTKEY_COMEFROM, 0);
		images = (ArrayList<ThumbnailModel>) getIntent().getSerializableExtra(INTENTKEY_IMAGES);
		flightItem = (FlightSearchListModel.FlightItem) getIntent().getSerializableExtra(INTENTKEY_FLIGHT);
		hotelItem = (HotelSearchListModel.HotelSearchItem) getIntent().getSerializableExtra(INTENTKEY_HOTEL);
		//默认@username
		username = getIntent().getStringExtra(INTENTKEY_USERNAME);
		topic = (TopicListModel.TopicItemInfo)getIntent().getSerializableExtra(INTENTKEY_TOPIC);
		hotelScores = (ArrayList<Map<String, HotelSearchListModel.ScoreItem>>) getIntent().getSerializableExtra(INTENTKEY_HOTELSCORE);
		
		// initViews must run before the username prefill and bindClickListeners, because it looks
		// up the views they use and creates the request that submit fills.
		initViews();
		
		if (!TextUtils.isEmpty(username)) {
			// Prefills "@name " and puts the caret after the trailing space, so typing continues
			// right after the mention.
			String text = "@" + username + " ";
			contentEdit.setText(text);
			contentEdit.setSelection(text.length());
		}

		bindClickListeners();
	}

	private void initViews() {
		
		//初始化导航栏
		HeaderBarController headerController = new HeaderBarController(this, findViewById(R.id.header_root_view));
		// Maps mode 2 to the flight title, 1 to hotel, 0 to life; any other value, including the
		// shop mode 3, gets the generic title.
		String title = comeFrom == 2 ? getString(R.string.publishcomment_talkflight)
				: comeFrom == 1 ? getString(R.string.publishcomment_talkhotel) : comeFrom == 0 ? getString(R.string.publishcomment_talklife) : getString(R.string.publishcomment_title);
		headerController.setHeader(true, title, getString(R.string.publishcomment));
		
		//初化化view
		contentEdit = (EditText) findViewById(R.id.et_publish_content);
		atButton = (ImageView) findViewById(R.id.iv_at);
		topicButton = (ImageView) findViewById(R.id.iv_topic);
		photoText = (TextView) findViewById(R.id.tv_photo);
		cameraButton = (ImageView) findViewById(R.id.iv_publish_camera);
		hotelMarkText = (TextView) findViewById(R.id.tv_hotel_mark);
		topicText = (TextView) findViewById(R.id.tv_text_topic);
		// topicText must be found before this call, since refreshTopic reads it.
		refreshTopic();
		
		contentEdit.addTextChangedListener(new PublishFeedTextWatcher(this));
		
		
		
		// Called here so the photo area starts in the right state for images passed by the caller.
		refreshImages();
		
		// 根据不同的来源显示不同的布局和绑定不同的处理
		switch (comeFrom) {
		case 1:
			// Hotel mode cannot work without its hotel, so the screen closes; request stays null
			// in that case.
			if (hotelItem == null) {
				finish();
				return;
			}

			request = new HotelPublishFeedRequest();
			
			TextView hotelName = (TextView) findViewById(R.id.tv_hotel_name);
			hotelName.setVisibility(View.VISIBLE);
			if (hotelItem != null && !TextUtils.isEmpty(hotelItem.getName())) {
				hotelName.setText(hotelItem.getName());
			}
			contentEdit.setHint(getString(R.string.publishcomment_hotelhint));

			hotelMarkText.setVisibility(View.VISIBLE);
			// Shows either the averaged score or a prompt to score, depending on hotelScores from
			// the Intent.
			hotelMarkText.setText(getHotelScoreText());

			break;
		case 2:
			if (flightItem == null) {
				finish();
				return;
			}
			request = new FlightPublishFeedRequest();
			//显示布局
			findViewById(R.id.layout_flight_view).setVisibility(View.VISIBLE);
			
			contentEdit.setHint(getString(R.string.flightfeed_comment_hint));

			flightScoreText = (TextView) findViewById(R.id.tv_flight_score);
			TextView flightNameText = (TextView) findViewById(R.id.tv_flight);
			goodCheckBox = (CheckBox) findViewById(R.id.rbtn_good);
			badCheckBox = (CheckBox) findViewById(R.id.rbtn_bad);
			goodCheckBox.setOnCheckedChangeListener(checkedListener);
			badCheckBox.setOnCheckedChangeListener(checkedListener);

			// The first two characters of the flight name are the lookup key for aircraft types,
			// so the name must be at least two characters long.
			String shortFlightName = flightItem.getName().substring(0, 2);

			ArrayList<HashMap<String, ArrayList<String>>> arrayList = AircraftData.getInstance().getAircraft(shortFlightName);

			flightTypeText = (TextView) findViewById(R.id.tv_flight_type_number);
			flightTypeText.setOnClickListener(this);

			// With no known aircraft types the type label is disabled and its drawables removed,
			// so it no longer invites a tap.
			if (arrayList == null || arrayList.isEmpty()) {
				flightTypeText.setEnabled(false);
				flightTypeText.setCompoundDrawables(null, null, null, null);
			}

			flightNameText.setText(flightItem.getName());
			// The label starts with the scheduled aircraft's group type code; submit sends
			// whatever this label shows at that time.
			flightTypeText.setText(flightItem.getSchedule().getAircraft().getGroupTypeCode());

			flightTypeDialog = new FlightTypePickDialog(this, arrayList);
			flightTypeDialog.setOnTypePickListener(new PublishFeedTextSelectListener(this));
			break;

		case 3:	//在商户用餐后的生活动态：带上商户和权益
			// Shop and rights ids come straight from the extras written by start(); they may be
			// null if another caller set mode 3.
			LifePublishFeedRequest lifeRequest = new LifePublishFeedRequest();
			lifeRequest.shopid = getIntent().getStringExtra("intentkey_shopid");
			lifeRequest.rightId = getIntent().getStringExtra("intentkey_rightsid");
			request = lifeRequest;
			contentEdit.setHint("说说在" + getIntent().getStringExtra("intentkey_shopname") + "的用餐体验");
			break;

		case 0:
			request = new BasePublishFeedRequest();
			contentEdit.setHint(getString(R.string.publishcomment_life_hint));
			
			break;

		}
	}
	private TextView topicText;
	/**
	 * Shows the topic title only when a topic with a non-empty title is set; otherwise the label
	 * is hidden rather than left blank.
	 */
	private void refreshTopic(){
		if(topic !=null && !TextUtils.isEmpty( topic.getTitle())){
			topicText.setVisibility(View.VISIBLE);
			topicText.setText(topic.getTitle());
		}else{
			topicText.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取酒店的平均分
	 */
	public float getAverageScore(){
		// Averages only scores above zero; unparsable or zero scores still pass through total but
		// do not count toward the divisor.
		float score = 0;
		if(hotelScores != null && !hotelScores.isEmpty()){
			int effectiveCount = 0;
			int total = 0;
			for (Map<String, HotelSearchListModel.ScoreItem> map : hotelScores) {
				
				// Takes the first key of each map and parses its score, with 0 on failure.
				int curScore = NumberParser.parseIntOrZero(map.get(map.keySet().toArray()[0]).getScore());
				if(curScore > 0){
					effectiveCount++;
				}
				total += curScore;
			}
			// Example: scores 4, 4, 5 give total 13 and count 3; 13*10/3 = 43.33 rounds to 43,
			// then 4.3. If every score is zero, 0 is returned.
			if (effectiveCount > 0) {
				// round to 1 decimal place
				score = (float) (Math.round(total * 10f / effectiveCount) / 10.);
			}
		}
		return score;
	}
	
	/** 获取酒店评分显示的内容 */
	public String getHotelScoreText(){
		// Any positive average is formatted into the score string; 0 falls back to the scoring
		// prompt.
		float score = getAverageScore();
		if(score > 0){
			return getString(R.string.hotelfeed_publish_score, score+"");
		}else{
			return getString(R.string.hotelfeed_scoretip);
		}
	}
	
	/**
	 * 刷新图片的显示
	 */
	private void refreshImages(){
		// With no images the camera icon shows instead of the count label, e.g. three images give
		// "3张图片".
		if(images == null || images.isEmpty()){
			photoText.setVisibility(View.GONE);
			cameraButton.setVisibility(View.VISIBLE);
		}else{
			photoText.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.GONE);
			photoText.setText(images.size()+"张图片");
			// Before the first layout pass the label has zero size and this direct call draws
			// nothing; a global layout listener is also registered on the view tree.
			setPhotoBackground();
			
			photoText.getViewTreeObserver().addOnGlobalLayoutListener(new PublishFeedLayoutListener(this));
		}
	}
	
	/** 设置图片的背景 */
	final void setPhotoBackground(){
		// Draws nothing while either dimension is 0.
		int width = photoText.getWidth();
		int height = photoText.getHeight();
		if(height > 0 && width > 0){
			// Decodes the first image scaled against the label's size.
			Bitmap bmp = BitmapUtil.decodeFileScaled(images.get(0).originPath, width, height);
			
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();
			
			Bitmap newBitmap;
			// Center-crops to a square of the shorter side. Example: 400x300 gives an offset of
			// (400-300)/2 = 50, so the crop starts 50 pixels from the left and is 300x300.
			if(bmp.getWidth() > bmp.getHeight()){	//横着的图
				int y = (bmpWidth - bmpHeight) / 2;
				newBitmap = Bitmap.createBitmap(bmp, y, 0, bmpHeight, bmpHeight);
			}else{	//竖着的图
				// Portrait case: the offset is applied vertically, e.g. 300x500 crops 300x300
				// starting 100 pixels down.
				int x = (bmpHeight - bmpWidth) / 2;
				newBitmap = Bitmap.createBitmap(bmp, 0, x, bmpWidth, bmpWidth);
			}
			
			// The square is scaled to the label's size, then darkened with the transparent_40p
			// color and given 29dp rounded corners.
			newBitmap = BitmapUtil.scaleBitmap(newBitmap, width, height);
			
			//画一层黑色的透明色
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawColor(getResources().getColor(R.color.transparent_40p));
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			
			//四角作一下圆角处理
			newBitmap = BitmapUtil.roundCornersBitmap(newBitmap, DisplayUtils.dpToPx(29));
			
			photoText.setBackgroundDrawable(new BitmapDrawable(newBitmap));
		}
	}

	private void bindClickListeners() {
		atButton.setOnClickListener(this);
		
		topicButton.setOnClickListener(this);

		findViewById(R.id.layout_tackphoto).setOnClickListener(this);

		hotelMarkText.setOnClickListener(this);
		topicButton.setOnClickListener(this);
	}
	
	/**
	 * 前往航班发动态页
	 */
	public static void startForFlight(Activity activity, int requestCode, ArrayList<ThumbnailModel> images, FlightSearchListModel.FlightItem flightItem, TopicListModel.TopicItemInfo topic){
		// Mode 2; the flight item is required, or initViews closes the screen.
		Intent i = IntentUtil.createActivityIntent(activity, PublishFeedActivity.class, null);
		i.putExtra(INTENTKEY_IMAGES, images);
		i.putExtra(INTENTKEY_FLIGHT, flightItem);
		i.putExtra(INTENTKEY_COMEFROM, 2);
		i.putExtra(INTENTKEY_TOPIC, topic);
		activity.startActivityForResult(i, requestCode);
		
	}
	
	/**
	 * 前往酒店发动态页
	 */
	public static void startForHotel(Activity activity, int requestCode, ArrayList<ThumbnailModel> images, HotelSearchListModel.HotelSearchItem hotelItem, ArrayList<Map<String, HotelSearchListModel.ScoreItem>> mapScores, TopicListModel.TopicItemInfo topic){
		// Mode 1; the hotel item is required, while mapScores may be null and only changes the
		// initial score text.
		Intent i = IntentUtil.createActivityIntent(activity, PublishFeedActivity.class, null);
		i.putExtra(INTENTKEY_IMAGES, images);
		i.putExtra(INTENTKEY_HOTEL, hotelItem);
		i.putExtra(INTENTKEY_COMEFROM, 1);
		i.putExtra(INTENTKEY_TOPIC, topic);
		i.putExtra(INTENTKEY_HOTELSCORE, mapScores);
		activity.startActivityForResult(i, requestCode);
	}
	
	/**
	 * 前往普通发动态页
	 */
	public static void startForTravel(Activity activity, int requestCode, ArrayList<ThumbnailModel> images, TopicListModel.TopicItemInfo topic){
		// Mode 0 with optional images and topic.
		Intent i = IntentUtil.createActivityIntent(activity, PublishFeedActivity.class, null);
		i.putExtra(INTENTKEY_IMAGES, images);
		i.putExtra(INTENTKEY_COMEFROM, 0);
		i.putExtra(INTENTKEY_TOPIC, topic);
		activity.startActivityForResult(i, requestCode);
	}
	
	
	/**
	 * 分享在商户的一次用餐（订单详情、支付结果）：生活动态，随动态提交商户和权益 id
	 */
	public static void start(Context context, String rightsId, String shopId, String shopName){
		// Mode 3; started without a request code, so no result returns to the caller.
		Intent i = IntentUtil.createActivityIntent(context, PublishFeedActivity.class, null);
		i.putExtra(INTENTKEY_COMEFROM, 3);
		i.putExtra("intentkey_shopid", shopId);
		i.putExtra("intentkey_rightsid", rightsId);
		i.putExtra("intentkey_shopname", shopName);
		context.startActivity(i);
	}

	public static void startWithUsername(Context context, String username){
		Intent i = IntentUtil.createActivityIntent(context, PublishFeedActivity.class, null);
		i.putExtra(INTENTKEY_USERNAME, username);
		i.putExtra(INTENTKEY_COMEFROM, 0);
		context.startActivity(i);
	}

	@Override
	public void onClick(View view) {
		// Header left and right menu ids come from the header bar: left asks to leave, right
		// submits.
		switch (view.getId()) {
		case R.id.header_left_menu:
			showExitDialog();
			break;
		case R.id.header_right_menu:
			submit();
			break;
		case R.id.iv_at:
			AtFriendListActivity.start(this, REQUEST_ATFRIEND);
			break;

		case R.id.tv_flight_type_number:
			// The keyboard is hidden first so it does not cover the aircraft type dialog.
			KeyboardUtil.hideKeyboard(contentEdit);
			flightTypeDialog.show();
			break;
		case R.id.iv_topic:
			AddTopicActivity.start(this, REQUEST_TOPIC);
			break;
		case R.id.layout_tackphoto:
			// With no images yet the picker opens; otherwise the gallery opens to review or remove
			// the current ones.
			if(images == null || images.isEmpty()){
				PhotoPickerActivity.startPicker(this, REQUEST_PHOTOPICKER);
			}else{
				PhotoGallaryActivity.startFromPublisher(this, REQUEST_PHOTOGALLARY, images);
			}
			break;

		case R.id.tv_hotel_mark:
			// Passes the current scores so the scoring screen can start from them.
			HotelMarkingActivity.startWithScores(PublishFeedActivity.this, REQUEST_HOTELSCORE, hotelItem, hotelScores);
			break;

		default:
			break;
		}
	}

	
	
	/** 显示退出对话框 */
	private void showExitDialog(){
		// Leaving or staying is handled by the two listener objects given to the confirm dialog.
		CustomDialog.showConfirm(this, getString(R.string.exit_publish), new PublishFeedExitListener(this),
				new PublishFeedDismissListener(this));
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation as the header's left menu instead of closing at
		// once.
		showExitDialog();
	}
	
	/** 提交发布动态的请求 */
	private void submit(){
		// Only empty content is rejected; whitespace-only text passes.
		if(TextUtils.isEmpty(contentEdit.getText().toString())){
			ToastUtil.show("内容不能为空");
			return;
		}
		
		//根据不同的页面来去设置请求
		switch (comeFrom) {
		case 0:
		case 3:
			// Modes 0 and 3 share the travel endpoint; mode 3 adds its shop and rights ids through
			// LifePublishFeedRequest.
			request.requestUrl = ApiUrls.buildUrl("/api/feed/publish/travel");
			break;
		case 1:	//酒店的动态
			// The casts below rely on initViews having created a HotelPublishFeedRequest for mode
			// 1.
			request.requestUrl = ApiUrls.buildUrl("/api/feed/publish/hotel");
			((HotelPublishFeedRequest) request).hotel = hotelItem.getId();
			if(hotelScores != null){
				StringBuilder builder = new StringBuilder();
				for(Map<String, HotelSearchListModel.ScoreItem> map: hotelScores){
					// Serializes each score as "key|score," with a trailing comma; two maps with
					// keys a and b and scores 4 and 5 give "a|4,b|5,".
					String key = (String) map.keySet().toArray()[0];
					HotelSearchListModel.ScoreItem scoreItem = map.get(key);
					builder.append(key).append("|").append(scoreItem.getScore()).append(",");
				}
				((HotelPublishFeedRequest) request).scores = builder.toString();
			}
			
			//设置酒店评分相关
			((HotelPublishFeedRequest) request).hotelItem = hotelItem;
			((HotelPublishFeedRequest) request).averageScore =  "" + getAverageScore();
			break;
		// The cast relies on initViews having created a FlightPublishFeedRequest for mode 2.
		case 2:	//航班的动态
			((FlightPublishFeedRequest) request).flight = flightItem.getId();
			request.requestUrl = ApiUrls.buildUrl("/api/feed/publish/flight");
			// The review code is "1" for good and "2" for bad; good is checked first, so it wins
			// if both are checked, and "0" means neither.
			if (goodCheckBox.isChecked()) {
				// 赞
				((FlightPublishFeedRequest) request).review = "1";
			} else if (badCheckBox.isChecked()) {
				// 踩
				((FlightPublishFeedRequest) request).review = "2";
			} else {
				// 未选择
				((FlightPublishFeedRequest) request).review = "0";
			}
			
			// The aircraft is read from the type label, which starts with the scheduled group code
			// and may be changed through the type dialog.
			if(flightTypeDialog != null){
				((FlightPublishFeedRequest) request).aircraft = flightTypeText.getText().toString();
			}
			((FlightPublishFeedRequest) request).flightItem = flightItem;
			break;
		}
		
		//不同的行程设置的基类数据
		request.content = contentEdit.getText().toString();
		// Common fields for every mode: text content, an empty images string, the image list
		// itself and the topic with its id when one is set.
		request.images = "";
		request.imageDatas = images;
		request.topic = topic;

		if (topic!=null) {
			request.topicid = topic.getId();
		}
		
		// The position is sent as "latitude,longitude", or "0.0,0.0" when no location is known.
		Location myLocation = LocationTracker.getInstance().getLocation();
		String poi = "0.0,0.0";
		if(myLocation != null){
			poi = myLocation.getLatitude()+","+myLocation.getLongitude();
		}
		request.poi = poi;
		// The current time in milliseconds, as a string, serves as the request's unique id.
		request.uniqueid = "" + System.currentTimeMillis();
		// The draft row starts publishing as soon as the feed list shows it.
		request.isStartImmediately = true;
		
		// The filled request is handed to MainActivity.startPublish, which also receives this
		// screen as its context.
		MainActivity.startPublish(this, request);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// Whatever the result code, each known request ends by reopening the keyboard after 200 ms
		// so the user can keep typing.
		switch (requestCode) {
		case REQUEST_PHOTOPICKER:	//跳转到拍照
			if(resultCode == Activity.RESULT_OK){
				// A returned list replaces the current images entirely, and refreshImages redraws
				// the label or the camera icon from it.
				images = (ArrayList<ThumbnailModel>) data.getSerializableExtra(INTENTKEY_IMAGES);
				refreshImages();
			}
			KeyboardUtil.showKeyboardDelayed(contentEdit, 200L);
			break;
		case REQUEST_PHOTOGALLARY:	//图片预览
			if(resultCode == Activity.RESULT_OK){
				//重新设置图片，并根据图片清空刷新UI
				images = (ArrayList<ThumbnailModel>) data.getSerializableExtra(INTENTKEY_IMAGES);
				refreshImages();
			}
			KeyboardUtil.showKeyboardDelayed(contentEdit, 200L);
			break;
		case REQUEST_HOTELSCORE:	//酒店评分
			if(resultCode == Activity.RESULT_OK){
				ArrayList<Map<String, HotelSearchListModel.ScoreItem>> mapScores = (ArrayList<Map<String, HotelSearchListModel.ScoreItem>>) data.getSerializableExtra(PublishFeedActivity.INTENTKEY_SCORE);
				// A null score list keeps the old scores, but the text is recomputed either way.
				if(mapScores != null){
					hotelScores = mapScores;
				}
				hotelMarkText.setText(getHotelScoreText());
			}
			KeyboardUtil.showKeyboardDelayed(contentEdit, 200L);
			break;
		case REQUEST_ATFRIEND:
			if (resultCode == RESULT_OK) {
				AtListModel.AtModel friend = (AtListModel.AtModel) data.getSerializableExtra("intentkey_friend");
				String string = contentEdit.getText().toString();
				// The mention "@nickname " is appended at the end of the content, not at the
				// caret, and the caret moves to the end.
				string = string + "@" + friend.getNickname() + " ";
				contentEdit.setText(string);
				contentEdit.setSelection(string.length());
				
			}
			KeyboardUtil.showKeyboardDelayed(contentEdit, 200L);
			break;
			
		case REQUEST_TOPIC:
			if (resultCode==RESULT_OK) {
				TopicListModel.TopicItemInfo item = (TopicListModel.TopicItemInfo) data.getSerializableExtra(INTENTKEY_TOPIC_RESULT);
				// A null topic keeps the previous one; refreshTopic then syncs the label with the
				// current topic.
				if(item!=null){
					topic = item;
				}
				refreshTopic();
			}
			KeyboardUtil.showKeyboardDelayed(contentEdit, 200L);
			break;
		default:
			break;
		}
	}
}
