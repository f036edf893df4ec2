/*
 * Lets the user score a hotel on each of its rating items and returns the scores to the caller.
 * The scores live in a list of single-entry maps, each mapping an item key to a ScoreItem. They
 * either come from the caller through startWithScores, or are built from the hotel's items at
 * zero, after which the user's earlier scores are requested. HotelMarkAdapter and
 * HotelMarkProgressListener are constructed with this activity, and updateTotal redraws the
 * average. Submit returns the scores as they are; the pass button sets every score to zero first
 * and then returns them.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.HotelScoreInfoModel;
import com.quaveren.quaveren.model.HotelSearchListModel.HotelSearchItem;
import com.quaveren.quaveren.model.HotelSearchListModel.ScoreItem;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.HotelMarkProgressView;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 几颗星
 */
public class HotelMarkingActivity extends BaseActivity implements
		OnClickListener {
	private TextView hotelNameView, totalScoreView;
	private HotelSearchItem hotelItem;
	private ListView progressList;
	private ServerRequest request;

	/** 赋初始值的类型：服务器正常返回 / 添加酒店时已选/取消部分分项 */
	public boolean hasInitialScores = false;

	/**
	 * Each map holds one entry; the code always reads the first key only.
	 */
	ArrayList<Map<String, ScoreItem>> scores = new ArrayList<Map<String, ScoreItem>>();

	ApiCallback responseCallback = new HotelScoreCallback(this);

	BaseAdapter progressAdapter = new HotelMarkAdapter(this);
	HotelMarkProgressView.OnProgressChangedListener progressChangeListener = new HotelMarkProgressListener(this);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotelmarking);

		// The views must exist before readIntent, which writes the hotel name and sets the list
		// adapter.
		initViews();
		readIntent();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_left_menu) {
			finish();

		} else if (id == R.id.header_right_menu) {
			// 返回结果
			Intent dataIntent = new Intent();
			// The same list is returned under the key that startWithScores uses, so it can be
			// passed back in to reopen this screen with the same values.
			dataIntent.putExtra("intentkey_score", scores);
			setResult(Activity.RESULT_OK, dataIntent);
			finish();

		} else if (id == R.id.tv_pass) {
			if (scores != null && !scores.isEmpty()) {
				// 把所有score值归零
				for (Map<String, ScoreItem> scoreItemMap : scores) {
					ScoreItem scoreItem = scoreItemMap.get(scoreItemMap.keySet()
							.toArray()[0]);
					scoreItem.setScore("0");
				}
			}
			// 返回给该值
			Intent dataIntent = new Intent();
			dataIntent.putExtra("intentkey_score", scores);
			setResult(Activity.RESULT_OK, dataIntent);
			finish();
		}
	}

	private void requestUserScore() {
		ServerRequest.cancelRequest(request);
		// The request targets the hotel's id, so it is sent only once hotelItem is known (from
		// readIntent).
		String url = ApiUrls.getUrl(String.format("/api/hotel/%s/userscore", hotelItem.getId()));
		request = new ServerRequest(url, new HotelScoreInfoModel());
		request.setCallback(responseCallback);
		request.execute();
	}

	/**
	 * UI初始化
	 */
	private void initViews() {
		HeaderBarController headerController = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerController.setHeader(true,
				getString(R.string.hotelmark_tittle),
				getString(R.string.submit));

		hotelNameView = (TextView) findViewById(R.id.tv_hotel_name);
		totalScoreView = (TextView) findViewById(R.id.tv_score_total);
		progressList = (ListView) findViewById(R.id.lv_hotel_progress);

		findViewById(R.id.tv_pass).setOnClickListener(this);
	}

	/**
	 * 设值
	 */
	@SuppressWarnings("unchecked")
	private void readIntent() {
		hotelItem = (HotelSearchItem) getIntent().getSerializableExtra("intentkey_hotelitem");
		// Set only by startWithScores; start leaves it false.
		hasInitialScores = getIntent().getBooleanExtra("intentkey_inittype", false);
		if (hotelItem == null) {
			return;
		} else {
			hotelNameView.setText(hotelItem.getName());
			// 已选的评分
			if (hasInitialScores) {
				// 用之前的记录
				scores = (ArrayList<Map<String, ScoreItem>>) getIntent().getSerializableExtra("intentkey_score");
				if (scores == null || scores.isEmpty()) {
					return;
				} else {
					progressList.setAdapter(progressAdapter);
				}
			} else {
				// 按酒店的评分项生成初始为0分的记录
				for (Map<String, ScoreItem> scoreItemMap : (ArrayList<Map<String, ScoreItem>>) (ArrayList) hotelItem
						.getScores().getScoreItems()) {
					// Each new map reuses the hotel item's key but holds a new ScoreItem at "0",
					// so the hotel's own score items are left unchanged.
					String key = (String) scoreItemMap.keySet().toArray()[0];
					ScoreItem scoreItem = scoreItemMap.get(key);
					HashMap<String, ScoreItem> zeroScoreMap = new HashMap<String, ScoreItem>();
					zeroScoreMap.put(key,
							new ScoreItem(scoreItem.getName(), "0"));
					scores.add(zeroScoreMap);
				}
				// With no score items the adapter is not set, no request is sent and updateTotal
				// is skipped.
				if (scores == null || scores.isEmpty()) {
					return;
				}
				progressList.setAdapter(progressAdapter);

				// 发请求，获取该用户以往的评分
				requestUserScore();
			}

			updateTotal();
		}
	}

	final void updateTotal() {
		String scoreTotal = computeTotal();
		String totalText = getString(R.string.hotelmark_total_score,
				" " + scoreTotal);
		SpannableString spanTotalText = new SpannableString(totalText);
		// Colors the last scoreTotal.length() characters, so the highlight lands on the score only
		// when the formatted string ends with that value.
		spanTotalText.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.C)), totalText.length()
				- scoreTotal.length(), totalText.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		totalScoreView.setText(spanTotalText);
	}

	/**
	 * Averages only the scores above zero and rounds to one decimal. Example: 4, 4, 5 and 0 give
	 * sum 13 over 3 items, round(130 / 3) = 43, so "4.3". A sum of zero shows the "no score"
	 * string instead. Scores that do not parse count as 0 through parseIntOrZero.
	 */
	public String computeTotal() {
		int scoreSum = 0;
		int grade = 0;
		for (Map<String, ScoreItem> scoreItemMap : scores) {
			ScoreItem scoreItem = scoreItemMap.get(scoreItemMap.keySet()
					.toArray()[0]);
			int v = NumberParser.parseIntOrZero(scoreItem.getScore());
			if (v > 0)
				grade++;
			scoreSum += v;
		}

		String scoreTotal;
		if (scoreSum == 0) {
			scoreTotal = getString(R.string.hotelmark_progress_no);
		} else {
			// grade is at least 1 here, because a non-zero sum needs at least one score above
			// zero.
			double total = Math.round(scoreSum * 10D / grade) / 10D;
			scoreTotal = total + "";
		}
		return scoreTotal;
	}

	/**
	 * 无初始记录
	 */
	public static void start(Activity context, int requestCode, HotelSearchItem hotelItem) {
		Intent intent = IntentUtil.createActivityIntent(context,
				HotelMarkingActivity.class, null);
		intent.putExtra("intentkey_hotelitem", hotelItem);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 有初始记录
	 */
	public static void startWithScores(Activity context, int requestCode, HotelSearchItem hotelItem, ArrayList<Map<String, ScoreItem>> scores) {
		Intent intent = IntentUtil.createActivityIntent(context,
				HotelMarkingActivity.class, null);
		intent.putExtra("intentkey_hotelitem", hotelItem);
		intent.putExtra("intentkey_inittype", true);
		intent.putExtra("intentkey_score", scores);
		context.startActivityForResult(intent, requestCode);
	}

}
