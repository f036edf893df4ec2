/*
 * Home-screen header that inflates a banner layout, binds its views, and fills them from two
 * server requests: greet data (city, weather, hotel or airport, nearby flag) and a topic list
 * shown in an auto-scrolling pager. updateBanners picks which sections show from the login state
 * and whether the account has a bound membership card; it runs at construction and again each time
 * greet data is applied. Red dots on the level and busy-score entries come from RedDotState:
 * EventBus events set them while the view is attached, and clicks clear them. A share panel
 * appears through setSharedFeed and hides after a share, on close, or through clearSharedFeed.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.activity.HotFeedActivity;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.activity.NearbyQuaverenActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.activity.ProfitSearchActivity;
import com.quaveren.quaveren.activity.RegistActivity;
import com.quaveren.quaveren.activity.TopicListActivity;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.prefs.RedDotState;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.model.UserHomeModel;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.WeatherUtil;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.widgets.autoscroll.AutoScrollViewPager;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.ResponseObject;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class GreetViewV2 extends LinearLayout implements View.OnClickListener{
    @BindView(R.id.layout_city)
    LinearLayout layoutCity;
    @BindView(R.id.tv_cityname)
    TextView tvCityname;
    @BindView(R.id.tv_temp_weather)
    TextView tvTempWeather;
    @BindView(R.id.tv_home_date)
    TextView tvHomeDate;
    @BindView(R.id.layout_level)
    LinearLayout layoutLevel;
    @BindView(R.id.iv_home_level)
    ImageView ivHomeLevel;
    @BindView(R.id.tv_home_level_desc)
    TextView tvHomeLevelDesc;
    @BindView(R.id.tv_busyrank_score)
    TextView tvBusyrankScore;
    @BindView(R.id.layout_recomend_right)
    LinearLayout layoutRecomendRight;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.iv_greet_profit_1)
    ImageView ivGreetProfit1;
    @BindView(R.id.iv_greet_profit_2)
    ImageView ivGreetProfit2;
    @BindView(R.id.iv_greet_profit_3)
    ImageView ivGreetProfit3;
    @BindView(R.id.layout_visitor_mode_banner)
    LinearLayout layoutVisitorModeBanner;
    @BindView(R.id.tv_banner_login)
    TextView tvBannerLogin;
    @BindView(R.id.tv_banner_regist)
    TextView tvBannerRegist;
    @BindView(R.id.tv_home_subtitle)
    TextView tvHomeSubtitle;
    @BindView(R.id.layout_bindcard_banner)
    LinearLayout layoutBindcardBanner;
    @BindView(R.id.tv_banner_auth_membership)
    TextView tvBannerAuthMembership;
    @BindView(R.id.indicator_homebanner)
    CirclePageIndicator indicatorHomebanner;
    @BindView(R.id.viewpager_homebanner)
    AutoScrollViewPager viewpagerHomebanner;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;
    @BindView(R.id.iv_share_wxfriends)
    ImageView ivShareWxfriends;
    @BindView(R.id.iv_share_wx)
    ImageView ivShareWx;
    @BindView(R.id.iv_share_wb)
    ImageView ivShareWb;
    @BindView(R.id.iv_share_close)
    ImageView ivShareClose;
    @BindView(R.id.home_content_recommend)
    LinearLayout homeContentRecommend;
    @BindView(R.id.view_nearby_changer)
    LinearLayout viewNearbyChanger;
    @BindView(R.id.view_hot_share_feed)
    LinearLayout viewHotShareFeed;
    @BindView(R.id.view_nearby_profit)
    LinearLayout viewNearbyProfit;
    @BindView(R.id.layout_banner_topic)
    RelativeLayout layoutBannerTopic;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.divider_banner_level)
    View dividerBannerLevel;
    @BindView(R.id.view_more_topic)
    LinearLayout viewMoreTopic;
    @BindView(R.id.iv_home_level_reddot)
    ImageView ivLevelReddot;
    @BindView(R.id.layout_busyscore)
    LinearLayout layoutBusyscore;
    @BindView(R.id.iv_busyrank_score_reddot)
    ImageView ivBusyScoreReddot;
    float scrollOffset = 0;
    /**
     * Feed offered in the share panel; hideShare and clearSharedFeed reset it to null, while the
     * share buttons hide the panel but keep it.
     */
    private FeedListModel.FeedItemInfo sharedFeed;
    /**
     * Latest greet request; the callback compares identity against it so replies from a replaced
     * request are ignored.
     */
    private ServerRequest greetRequest;
    private ServerRequest topicRequest;
    private int requestCode = 0;
    /**
     * Set only by the Fragment constructor; stays null for views built from XML or a plain
     * Context, in which case the register banner does nothing.
     */
    private Fragment fragment;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Skips all loading while a greet request is still in flight, topics included. Topics are only
     * requested for logged-in users, so visitors keep whatever the pager already holds.
     */
    public void refresh(){
        if (greetRequest == null || !greetRequest.isLoading()) {
            loadGreet();
            if (UserManager.isLogin()){
                loadTopics();
            }
        }
    }

    /**
     * Copied from the last applied greet info in setExtraInfoView; stays false until a greet reply
     * arrives for a logged-in account.
     */
    private boolean nearby = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_level:
                // The persisted flag is cleared and the dot redrawn before leaving, so the dot is
                // already gone when the user returns.
                RedDotState.setLevelDotShown(false);
                refreshLevelDot();
                MyProfitsActivity.start(getContext());
                // 首页权益入口
                Analytics.track(getContext(), "click_home_card");
                break;
            case R.id.tv_busyrank_score:
                RedDotState.setBusyScoreDotShown(false);
                refreshBusyDot();
                BusyRankActivity.start(getContext());
                break;
            case R.id.view_nearby_changer:
                // 附近改客
                NearbyQuaverenActivity.start(getContext());
                // 首页顶部广告banner（附近改客、热门分享、附近优惠）
                Analytics.track(getContext(), "click_home_banner_nearby");
                break;
            case R.id.view_nearby_profit:
                // With nearby set, the search is filtered by whatever city text is on screen,
                // which may be a fallback such as the account's living city rather than the server
                // city.
                if (nearby) {
                    ProfitSearchActivity.startWithFilters(getContext(), tvCityname.getText().toString(), "", true);
                } else {
                    MyProfitsActivity.start(getContext());
                }
                break;
            case R.id.view_hot_share_feed:
                // 热门分享
                HotFeedActivity.start(getContext());
                Analytics.track(getContext(), "click_index_hot_share");
                break;
            case R.id.view_more_topic:
                TopicListActivity.start(getContext());
                // 发现页点击话题广场按钮
                Analytics.track(getContext(), "click_discovery_topics");
                break;
            // Each share button hides the panel but leaves sharedFeed set, unlike the close
            // button, which also drops the feed.
            case R.id.iv_share_wx:
                shareTo(com.quaveren.quaveren.dialog.ShareDialog.ShareChannel.WXFRIEND);
                layoutShare.setVisibility(GONE);
                break;
            case R.id.iv_share_wxfriends:
                shareTo(com.quaveren.quaveren.dialog.ShareDialog.ShareChannel.WXTIMELINE);
                layoutShare.setVisibility(GONE);
                break;
            case R.id.iv_share_wb:
                shareTo(com.quaveren.quaveren.dialog.ShareDialog.ShareChannel.SINAWB);
                layoutShare.setVisibility(GONE);
                break;
            case R.id.iv_share_close:
                hideShare();
                break;
            case R.id.tv_banner_login:
                LoginActivity.launch(getContext(), 0);
                break;
            case R.id.tv_banner_regist:
                // Registration is started for a result from the fragment's activity, so this
                // banner only works when the view was built with the Fragment constructor.
                if (fragment != null)
                    RegistActivity.startForResult(fragment.getActivity(), 0);
                break;
            case R.id.tv_banner_auth_membership:
                GroupChoosenAcivity.start(getContext());
                break;
            case R.id.tv_detail:
                if (nearby) {
                    ProfitSearchActivity.startWithFilters(getContext(), tvCityname.getText().toString(), "", true);
                } else {
                    MyProfitsActivity.start(getContext());
                }
                break;
        }
    }

    /**
     * 分享到各平台
     * @param target
     **/
    private void shareTo(com.quaveren.quaveren.dialog.ShareDialog.ShareChannel target) {
        // Failure is shown as a toast when no feed is held.
        if (sharedFeed == null) {
            ToastUtil.show(R.string.share_result_failure);
        }

        // Casts the context to Activity, so the view must be created with an Activity context for
        // sharing to work.
        FeedShareHelper.getInstance().shareFeed((Activity) getContext(), sharedFeed, target);
    }
    
    /**
     * Every constructor ends in initView, so all bound fields and the pager are ready once
     * construction returns.
     */
    public GreetViewV2(Context context) {
        super(context);
        initView();
    }

    public GreetViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GreetViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Uses the fragment's activity as context; the fragment must already be attached, or
     * getActivity gives no context to build with.
     */
    public GreetViewV2(Fragment fragment){
        super(fragment.getActivity());
        this.fragment = fragment;
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadGreet();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The EventBus used here delivers events to the methods named onEventMainThread on the
        // main thread, so the red-dot handlers below only run between this call and the unregister
        // in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    /**
     * 从视窗口脱离的时候调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow; after this, no more busy-dot events
        // reach the view. The current greet request is cancelled too.
        EventBus.getDefault().unregister(this);
        ServerRequest.cancel(greetRequest);
    }

    private void initView() {
        // Inflated without attaching, bound against topView so lookups search the inflated tree,
        // then added as this layout's only child.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_banner_v2, this, false);
        ButterKnife.bind(this, topView);
        addView(topView);

        // The indicator reads the pager's adapter, so the adapter is set on the pager before
        // setViewPager is called.
        topicAdapter = new HomeTopicPagerAdapter();
        viewpagerHomebanner.setAdapter(topicAdapter);
        indicatorHomebanner.setViewPager(viewpagerHomebanner);
        // Pages advance every 5000 ms.
        viewpagerHomebanner.setInterval(5000);
        // Keeps up to three pages on each side alive; with at most five pages, all of them stay in
        // memory while the middle page is shown.
        viewpagerHomebanner.setOffscreenPageLimit(3);
        viewpagerHomebanner.setSlideBorderMode(2);
        viewpagerHomebanner.setBorderAnimation(false);
        viewpagerHomebanner.setAutoScrollDurationFactor(5.0);

        layoutLevel.setOnClickListener(this);
        tvBusyrankScore.setOnClickListener(this);
        viewNearbyChanger.setOnClickListener(this);
        viewHotShareFeed.setOnClickListener(this);
        viewNearbyProfit.setOnClickListener(this);
        viewMoreTopic.setOnClickListener(this);
        tvBannerLogin.setOnClickListener(this);
        tvBannerRegist.setOnClickListener(this);
        tvBannerAuthMembership.setOnClickListener(this);
        ivShareClose.setOnClickListener(this);
        ivShareWxfriends.setOnClickListener(this);
        ivShareWx.setOnClickListener(this);
        ivShareWb.setOnClickListener(this);
        // Runs once at construction so section visibility matches the current login state before
        // any reply arrives.
        updateBanners();
    }

    /**
     * Replies are applied only if they belong to the current greetRequest. On failure the cached
     * home info from UserManager is shown instead. A network error leaves the views as they are.
     */
    private ApiCallback homeCallback = new ApiCallback() {
        @Override
        public void onSuccess(ServerRequest request, ResponseObject response) {
            if (request == greetRequest) {
                applyUserHome(((UserHomeModel.HomeResponse) response).info);
            }
        }

        @Override
        public void onFailure(ServerRequest request, ResponseObject response) {
            if (request == greetRequest) {
                applyUserHome(UserManager.getInstance().getUserHomeInfo());
            }
        }

        @Override
        public void onNetError(ServerRequest request, int errCode) {

        }
    };

    /**
     * 请求主页的greet数据
     */
    private void loadGreet() {
        // Cancels the previous request so at most one greet request is in flight and the identity
        // checks in homeCallback stay meaningful.
        ServerRequest.cancel(greetRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("poi", PoiManager.getInstance().getPoiId());
        greetRequest = new ServerRequest(ApiUrls.build("/api/home/greet"), new UserHomeModel(), params);
        greetRequest.setCallback(homeCallback);
        greetRequest.execute();
    }

    /**
     * 加载home的greet数据
     *
     * @param userHomeInfo 主页信息
     */
    private void applyUserHome(UserHomeModel.UserHomeInfo userHomeInfo) {
        // A null info, as the failure path can give, leaves every view unchanged.
        if (userHomeInfo != null) {
            AccountInfo userInfo = UserManager.getInstance().getAccount();
            updateBanners();
            // City fallback: the server city first, else the account's living city, else the
            // location-error string for a visitor.
            if (!TextUtils.isEmpty(userHomeInfo.getCity())) {
                tvCityname.setText(userHomeInfo.getCity());
            } else {
                if (userInfo != null) {
                    tvCityname.setText(userInfo.getExtralInfo().getLiving());
                } else {
                    tvCityname.setText(R.string.locaton_error);
                }
            }
            // Stores the raw server value, which can be empty even when a fallback city is on
            // screen.
            QuaverenApplication.city = userHomeInfo.getCity();

            // 天气
            if (userHomeInfo.getWeather() != null
                    && !TextUtils.isEmpty(userHomeInfo.getWeather().getWeather())) {
                // One decimal with the default locale, e.g. a temperature of 23.46 becomes "23.5℃"
                // (a comma may replace the dot in some locales).
                tvTempWeather.setText(String.format(Locale.getDefault(), "%.1f", userHomeInfo.getWeather().getTemp()) + "℃");
                Integer weatherIcon = WeatherUtil.getWeatherIcon(userHomeInfo.getWeather().getWeather());
                // When no icon matches, the drawable from a previous apply stays in place.
                if (weatherIcon != null) {
                    tvTempWeather.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(weatherIcon), null);
                }
            } else {
                tvTempWeather.setText("");
                tvTempWeather.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // Date and time come from the device clock at the moment of applying, not from the
            // server reply.
            Date time = new Date(System.currentTimeMillis());
            tvHomeDate.setText(DateUtil.formatDate(time) + " " + DateUtil.formatTime(time));

            // Dots and location info are only updated for a logged-in account. hasNewRights can
            // only switch the level dot on; clicking the level entry switches it off.
            if (userInfo != null) {
                if (userHomeInfo.isHasNewRights()) {
                    RedDotState.setLevelDotShown(true);
                }
                refreshLevelDot();
                setExtraInfoView(userHomeInfo);
            }
        }
    }

    // 更新广告条
    public void updateBanners() {
        if (!UserManager.isLogin()) {
            homeContentRecommend.setVisibility(GONE);
        } else {
            // 已登录
            homeContentRecommend.setVisibility(VISIBLE);
        }
        AccountInfo userInfo = UserManager.getInstance().getAccount();
        // Three states: a visitor, an account without a membership card, and an account with one.
        // The score and level checks below can still override the section visibility chosen here.
        if (userInfo == null) {
            // vistor
            homeContentRecommend.setVisibility(GONE);
            layoutVisitorModeBanner.setVisibility(VISIBLE);
            layoutBindcardBanner.setVisibility(GONE);
            layoutLevel.setVisibility(GONE);
            layoutBusyscore.setVisibility(GONE);
            layoutBannerTopic.setVisibility(GONE);
            tvHomeSubtitle.setVisibility(VISIBLE);
        } else {
            if (!UserManager.isBindCard(userInfo)) {
                // no membership card
                homeContentRecommend.setVisibility(GONE);
                layoutVisitorModeBanner.setVisibility(GONE);
                layoutBindcardBanner.setVisibility(VISIBLE);
                layoutLevel.setVisibility(GONE);
                layoutBusyscore.setVisibility(GONE);
                layoutBannerTopic.setVisibility(GONE);
                tvHomeSubtitle.setVisibility(VISIBLE);
            } else {
                // membership has bind
                homeContentRecommend.setVisibility(VISIBLE);
                layoutVisitorModeBanner.setVisibility(GONE);
                layoutBindcardBanner.setVisibility(GONE);
                layoutLevel.setVisibility(VISIBLE);
                layoutBusyscore.setVisibility(VISIBLE);
                layoutBannerTopic.setVisibility(VISIBLE);
                tvHomeSubtitle.setVisibility(GONE);
            }
            // A positive score shows the busy-score row even for an account without a card. Scores
            // from 1 to 499 show the label followed by a space, because formatScore returns an
            // empty string for them.
            int score = NumberParser.parseScore(userInfo.getScore());
            if (score > 0) {
                layoutBusyscore.setVisibility(VISIBLE);
                tvBusyrankScore.setText(getContext().getString(R.string.busy_point) + " " + formatScore(score));
            } else {
                layoutBusyscore.setVisibility(GONE);
                tvBusyrankScore.setText("");
            }
            // The divider only shows when the score text is non-empty; a score of 0 gives "" and
            // hides it.
            dividerBannerLevel.setVisibility(TextUtils.isEmpty(tvBusyrankScore.getText()) ? GONE : VISIBLE);
            refreshLevelDot();
            refreshBusyDot();
            tvHomeLevelDesc.setText(UserManager.getInstance().getLevelDesc());
            // showLevelIcon decides the final visibility of the level row, overriding the branch
            // above.
            if (UserManager.getInstance().showLevelIcon(ivHomeLevel)) {
                layoutLevel.setVisibility(VISIBLE);
            } else {
                layoutLevel.setVisibility(GONE);
            }
        }
    }

    /**
     * Examples: 499 gives "", 9999 gives "9999", 12500 becomes 1.25 and is passed to
     * NumberParser.formatFloat before "w", and 125000 becomes "12w" because integer division drops
     * the remainder.
     */
    public String formatScore(int score) {
        if (score < 500) {
            return "";
        } else if (score < 10000) {
            // 500-9999, 展示成4位数--9999
            return score + "";
        } else if (score < 100000) {
            // 10000-99999展示成以w为单位的小数
            float scoref = (float) score / 10000;
            return NumberParser.formatFloat(scoref) + "w";
        } else { // 10w以上，12.5----12w
            return (score / 10000) + "w";
        }
    }

    private void setExtraInfoView(UserHomeModel.UserHomeInfo extraInfo) {
        //检查酒店机场名称，酒店优先
        if (extraInfo.getHotel() != null && !TextUtils.isEmpty(extraInfo.getHotel().getName())) {
            UserHomeModel.Hotel hotel = extraInfo.getHotel();
            tvLocation.setVisibility(VISIBLE);
            tvLocation.setText(hotel.getName());
        } else if (extraInfo.getAirport() != null && !TextUtils.isEmpty(extraInfo.getAirport().getName())) {
            tvLocation.setVisibility(VISIBLE);
            tvLocation.setText(extraInfo.getAirport().getName());
        } else {
            tvLocation.setVisibility(GONE);
        }

        // This flag picks both the tvDetail label and where the profit entries in onClick lead.
        nearby = extraInfo.isNearby();
        if (nearby) {
            tvDetail.setText(R.string.nearby_profit);// 附近优惠
        } else {
            tvDetail.setText(R.string.all_profit);// 全部优惠
        }
    }

    public void setSharedFeed(FeedListModel.FeedItemInfo sharedFeed) {
        this.sharedFeed = sharedFeed;
        // Only shows the panel; it is hidden again by a share button, the close button, hideShare
        // or clearSharedFeed.
        layoutShare.setVisibility(VISIBLE);
    }

    public void hideShare() {
        sharedFeed = null;
        layoutShare.setVisibility(GONE);
    }

    /**
     * An empty id does nothing. Otherwise the panel is hidden when no feed is held, or when the
     * given id ends with the held feed's id, e.g. "abc123" matches a feed with id "123".
     */
    public void clearSharedFeed(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            if (sharedFeed == null || feedId.endsWith(sharedFeed.getId())) {
                sharedFeed = null;
                layoutShare.setVisibility(GONE);
            }
        }
    }


    private void refreshBusyDot() {
        // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift when the
        // dot toggles.
        ivBusyScoreReddot.setVisibility(RedDotState.isBusyScoreDotShown() ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshLevelDot() {
        ivLevelReddot.setVisibility(RedDotState.isLevelDotShown() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * This and the three handlers below do the same thing: the persisted flag is set first, so the
     * dot also survives a rebuild of this view, and then it is redrawn.
     */
    public void onEventMainThread(ApiEvents.UpvoteClickEvent upvoteClickEvent) {
        // 「点赞」行为首页新的繁忙积分Dot显示
        RedDotState.setBusyScoreDotShown(true);
        refreshBusyDot();
    }

    public void onEventMainThread(ApiEvents.CommentSuccessEvent commentSuccessEvent) {
        //「回复」行为首页新的繁忙积分Dot显示
        RedDotState.setBusyScoreDotShown(true);
        refreshBusyDot();
    }

    public void onEventMainThread(ApiEvents.FeedPublishSuccessEvent feedPublishSuccessEvent) {
        // 「发分享」行为首页新的繁忙积分Dot显示
        RedDotState.setBusyScoreDotShown(true);
        refreshBusyDot();
    }

    public void onEventMainThread(ApiEvents.FeedShareSuccessEvent feedShareSuccessEvent) {
        // 「转发」行为首页新的繁忙积分Dot显示
        RedDotState.setBusyScoreDotShown(true);
        refreshBusyDot();
    }

    /**
     * Created in initView before the pager is used; setTopics is only reached through
     * topicCallback.
     */
    HomeTopicPagerAdapter topicAdapter;

    public class HomeTopicPagerAdapter extends PagerAdapter {
        ArrayList<TopicListModel.TopicItemInfo> topics = new ArrayList<>();
        /**
         * A null list is ignored and the old pages stay. An empty list empties the pager; a
         * non-empty list jumps back to page 0 and restarts auto-scroll.
         */
        public void setTopics(ArrayList<TopicListModel.TopicItemInfo> topics) {
            // Assigns the caller's list itself, so the pages read from that same list object.
            if (topics != null) {
                this.topics = topics;
                notifyDataSetChanged();
                if (topics == null || topics.isEmpty()) {
                    return;
                }

                // Returns to the first page and restarts auto-scroll with a 5000 ms delay whenever
                // a new non-empty list arrives.
                viewpagerHomebanner.setCurrentItem(0);
                viewpagerHomebanner.startAutoScroll(5000);
            }
        }

        @Override
        public int getCount() {
            // Caps the pager at five pages; e.g. 8 topics give 5 pages and 3 give 3.
            return topics.size() <= 5 ? topics.size() : 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent and added to the container by hand. The view itself is
            // returned as the page key, which is what the identity check in isViewFromObject
            // expects.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_topic_banner, null, false);
            ImageView img = (ImageView) view.findViewById(R.id.img_hometopic_banner);
            ImageLoader.getInstance().displayImage(topics.get(position).getBanner(), img);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads topics at click time by the captured position, so after a list swap
                    // the click opens whichever topic now sits at that index.
                    TopicDetailActivity.start(getContext(), topics.get(position));
                    //首页话题入口点击统计
                    Analytics.track(getContext(), "click_index_topics");
                }
            });
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes the same view that instantiateItem returned as the key.
            container.removeView((View) view);
        }
    }

    /**
     * Only success is acted on; failures and network errors keep the pages already shown.
     */
    private ApiCallback topicCallback = new ApiCallback() {
        @Override
        public void onSuccess(ServerRequest request, ResponseObject response) {
            if (request == topicRequest) {
                TopicListModel.ListResponse topicResp = (TopicListModel.ListResponse) response;
                topicAdapter.setTopics(topicResp.items);
            }
        }

        @Override
        public void onFailure(ServerRequest request, ResponseObject response) {
        }

        @Override
        public void onNetError(ServerRequest request, int errCode) {

        }
    };

    /**
     * 拉话题数据作为bannerview的banner
     */
    private void loadTopics() {
        // Cancels any earlier topic request so only the newest reply is applied, since the
        // callback checks identity against topicRequest.
        ServerRequest.cancel(topicRequest);
        topicRequest = new ServerRequest(ApiUrls.build("/api/recommend/topics"), new TopicListModel());
        topicRequest.setCallback(topicCallback);
        topicRequest.execute();
    }
}
