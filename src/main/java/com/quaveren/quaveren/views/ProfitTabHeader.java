/*
 * Builds the header of the profits tab: a search entry, an auto-scrolling banner carousel with a
 * dot indicator, and sections for profit categories, DietScence entries and the newest published
 * items, each made visible once it has data. The category and DietScence sections are filled once
 * at construction from CityListManager. refresh() starts ServerRequests for banners and for the
 * latest items. Their listeners store the results in banners and latestPublishItems, then rebind
 * the adapters. RequestCallback is told when the latest-items request ends. cancelRequests() and
 * isLoading() let the owner stop or check both requests.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.SearchDiscountActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.adapter.DietScenceListAdapter;
import com.quaveren.quaveren.adapter.LatestPublishProfitListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.model.LatestPublishProfitListModel;
import com.quaveren.quaveren.model.ProfitBannerModel;
import com.quaveren.quaveren.model.ProfitCategoryModel;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.widgets.autoscroll.AutoScrollViewPager;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 权益标签页头部视图
 */
public class ProfitTabHeader extends LinearLayout{

    ListView latestPublishList;

    GridView dietList;

    View normalProfitView;

    View dietProfitView;

    View latestPublishView;

    View feedLabelView;

    View recommendLabelView;

    private DietScenceListAdapter dietAdapter;

    private LatestPublishProfitListAdapter latestAdapter;

    private ServerRequest bannerRequest;
    private ServerRequest rightsRequest;

    public ProfitTabHeader(Context context) {
        this(context, null);
    }

