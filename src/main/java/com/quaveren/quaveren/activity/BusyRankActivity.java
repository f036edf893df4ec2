/*
 * Shows a paged leaderboard of users ranked by busy score, with the current user's own rank,
 * score, avatar and group icons in a list header. Data comes from /api/user/ranking, one
 * ServerRequest at a time. Pull-down reloads from the top, and pull-up asks for the page after the
 * adapter's last rank. BusyRankDownloadCallback and BusyRankScrollListener both hold this activity
 * and receive the results and scroll events. Without account info, the activity logs out and
 * builds no views and makes no requests.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.BusyRankListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.model.BusyRankListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 忙人排行榜
 */
public class BusyRankActivity extends BaseActivity implements View.OnClickListener ,PullLayout.OnPullDownListener,PullLayout.OnPullUpListener{
	PullLayout pullLayout;
	private Button addCardButton;
	private PullableListView listView;

	BusyRankListAdapter adapter;	
	private AccountInfo accountInfo;
	
	ServerRequest httpTask;
	
	TextView emptyView;
	
	boolean firstLoad = true;
	
	private AbsListView.OnScrollListener scrollListener = new BusyRankScrollListener(this);
	
	private RequestCallback taskListener = new BusyRankDownloadCallback(this);
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busy_rank);
		// When getAccountInfo() is null, initViews never runs, so no list or listeners exist and
		// no request is made.
		if(AccountManager.getInstance().getAccountInfo() == null){
			AccountManager.getInstance().logout();
		}else{
			accountInfo = AccountManager.getInstance().getAccountInfo();
			initViews();
			loadRanking(this,0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_left_menu:
			finish();
			break;
		case R.id.btn_addcard_busyrank:
			openAddCard();
			break;
		}		
	}

	@Override
	public void onPullDown(PullLayout contentView) {
		refresh();
	}

	@Override
	public void onPullUp(PullLayout contentView) {
		// The adapter's last rank is the paging cursor. A value of 0 or below sends no lastid,
		// which fetches the first page again.
		loadMore(adapter.getLastScoreRank());
	}

	private void initViews(){
		HeaderBarController headerController = new HeaderBarController(this, findViewById(R.id.header_root_view));
		headerController.setHeader(true, getString(R.string.busy_rank_list_title), null);
		pullLayout = (PullLayout) findViewById(R.id.pulllayout_busyrank);
		addCardButton = (Button) findViewById(R.id.btn_addcard_busyrank);

		listView = (PullableListView) findViewById(R.id.listview_busyrank);
		emptyView = (TextView) findViewById(R.id.tv_no_result);
		View header = buildHeader();
		// addHeaderView is called before setAdapter, as older ListView versions require, so the
		// user's own row sits above the ranking rows.
		listView.addHeaderView(header);
		adapter = new BusyRankListAdapter(this);
		listView.setAdapter(adapter);
		
		pullLayout.setPullable(listView);
		pullLayout.setOnPullUpListener(this);
		pullLayout.setOnPullDownListener(this);
		addCardButton.setOnClickListener(this);
		
		listView.setOnScrollListener(scrollListener);
	}
	
	@SuppressLint("InflateParams")
	private View buildHeader(){
		// Inflated with no parent, so the layout's root params are dropped. The wrapping container
		// below supplies the width and margins.
		View header = LayoutInflater.from(this).inflate(R.layout.view_my_busyrank, null);
		TextView usernameView = (TextView) header.findViewById(R.id.tv_username);
		usernameView.setText(getString(R.string.busy_rank_me));
		TextView ckLevelView = (TextView) header.findViewById(R.id.tv_ck_level);
		ckLevelView.setText(AccountManager.getInstance().getVipLevelText());
		TextView rankIndexView = (TextView) header.findViewById(R.id.tv_rank_index);
		TextView busyScoreView = (TextView) header.findViewById(R.id.tv_busy_score);
		TextView rankTimeView = (TextView) header.findViewById(R.id.tv_rank_time);
		rankTimeView.setText(getString(R.string.busy_rank_time) + accountInfo.getRankTime());
		busyScoreView.setText(accountInfo.getScore());
		// The rank is shown only when getScore_rank() is positive. A rank of 0 or less shows the
		// no-rank string.
		if(accountInfo.getScore_rank() > 0){
			rankIndexView.setText(getString(R.string.busy_rank_num) +  accountInfo.getScore_rank());
		}else{
			rankIndexView.setText(getString(R.string.no_busy_rank));
		}
		// The avatar is cached in memory and on disk and drawn with 14-pixel rounded corners.
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(14)).build();
		ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), (ImageView) header.findViewById(R.id.img_usericon), imageOptions);
		LinearLayout logoContainer = (LinearLayout) header.findViewById(R.id.linear_logo_container);
		ArrayList<AccountInfo.CardInfo> iconList = accountInfo.getGoupIconList();
		// The container is cleared first, so only the icons added here are shown.
		logoContainer.removeAllViews();
		// Each icon is a 15dp square with a 5dp gap on its left.
		int logoSize = DisplayUtils.dpToPx(15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoSize, logoSize);
		lp.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
		// Group card logos take precedence. Only when that list is null or empty is a single icon
		// chosen from getSpecial_type(), and none is added if parser returns null.
		if(iconList != null && !iconList.isEmpty()){
			for(AccountInfo.CardInfo card : iconList){
				ImageView img = new ImageView(this);
				ImageLoader.getInstance().displayImage(card.getLogoUrl(), img);
				logoContainer.addView(img, lp);
			}
		}else{//特殊用户
			AccountSpecialIcon specialIcon = AccountSpecialIcon.parser(accountInfo.getSpecial_type());
			if(specialIcon != null){
				ImageView img = new ImageView(this);
				img.setImageResource(specialIcon.getIconRes());
				logoContainer.addView(img, lp);
			}
		}
		// Wrapping the header in a LinearLayout lets the 10dp bottom margin take effect, since the
		// header itself becomes a list row.
		LinearLayout container = new LinearLayout(this);
		LinearLayout.LayoutParams lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpBottom.setMargins(0, 0, 0, DisplayUtils.dpToPx(10));
		container.addView(header, lpBottom);
		return container;
	}

	/**
	 * 加载排行榜信息
	 * @param context
	 * @param lastRank
	 */
	private void loadRanking(Context context,int lastRank){
		// Cancels the previous request before starting a new one, so only one ranking request runs
		// at a time.
		ServerRequest.cancelRequest(httpTask);
		HashMap<String, String> params = new HashMap<String, String>();
		// Page size is fixed at 40, and lastid is added only for a positive rank. For example,
		// lastRank 40 sends lastid=40, while lastRank 0 sends no lastid.
		params.put("pagesize", "40");
		if(lastRank > 0){
			params.put("lastid", lastRank + "");
		}
		httpTask = new ServerRequest(context, ApiUrls.buildUrl("/api/user/ranking"), new BusyRankListModel(), params);
		httpTask.setCallback(taskListener);
		httpTask.execute();
	}
	
	private void refresh(){
		loadRanking(this,0);
	}

	void loadMore(int lastRank){
		// Passes a null context, unlike refresh(), which passes this activity.
		loadRanking(null,lastRank);
	}
	
	private void openAddCard(){
		GroupChoosenAcivity.start(this, 100);
	}
	
	public static void start(Context context){
		Intent intent = IntentUtil.createActivityIntent(context, BusyRankActivity.class, null);
		context.startActivity(intent);
	}
}
