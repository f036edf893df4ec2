/*
 * Feed node that shows one featured article: banner image, title, publish time, abstract and an
 * option bar. refreshContent reads the feed through the FeedInfoProvider given to
 * setGetFeedInfoCallback, so that call must come first. reset blanks the views for reuse, and a
 * tap anywhere on the node opens the article by its id.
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

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

/**
 * 
 * 精华文章
 */
public class FeedNodeCKEssenceV2 extends LinearLayout implements View.OnClickListener, FeedNode {

	/**
	 * Banner display options taken from ImageOptions.defaultOptions.
	 */
	private DisplayImageOptions displayOptions = ImageOptions.defaultOptions();
	private FeedInfoProvider feedCallback;
	private ImageView banner;
	private TextView titleView;
	private TextView abstractView;
	private FeedNodeOptionBar optionBar;
	private TextView timeView;

	public FeedNodeCKEssenceV2(Context context) {
		super(context);
		initViews();
	}

	public FeedNodeCKEssenceV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedNodeCKEssenceV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
    @Override
    public void refreshContent() {
    	// Without a provider or a feed nothing changes, so the old content stays until reset.
    	if (feedCallback == null) return;
    	
    	FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();
    	if (feedItemInfo == null) return;
    	
        ImageLoader.getInstance().displayImage(feedItemInfo.getCover(), banner, displayOptions);
        titleView.setText(feedItemInfo.getTitle());
        // createTime is in seconds, and the long literal 1000l makes the product a long. For
        // example, 1,500,000,000 s becomes 1,500,000,000,000 ms.
        Date date = new Date(feedItemInfo.getCreateTime() * 1000l);
        timeView.setText(DateUtil.formatDate(date));
        abstractView.setText(feedItemInfo.getDesc());
        optionBar.refreshContent();
    }

    public void reset() {
        banner.setImageResource(R.drawable.colordrawable_transparent);

        titleView.setText("");
        timeView.setText("");
        abstractView.setText("");
        // Of the option bar, only its praise view is reset here.
        optionBar.resetPraiseView();
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedCallback) {
        this.feedCallback = feedCallback;
        // The option bar gets the same provider, so both read the same feed.
        optionBar.setGetFeedInfoCallback(feedCallback);
    }


	private void initViews() {

		this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Inflated with attachToRoot true, so the layout's views become children of this node and
		// the findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_feed_ck_essence_v2, this, true);
		this.setOnClickListener(this);

		banner = (ImageView) findViewById(R.id.img_article_banner);
		titleView = (TextView) findViewById(R.id.tv_article_name);
		timeView = (TextView) findViewById(R.id.tv_news_publish_timestamp);
		abstractView = (TextView) findViewById(R.id.tv_article_abstract);
		optionBar = (FeedNodeOptionBar) findViewById(R.id.feed_node_option_bar);
	}
    
    private void openArticle() {

        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();
            if (feedItemInfo != null) {
                String articleId = feedItemInfo.getId();
                // The article opens only with a non-empty id; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(articleId)) {
                	ArticleDetailActivity.start(getContext(), articleId);
                }
            }
        }
    }

	@Override
	public void onClick(View v) {
		openArticle();
	}
    
}