    public ProfitTabHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers such as bannerAdapter, handler and both listeners run after super() and
     * before initView, so they already exist when initView attaches bannerAdapter to the pager.
     */
    public ProfitTabHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        bindCategories();
    }

    /**
     * The banner request always starts. The latest-items request is attempted once when a user is
     * present and again at the end; requestRights does not start a new request while rightsRequest
     * reports that it is running.
     */
    public void refresh() {
        requestBanners();
        if (UserManager.getInstance().getUser() != null) {
            requestRights();
        }

        // A Normal user level shows the feed label; any other level shows the recommend label
        // instead.
        if(UserManager.getInstance().getUserLevel()== UserManager.UserLevel.Normal){
            feedLabelView.setVisibility(VISIBLE);
            recommendLabelView.setVisibility(GONE);
        }else{
            feedLabelView.setVisibility(GONE);
            recommendLabelView.setVisibility(VISIBLE);
        }

        requestRights();
    }

    RequestCallback requestCallback;
    public void setOnRequestCallback(RequestCallback callback) {
        requestCallback = callback;
    }

    /**
     * Both requests are passed to ServerRequest.cancel, including before either has been created,
     * when the fields are still null.
     */
    public void cancelRequests() {
        ServerRequest.cancel(rightsRequest);
        ServerRequest.cancel(bannerRequest);
    }

    //正在加载
    public boolean isLoading(){
        return (rightsRequest!=null && rightsRequest.isRunning()) || (bannerRequest != null && bannerRequest.isRunning());
    }

    /**
     * Inflates the layout into this vertical LinearLayout, looks up the section views, fixes their
     * label texts, attaches both list adapters and wires the click targets to the browser and
     * search screens.
     */
    private void initView(){
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_profit_tab_header, this);
        latestPublishList = (ListView) ButterKnife.findById(this, R.id.recyclerview_latest_publish_profit);
        dietList = (GridView) ButterKnife.findById(this, R.id.recyclerview_diet_profit);
        normalProfitView = ButterKnife.findById(this, R.id.relative_normal_profit);
        dietProfitView = ButterKnife.findById(this, R.id.linear_diet_profit);
        latestPublishView = ButterKnife.findById(this, R.id.linear_latest_publish_profit);
        feedLabelView = ButterKnife.findById(this, R.id.linear_profit_feed_label);
        recommendLabelView = ButterKnife.findById(this, R.id.linear_recomment_profit_label);
        ((TextView) dietProfitView.findViewById(R.id.tv_dietprofit_title))
                .setText(R.string.diet_profit_label2);

        ((TextView) latestPublishView.findViewById(R.id.tv_label_text))
                .setText(R.string.profit_recomment_label);

        ((TextView) feedLabelView.findViewById(R.id.tv_label_text))
                .setText(R.string.profit_feed_label);
        ((TextView) recommendLabelView.findViewById(R.id.tv_label_text))
                .setText(R.string.profit_recomment_label);

        dietAdapter = new DietScenceListAdapter(getContext());
        dietList.setAdapter(dietAdapter);
        latestAdapter = new LatestPublishProfitListAdapter(getContext());
        latestPublishList.setAdapter(latestAdapter);

        normalProfitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.open(getContext(), ApiUrls.getUrl("/news/privilege/more"), "");
            }
        });

        dietProfitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.open(getContext(), ApiUrls.getUrl("/news/privilege/more?ispromo=1"), "");
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDiscountActivity.intent(getContext());
            }
        });
        // bannerAdapter reads the shared banners list, which starts empty, so the pager shows no
        // pages until the first banner response arrives.
        bannerPager = (AutoScrollViewPager) findViewById(R.id.viewpager_profitbanner);
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator = (CirclePageIndicator) findViewById(R.id.indicator_profitbanner);
        bannerIndicator.setViewPager(bannerPager);

        // Each banner stays for 5000 ms before the pager advances. The duration factor of 5 slows
        // the page-change animation accordingly.
        bannerPager.setInterval(5000l);
        bannerPager.setAutoScrollDurationFactor(5d);
    }

    /**
     * Reads cached city data once, during construction. Sections are only switched to VISIBLE here
     * and are never hidden again in this class.
     */
    private void bindCategories() {
        ArrayList<ProfitCategoryModel.ProfitType> profitTypes = CityListManager.getInstance().getProfitTypes();
        if (profitTypes != null && !profitTypes.isEmpty()) {
            ProfitCategoryModel.ProfitType type = null;
            for (ProfitCategoryModel.ProfitType t : profitTypes) {
                // The normal-profit section is shown only when some profit type has value 2. The
                // loop stops at the first match.
                if (t.getValue() == 2) {
                    type = t;
                    break;
                }
            }
            if (type != null) {
                normalProfitView.setVisibility(VISIBLE);
            }
        }

        // A non-empty DietScence list both reveals the section and feeds the grid adapter. A null
        // or empty list leaves the section as it is.
        ArrayList<ProfitCategoryModel.DietScence> dietScences = CityListManager.getInstance().getDietScences();
        if (dietScences != null && !dietScences.isEmpty()) {
            dietProfitView.setVisibility(VISIBLE);
            dietAdapter.setDietScences(dietScences);
            dietAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set only by rightsListener after a successful, non-empty response. It stays null until then.
     */
    ArrayList<LatestPublishProfitListModel.LatestPublishProfitItem> latestPublishItems;

    /**
     * An empty or null list leaves the section and adapter unchanged, so items from an earlier
     * load stay on screen.
     */
    final void bindLatestPublish() {
        if (latestPublishItems != null && !latestPublishItems.isEmpty()) {
            latestPublishView.setVisibility(VISIBLE);
            latestAdapter.setItems(latestPublishItems);
            latestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a new request only when none exists or the previous one is no longer running, so
     * calls made while a request runs are dropped.
     */
    private void requestRights() {
        if (rightsRequest == null || !rightsRequest.isRunning()) {
            HashMap<String, String> map = new HashMap<>();
            // The request is sent with the current POI id and a fixed type parameter of "0".
            map.put("poi", PoiManager.getInstance().getCurrentPoiId());
            map.put("type", "0");
            rightsRequest = new ServerRequest(ApiUrls.getUrl("/api/rights/newlist"), new LatestPublishProfitListModel(), map);
            rightsRequest.setListener(rightsListener);
            rightsRequest.execute();
        }
    }

    /**
     * Auto-scroll is stopped before the request. bannerListener restarts it only on a successful
     * response, so after a failure the carousel stays still.
     */
    public void requestBanners(){
        if(bannerRequest == null || !bannerRequest.isRunning()){
            bannerPager.stopAutoScroll();
            bannerRequest = new ServerRequest(ApiUrls.getUrl("/api/banner/list"), new ProfitBannerModel());
            bannerRequest.setListener(bannerListener);
            bannerRequest.execute();
        }
    }

    /**
     * The indicator's top margin becomes the given value plus 20dp, converted by DimenUtil.dpToPx.
     * For example, a value of 400 with a conversion of 40px gives a top margin of 440. The other
     * margins are kept.
     */
    private void setIndicatorLocation(int bannersTop){
        int bottomAnchor = bannersTop + DimenUtil.dpToPx(20);

        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams)bannerIndicator.getLayoutParams();
        indicatorParams.setMargins(indicatorParams.leftMargin, bottomAnchor, indicatorParams.rightMargin, indicatorParams.bottomMargin);
        bannerIndicator.setLayoutParams(indicatorParams);
    }

    /**
     * This Handler has no explicit Looper, so it uses the Looper of the thread that creates the
     * view. Message 1 refreshes the banner adapter and message 2 refreshes the indicator dots.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bannerAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                bannerIndicator.notifyDataSetChanged();
            }
        }
    };

    /**
     * On success, items are stored only when the response succeeded, has data and its item list is
     * not empty. requestCallback is notified after both success and failure.
     */
    private RequestListener rightsListener = new RequestListener() {
        @Override
        public void onServerStart() {
        }

        @Override
        public void onServerSuccess(Object model) {
            LatestPublishProfitListModel result = (LatestPublishProfitListModel)model;
            // A response with an empty list leaves the previous latestPublishItems and the adapter
            // untouched.
            if(result != null && result.isSucceed() && result.getDataResult() != null && !result.getDataResult().getItems().isEmpty()){
                latestPublishItems = result.getDataResult().getItems();
                bindLatestPublish();
            }
            // The callback fires whether or not new items were bound.
            if (requestCallback != null) {
                requestCallback.onRequestDone();
            }
        }

        @Override
        public void onServerFailure(VolleyError error) {
            if (requestCallback != null) {
                requestCallback.onRequestDone();
            }
        }
    };

    /**
     * Shared between bannerListener, which replaces the reference, and bannerAdapter, which reads
     * its size and items.
     */
    ArrayList<ProfitBannerModel.ProfitBanner> banners = new ArrayList<ProfitBannerModel.ProfitBanner>();

    private RequestListener bannerListener = new RequestListener() {
        @Override
        public void onServerStart() {}

        @Override
        public void onServerSuccess(Object model) {
            // On success, the banner list is swapped and the adapter and indicator are refreshed
            // and scheduled to refresh again, then auto-scroll resumes. The indicator is
            // repositioned even when the response did not succeed.
            ProfitBannerModel result = (ProfitBannerModel)model;
            if(result!=null && result.isSucceed()){
                // The adapter is told of the new list at once; message 1 refreshes it again.
                banners = result.getDataResult().getBannerlist();
                bannerAdapter.notifyDataSetChanged();
                //翻页小圆点
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(2);

                // Auto-scroll was stopped in requestBanners and resumes only here.
                bannerPager.startAutoScroll();
            }
            // The pager's bottom edge is taken as the anchor for the indicator's top margin.
            setIndicatorLocation(bannerPager.getBottom());
        }

        @Override
        public void onServerFailure(VolleyError error) {}
    };

    /**
     * Each page is a fresh ImageView. Its object key is the view itself, which is why
     * isViewFromObject compares by identity.
     */
    public PagerAdapter bannerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position must be within banners. The count comes from banners.size(), so the list
            // must not change without notifyDataSetChanged.
            ProfitBannerModel.ProfitBanner banner = banners.get(position);
            ImageView imageView = new ImageView(getContext());
            BitmapUtil.displayImageNoDefault(banner.getBanner(), imageView);
            container.addView(imageView);
            // The banner is stored as a tag so the shared click logic can read it back from the
            // clicked view.
            imageView.setTag(banner);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick((ProfitBannerModel.ProfitBanner)v.getTag());
                }
            });
            return imageView;
        }

        // Removes the same ImageView that instantiateItem returned as the page's object.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * The type is compared ignoring case. "privilege" and "h5" open the jump URL in the browser,
     * "topic" opens a topic by the banner's data, and an empty or other type does nothing.
     */
    final void onBannerClick(ProfitBannerModel.ProfitBanner banner) {
        String type = banner.getType();
        if(!TextUtils.isEmpty(type)){
            if("privilege".equalsIgnoreCase(type) || "h5".equalsIgnoreCase(type)){
                BrowserActivity.open(getContext(), banner.getJumpUrl(), "");
            }else if("topic".equalsIgnoreCase(type)){
                TopicDetailActivity.startById(getContext(), banner.getData());
            }
        }
    }

    /**
     * Assigned in initView. Used by requestBanners, bannerListener and setIndicatorLocation after
     * construction.
     */
    AutoScrollViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;

    /**
     * Implemented by the owner to learn that the latest-items request has finished, whether it
     * succeeded or failed.
     */
    public interface RequestCallback {
        void onRequestDone();
    }
}
