/*
 * A feed-card section showing a shop's logo, name with branch, a count of people who have been
 * there, and its distance. It gets its data through a FeedInfoProvider: refreshContent asks the
 * provider for the feed item, parses the item's subject JSON into a FeedShopModel and fills the
 * views. An empty subject hides the whole section. A click first requires login, then opens the
 * shop's jump URL in a browser with shop_id appended, or the feed detail screen when there is no
 * jump URL and the view is active.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.FeedDetailActivityV2;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedShopModel;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.util.ImageOptions;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.lib.server.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Feed卡片内容区-店铺信息
 */
public class FeedNodeShop extends LinearLayout implements View.OnClickListener, FeedNode {

	//Logo图标
	private ImageView logoView;
	//店铺名称
	private TextView nameView;
	//跟多少人在这里有:口碑
	private TextView experienceView;
	//距离多远
	private TextView distanceView;
	/**
	 * Built once in initViews; the shop placeholder is shown both while loading and on failure.
	 */
	private DisplayImageOptions imageOptions;
	/**
	 * Last successfully parsed shop, read by onClick; if parsing throws, the previous model stays
	 * in place.
	 */
	private FeedShopModel shopModel;
	//定义是否可点击的标志
	private boolean active = true;

	/**
	 * Must be set before refreshContent does anything; onClick also reads it on the feed-detail
	 * path.
	 */
	private FeedInfoProvider feedCallback;

	/**
	 * Only gates opening the feed detail; the jump-URL path ignores it.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The other two constructors chain here, so initViews runs exactly once whichever one is used.
	 */
	public FeedNodeShop(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public FeedNodeShop(Context context) {
		this(context, null);
	}

	public FeedNodeShop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		imageOptions = ImageOptions.withDefaults(R.drawable.default_avatar_shop, R.drawable.default_avatar_shop);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LayoutInflater.from(getContext()).inflate(R.layout.view_feed_node_shop, this, true);
		// The whole section is the click target, not a single child view.
		setOnClickListener(this);
		logoView = (ImageView) findViewById(R.id.img_shop_logo);
		nameView = (TextView) findViewById(R.id.tv_shop_name);
		experienceView = (TextView) findViewById(R.id.tv_experience_count);
		distanceView = (TextView) findViewById(R.id.tv_distance);
	}

	private void bindShop() {
        // With no provider or no feed item, the views keep whatever they showed before.
        if(feedCallback!=null){
            FeedListModel.FeedItemInfo itemInfo=feedCallback.getFeedInfo();
            if(itemInfo!=null){
                String subjectStr = itemInfo.getSubject();
                // A null or empty subject hides the section; a non-empty one makes it visible
                // again before binding.
                if (TextUtils.isEmpty(subjectStr)) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                    // Any exception while parsing or binding is logged; views already set before
                    // the failure keep their new values.
                    try {
                        shopModel = JSON.parseObject(subjectStr, FeedShopModel.class);
                        //Logo
                        ImageLoader.getInstance().displayImage(shopModel.getLogo(), logoView, imageOptions);
                        //名字及分店名字
                        String branchName = TextUtils.isEmpty(shopModel.getBranchName()) ? "" : "(" + shopModel.getBranchName() + ")";
                        // Branch is wrapped in parentheses and appended, e.g. name "Cafe" and
                        // branch "East" give "Cafe(East)"; no branch gives just "Cafe".
                        nameView.setText(shopModel.getName() + branchName);
                        //多少人涟过
                        int count = shopModel.getUserCount();
                        // Zero or negative counts use the dedicated zero text instead of the
                        // formatted count.
                        if (count <= 0) {
                            experienceView.setText(R.string.experience_count_zero_desc);
                        } else {
                            experienceView.setText(getContext().getString(R.string.experience_count_desc, count));
                        }
                        //距离多远
                        distanceView.setText(DistanceUtils.formatDistance(shopModel.getDistance()));
                    } catch (Exception ex) {
                        Logger.error("feed node hotel", ex.getCause());
                    }

                }
            }
        }

	}

	@Override
	public void refreshContent() {
		bindShop();
	}

	@Override
	public void setGetFeedInfoCallback(FeedInfoProvider callback) {
		feedCallback = callback;

	}

	@Override
	public void onClick(View v) {
        if(!UserManager.checkLogin(getContext())){
            return;
        }
		// Falls back to the feed detail when nothing has been parsed yet or the shop has no jump
		// URL.
		if (shopModel == null || TextUtils.isEmpty(shopModel.getJumpUrl()))
		{
			if (active)
			{
				FeedDetailActivityV2.openWithFeed(getContext(), feedCallback.getFeedInfo());
			}
		} 
		else
		{
			String shopId = shopModel.getId();
			// appendQueryParameter encodes the id and adds it after any query the jump URL already
			// has.
			Uri uri = Uri.parse(shopModel.getJumpUrl()).buildUpon().appendQueryParameter("shop_id", shopId ).build();
			BrowserActivity.open(getContext(), uri.toString(), shopModel.getName());
		}

	}

}
