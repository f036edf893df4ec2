/*
 * Vertical header for an article detail screen. It inflates a fixed layout, then fills in title,
 * counts, cover image, date, category badge, description, tags and the parsed article body from an
 * ArticleDetailInfo. Callers pass the model to setData and then call refreshViews; setData alone
 * changes nothing on screen. The body is parsed by an ArticleParseLoader that reports to an
 * ArticleDetailHandler bound to this view, and is shown in an inner ListView through
 * ArticleParseAdapter. Tab clicks go to a HeaderClickListener, and size changes report the height
 * through a MeasureCallback.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.article.ArticleParseAdapter;
import com.quaveren.quaveren.article.ArticleParseLoader;
import com.quaveren.quaveren.article.ArticleSpans;
import com.quaveren.quaveren.model.ArticleDetailModel;
import com.quaveren.quaveren.util.DateUtils;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 干货详情头部视图
 * 
 */
public class ArticleDetailHeader extends LinearLayout implements View.OnClickListener {
	private TextView titleView;
	private TextView tagsView;
	private TextView createTimeView;
	private TextView descView;
	private TextView categoryView;
	
	private ImageView bannerView;
	private Button praiseButton;
	private Button commentButton;
	private View praiseIndicator;
	private View commentIndicator;
	private ArticleParseLoader contentLoader;
	ListView listView;
	ArticleParseAdapter parseAdapter;
	/**
	 * Receives the content loader's messages; initViews passes it to ArticleParseLoader.
	 */
	private Handler handler;
	HeaderClickListener headerClickListener;
	private FeedDetailHeader.MeasureCallback measureCallback;
	/**
	 * Held until refreshViews. While it is null, refreshViews does nothing.
	 */
	private ArticleDetailModel.ArticleDetailInfo detailInfo;

	/**
	 * Every constructor inflates the layout right away, so the child views exist before any setter
	 * is called.
	 */
	public ArticleDetailHeader(Context context) {
		super(context);
		initViews();
	}

	public ArticleDetailHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ArticleDetailHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public void setOnHeaderClickListener(HeaderClickListener headerClickListener) {
		this.headerClickListener = headerClickListener;
	}
	
	public void setOnMeasureHeightCallback(FeedDetailHeader.MeasureCallback measureCallback) {
		this.measureCallback = measureCallback;
	}
	
	/**
	 * Only stores the model; refreshViews applies it.
	 */
	public void setData(ArticleDetailModel.ArticleDetailInfo detailInfo) {
		this.detailInfo = detailInfo;
	}
	
	public void refreshViews() {
		if(detailInfo != null) {
			titleView.setText(detailInfo.getTitle());
			// Button text is the localized label, a space, then the count. For example, a count of
			// 12 gives the label followed by " 12". updateCommentCount and updatePraiseCount build
			// the same form.
			commentButton.setText(getContext().getString(R.string.comment) + " " + detailInfo.getCommentCount());
			praiseButton.setText(getContext().getString(R.string.praise) + " " + detailInfo.getPraiseCount());
			ImageLoader.getInstance().displayImage(detailInfo.getCover(), bannerView);
			String createTime = detailInfo.getCreateTime();
			// Cuts the server timestamp down to a date. When the result is empty, the previous
			// date text stays on screen.
			createTime = DateUtils.formatDateString(createTime, 
					"yyyy-MM-dd HH:mm:ss", "yyy-MM-dd");
			if(TextUtils.isEmpty(createTime) == false) {
				createTimeView.setText(createTime);
			}
			categoryView.setText(detailInfo.getCategoryName());
			// Category codes 1, 2, 3 and 8 each get their own text color and frame. Any other code
			// keeps the color and background the view already had.
			switch(detailInfo.getCategory()) {
				case 1:{
					categoryView.setTextColor(0xff3ac0fc);
					categoryView.setBackgroundResource(R.drawable.bg_tag_fram_flight);
					break;
				}case 2:{
					categoryView.setTextColor(0xffc2b4ff);
					categoryView.setBackgroundResource(R.drawable.bg_tag_frame_hoel);
					break;
				}case 3:{
					categoryView.setTextColor(0xff83ffe5);
					categoryView.setBackgroundResource(R.drawable.bg_tag_frame_enjoy_life);
					break;
				}case 8:{
					categoryView.setTextColor(0xfffeb87e);
					categoryView.setBackgroundResource(R.drawable.bg_tag_frame_passenger_story);
					break;
				}
			}
			descView.setText(detailInfo.getDesc());
			/*
			 * 标签
			 */
			ArrayList<String> tags = detailInfo.getTags();
			// Each non-empty tag appears as "#tag " styled by ArticleSpans. A null or empty list
			// leaves the earlier tags text unchanged.
			if(tags != null && tags.isEmpty() == false) {
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				for(String tag : tags) {
					if(TextUtils.isEmpty(tag) == false) {
						ssb.append(ArticleSpans.tagText("#" + tag + " "));
					}
				}
				tagsView.setText(ssb);
			}
			/*
			 * 内容
			 */
			contentLoader.load(detailInfo.getContent());
		}
	}
	
