/*
 * Renders one article card in a feed, with a cover image, title, abstract, praise and comment
 * counts, and a category tag. The card holds no item of its own. refreshContent and the click
 * handler both read whatever item the FeedInfoProvider returns at that moment. Every constructor
 * inflates the layout and looks up the child views, and that must happen before refreshContent or
 * clearView touch them. A tap anywhere on the card opens the article detail screen.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedNodeCKEssence extends LinearLayout implements OnClickListener, FeedNode {

    private ImageView bannerImage;
    private TextView tagText, nameText, abstractText, praiseCountText, commentCountText;

    private FeedInfoProvider feedInfoProvider;
    /**
     * Image options for the cover, built once per card by BitmapUtil.
     */
    private DisplayImageOptions displayOptions = BitmapUtil.defaultDisplayOptions();

    public FeedNodeCKEssence(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeCKEssence(Context context) {
        super(context);
        initViews();
    }

    public FeedNodeCKEssence(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void onClick(View v) {
        // initViews registers the card itself as its own listener, so a tap anywhere on the card
        // area arrives here.
        openArticleDetail();
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedInfoProvider) {
        this.feedInfoProvider = feedInfoProvider;
    }

    @Override
    public void refreshContent() {
        // With no provider or no item the method returns before touching any view, so the card
        // keeps whatever it showed last.
        if (feedInfoProvider == null) {
            return;
        }

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }

        // The cover loads through the ImageLoader singleton. Each count is filled into a formatted
        // string resource, so a praise count of 12 becomes the article_praise_count_tip text with
        // 12 inserted.
        ImageLoader.getInstance().displayImage(feedItemInfo.getCover(), bannerImage, displayOptions);
        nameText.setText(feedItemInfo.getTitle());
        praiseCountText.setText(getContext().getString(R.string.article_praise_count_tip,
                feedItemInfo.getPraiseCount()));
        commentCountText.setText(getContext().getString(R.string.article_comment_count_tip,
                feedItemInfo.getCommentCount()));
        tagText.setText(feedItemInfo.getCategoryName());
        // Needed because clearView hides the tag, so binding an item must make it visible again.
        tagText.setVisibility(View.VISIBLE);
        abstractText.setText(feedItemInfo.getDesc());
        // tag color and frame depend on the article category
        switch (feedItemInfo.getCategory()) {
        case 8:
            tagText.setTextColor(0xFFFEB87E);
            tagText.setBackgroundResource(R.drawable.bg_tag_frame_passenger_story);
            break;
        case 3:
            tagText.setTextColor(0xFF83FFE5);
            tagText.setBackgroundResource(R.drawable.bg_tag_frame_enjoy_life);
            break;
        case 1:
            tagText.setTextColor(0xFF3AC0FC);
            tagText.setBackgroundResource(R.drawable.bg_tag_fram_flight);
            break;
        case 2:
            tagText.setTextColor(0xFFC2B4FF);
            tagText.setBackgroundResource(R.drawable.bg_tag_frame_hoel);
            break;
        case 9:
            tagText.setTextColor(0xFFFFFFFF);
            tagText.setBackgroundResource(R.drawable.bg_tag_frame_ck_daily);
            break;
        case 10:
            tagText.setTextColor(0xFFFFFFFF);
            tagText.setBackgroundResource(R.drawable.bg_tag_frame_ck_news);
            break;
        // A category not listed above leaves the tag's text color and background unchanged. After
        // reuse these may be the ones set for an earlier item.
        default:
            break;
        }
    }

    /**
     * Blanks the card for reuse. The tag is only hidden here, and refreshContent shows it again
     * when it binds an item.
     */
    public void clearView() {
        bannerImage.setImageResource(R.drawable.colordrawable_transparent);
        nameText.setText("");
        abstractText.setText("");
        praiseCountText.setText("");
        commentCountText.setText("");
        tagText.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        // The card sets its own background, orientation and size here, so a layout that declares
        // it does not have to.
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Adds the inflated layout to the card as children. The findViewById calls below only find
        // views after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_ck_essence, this, true);
        setOnClickListener(this);

        bannerImage = (ImageView) findViewById(R.id.img_article_banner);
        nameText = (TextView) findViewById(R.id.tv_article_name);
        praiseCountText = (TextView) findViewById(R.id.tv_article_praiseCount);
        commentCountText = (TextView) findViewById(R.id.tv_article_commentCount);
        abstractText = (TextView) findViewById(R.id.tv_article_abstract);
        tagText = (TextView) findViewById(R.id.tv_article_tag);
    }

    private void openArticleDetail() {
        if (feedInfoProvider == null) {
            return;
        }

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }

        String articleId = feedItemInfo.getId();
        // An item with a null or empty id is not opened, so the tap does nothing.
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        ArticleDetailActivity.start(getContext(), articleId);
    }
}