	/**
	 * Order matters here. The layout must be inflated before any findViewById, and the handler
	 * must exist before the loader is built with it.
	 */
	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.transparent));
		//此处布局需要为view_article_detail_content
		LayoutInflater.from(getContext()).inflate(R.layout.view_article_detail_content, this, true);
		bannerView = (ImageView) findViewById(R.id.img_banner_articleDetail);
		titleView = (TextView) findViewById(R.id.tv_title_articleDetail);
		createTimeView = (TextView) findViewById(R.id.tv_createtime_articleDetail);
		descView = (TextView) findViewById(R.id.tv_desc_articleDetail);
		categoryView = (TextView) findViewById(R.id.tv_category_articleDetail);
		tagsView = (TextView) findViewById(R.id.tv_tags_articleDetail);
		//内容list
		listView = (ListView) findViewById(R.id.listview);
		parseAdapter = new ArticleParseAdapter(getContext());
		listView.setAdapter(parseAdapter);
		handler = new ArticleDetailHandler(this);
		ArticleDetailScrollListener scrollListener = new ArticleDetailScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		
		contentLoader = new ArticleParseLoader(getContext(), handler);
		//抽出TAB的View
		View switchView = findViewById(R.id.view_praise_comment_switchbar);
		// The tab buttons and indicators are looked up inside the switch bar, not in the whole
		// header.
		this.commentButton = (Button) switchView.findViewById(R.id.btn_show_comment_list);
		this.praiseButton = (Button) switchView.findViewById(R.id.btn_show_praise_list);
		this.praiseIndicator = switchView.findViewById(R.id.view_praise_blue_bottom);
		this.commentIndicator = switchView.findViewById(R.id.view_comment_blue_bottom);
		
		commentButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
	}

	/**
	 * Swaps the text colors of the two tab buttons and which indicator bar is visible;
	 * showPraiseTab does the opposite.
	 */
	public void showCommentTab() {
		commentButton.setTextColor(getResources().getColor(R.color.F));
		praiseButton.setTextColor(getResources().getColor(R.color.C));
		praiseIndicator.setVisibility(View.VISIBLE);
		commentIndicator.setVisibility(View.GONE);
	}
	
	public void showPraiseTab() {
		commentButton.setTextColor(getResources().getColor(R.color.C));
		praiseButton.setTextColor(getResources().getColor(R.color.F));
		commentIndicator.setVisibility(View.VISIBLE);
		praiseIndicator.setVisibility(View.GONE);
	}

	public void updatePraiseCount(int count) {
		praiseButton.setText(getContext().getString(R.string.praise) + " " + count);
	}
	
	public void updateCommentCount(int count) {
		commentButton.setText(getContext().getString(R.string.comment) + " " + count);
	}
	
	/**
	 * Only the two tab buttons use this listener. If no HeaderClickListener is set, the click is
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_show_comment_list:{
				if(headerClickListener != null) {
					headerClickListener.onCommentListClick();
				}
				break;
			}
			case R.id.btn_show_praise_list:{
				if(headerClickListener != null) {
					headerClickListener.onPraiseListClick();
				}
				break;
			}
		}
	}

	public interface HeaderClickListener {
		void onExtraTabClick();
		void onPraiseListClick();
		void onCommentListClick();
	}

	/**
	 * Reports the measured height on every size change, for example when the cover or the body
	 * grows after loading. Nothing is reported if no callback is set.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AppLogger.debug("onSizeChanged h = " + h);
		if(null != measureCallback){
			measureCallback.onHeightMeasured(getMeasuredHeight());
		}
	}
}
