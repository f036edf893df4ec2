/*
 * Drives the my-rights home screen: a list of articles under a header that holds the VIP card and
 * a pager of nearby benefits. onAttach registers on the EventBus, onViewCreated builds the header
 * and list, and onActivityCreated starts the first article load and the first nearby load. onStart
 * reloads nearby rights each time the fragment starts. Each load cancels its previous request
 * first, and results go to callback objects that were created holding this fragment.
 * HeaderScrollListener tracks how far the list has scrolled and uses that to cross-fade two title
 * bar backgrounds.
 */
package com.quaveren.quaveren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.activity.NotificationActivity;
import com.quaveren.quaveren.adapter.ArticleListAdapter;
import com.quaveren.quaveren.adapter.NearbyProfitPagerAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.QuaverenEvnets;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.data.ArticleRepository;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.ArticleListModel;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.model.NearbyProfitModel;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.views.vipcard.VipCard;
import com.quaveren.quaveren.views.vipcard.VipCardFactory;
import com.quaveren.quaveren.views.vipcard.VipLevel;
import com.quaveren.quaveren.widgets.ListScrollListener;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * 我的权益主Fragment
 */

public class MyRightFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        FragmentSwitcherActivity.Refreshable {
    /**
     * Both callbacks are built when the fragment object is created and are reused by every
     * request, so each reload reports to the same handler.
     */
    private RequestCallback articleCallback = new ArticleCallback(
            this);
    private RequestCallback nearbyCallback = new NearbyCallback(
            this);

    /**
     * A snapshot read once at construction; the VIP card and avatar use it, while the name view
     * and the nickname event read UserManager again.
     */
    private AccountInfo accountInfo = UserManager.getInstance()
            .getAccountInfo();

    /**
     * VipCard的高度，由该高度和headerHeight结合以计算标题栏背景色的透明度
     */
    private int vipCardHeight = 0;
    /**
     * listview头部的高度，由该高度结合listview的滚动距离即可
     */
    private int headerHeight = 0;

    /**
     * 拉取文章时使用的游标
     */
    String lastId;

    /**
     * VipCard的容器，头部容器
     */
    LinearLayout vipCardContainer;
    private VipCard vipCard;

    /**
     * 附近权益容器，头部容器
     */
    LinearLayout nearbyProfitRoot;

    PullableListView listView;

    PullLayout pullLayout;

    // titlebar的背景
    View titleBgBlack;
    View titleBgDarkBlue;

    ArticleListAdapter articleAdapter;

    private ServerRequest articleRequest;

    private ServerRequest nearbyRequest;

    /**
     * A pull-up handler holding this fragment; initViews registers it, and pull-up is the only
     * pull direction enabled.
     */
    private PullLayout.OnPullUpListener pullUpListener = new PullUpHandler(this);

    private TextView nameView;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Registering here lets onEventMainThread receive NicknameChangedEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_right, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // initViews uses getView(), so it has to run here, after onCreateView has returned the
        // layout.
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // lastId is still null at this point, so this requests the first page.
        loadArticles(lastId);
        loadNearbyRights();
    }

    @Override
    public void onStart() {

        super.onStart();

        // This runs on every start, including the first one right after onActivityCreated;
        // loadNearbyRights cancels the pending request before sending a new one.
        loadNearbyRights();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relative_notification: {

                NotificationActivity.start(getActivity());
                // The unread count is cleared before NoticeReadEvent is posted, so subscribers
                // that read it see zero.
                PushNotReadModel.noticeCount = 0;
                EventBus.getDefault().post(new QuaverenEvnets.NoticeReadEvent());
                break;
            }
        }
    }

    /**
     * 文章列表的点击回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // ListView positions include the header added in initViews. With that one header, position
        // 1 is article 0, and a tap on the header gives -1, which is ignored.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {

            ArticleDetailActivity.start(activity,
                    articleAdapter.getArticle(pos).getFeedID());
        }
    }

    @Override
    public void refresh() {

        // Each load starts only if none is in flight, and articles restart from the first page
        // because lastId is reset.
        if (articleRequest == null || !articleRequest.isLoading()) {

            lastId = null;
            loadArticles(lastId);
        }
        if (nearbyRequest == null || !nearbyRequest.isLoading()) {

            loadNearbyRights();
        }
    }

    private void initViews() {

        nameView = (TextView) getView().findViewById(R.id.tv_name_myprofit);
        nameView.setText(UserManager.getInstance().getAccountInfo()
                .getNickname());

        pullLayout = (PullLayout) getView().findViewById(R.id.pulllayout_myrights);

        listView = (PullableListView) getView().findViewById(R.id.listview_myrights);

        titleBgBlack = getView().findViewById(R.id.view_titlebg_black);
        titleBgDarkBlue = getView().findViewById(R.id.view_titlebg_darkblue);
        getView().findViewById(R.id.relative_notification).setOnClickListener(this);

        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.addHeaderView(createHeader());
        articleAdapter = new ArticleListAdapter(activity);
        articleAdapter.setRepository(ArticleRepository.getInstance());
        listView.setAdapter(articleAdapter);
        listView.setOnItemClickListener(this);
        final AbsListView.OnScrollListener headerListener = new HeaderScrollListener();

        pullLayout.setPullable(listView);
        // Only pulling up is enabled, and it is reported to pullUpListener.
        pullLayout.setPullDownable(false);
        pullLayout.setPullUpable(true);
        pullLayout.setOnPullUpListener(pullUpListener);

        final AbsListView.OnScrollListener listListener = new ListScrollListener(this);
        // ListView keeps a single scroll listener, so this wrapper forwards each call first to the
        // header fade listener and then to ListScrollListener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                headerListener.onScrollStateChanged(view, scrollState);
                listListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                headerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                listListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * 创建ListView的头部
     */
    @SuppressLint("InflateParams")
    private View createHeader() {

        View header = LayoutInflater.from(activity).inflate(
                R.layout.view_home_list_header, null);
        // The VIP card is added before measuring, so headerHeight includes it.
        vipCard = createVipCard();
        vipCardContainer = (LinearLayout) header
                .findViewById(R.id.linear_vipcard_container);
        vipCardContainer.addView(vipCard);

        // UNSPECIFIED specs give the header's natural height before any layout pass;
        // HeaderScrollListener uses this height for the title fade.
        header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();

        nearbyProfitRoot = (LinearLayout) header
                .findViewById(R.id.linear_nearbyprofit_rootview);

        // The avatar loads asynchronously and is delivered to AvatarLoadListener, which holds this
        // fragment.
        ImageLoader.getInstance().loadImage(
                accountInfo.getExtralInfo().getAvatar(),
                new AvatarLoadListener(this));

        return header;
    }

    /**
     * 依据VIPCard的LEVEL，创建不同界面风格的VipCard
     */
    private VipCard createVipCard() {

        VipCard vipCard = VipCardFactory.create(activity,
                VipLevel.fromValue(accountInfo.getIdentity_level()));
        // The card shows the sum of the eat and life rights counts, together with the parsed
        // score.
        vipCard.setRights(accountInfo.getEatRightsCount()
                        + accountInfo.getLifeRightsCount(),
                NumberParser.parseScore(accountInfo.getScore()));
        vipCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // This measured height becomes the divisor for the title fade progress.
        vipCardHeight = vipCard.getMeasuredHeight();

        return vipCard;
    }

    // 供回调类调用
    static void dispatchNearbyProfits(MyRightFragment fragment, ArrayList items) {

        // A static entry point that forwards to the private showNearbyProfits.
        fragment.showNearbyProfits(items);
    }

    /**
     * 创建显示附近权益的页面项目
     */
    @SuppressLint("InflateParams")
    private void showNearbyProfits(ArrayList<BenefitsItemModel> items) {

        // Null or empty results return early and leave any pages already shown.
        if (items == null || items.size() <= 0) {

            return;
        }
        // 获取PagerView的实例
        ViewPager viewpager = (ViewPager) nearbyProfitRoot
                .findViewById(R.id.viewpager_nearbyprofit);
        PagerAdapter adapter = viewpager.getAdapter();
        // 若适配器为null，说明是第一次加载附近页面的权益了。需要设置适配器，页面等。
        if (null == adapter) {

            // Keeps up to three pages alive on each side of the current one and puts a 9 dp gap
            // between pages.
            viewpager.setOffscreenPageLimit(3);
            viewpager.setPageMargin(DisplayUtils.dpToPx(9));

            CirclePageIndicator indicator = (CirclePageIndicator) nearbyProfitRoot
                    .findViewById(R.id.indicator_nearbyprofit);
            adapter = new NearbyProfitPagerAdapter(activity);
            viewpager.setAdapter(adapter);
            indicator.setViewPager(viewpager);
            // The touch listener on the surrounding root is given the pager.
            nearbyProfitRoot.setOnTouchListener(new NearbyTouchListener(this, viewpager));
        }
        ((NearbyProfitPagerAdapter) adapter).setItems(items);
        // Because the adapter returns POSITION_NONE, this rebuilds every card from the new items.
        adapter.notifyDataSetChanged();
    }

    // 供回调类调用
    static void dispatchLoadArticles(MyRightFragment fragment, String lastId) {

        // A static entry point that forwards to the private loadArticles with the given cursor.
        fragment.loadArticles(lastId);
    }

    /**
     * 加载文章列表
     *
     * @param lastId 游标
     */
    private void loadArticles(String lastId) {

        ServerRequest.cancel(articleRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        // A null or empty cursor leaves out lastId, which asks for the first page.
        if (!TextUtils.isEmpty(lastId)) {

            params.put("lastId", lastId + "");
        }
        // Each call replaces articleRequest, so refresh and the cancel above always act on the
        // latest request.
        articleRequest = new ServerRequest(activity, ApiUrls
                .getUrl("/api/article/list"), new ArticleListModel(), params);
        articleRequest.setCallback(articleCallback);
        articleRequest.execute();
    }

    /**
     * 加载附近权益接口，入口会拼接经纬度参数，无需外部担心了
     */
    private void loadNearbyRights() {

        ServerRequest.cancel(nearbyRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        Location location = LocationTracker.getInstance().getLocation();
        // 定位失败，附近权益接口必须带经纬度，没有的话就传个0.0,0.0吧
        if (null == location) {

            // The nearby endpoint is always sent a poi; without a location fix the pair is
            // 0.0,0.0.
            params.put("poi", "0.0,0.0");
        } else {

            // The format is latitude then longitude, so latitude 31.2 and longitude 121.4 give
            // "31.2,121.4".
            params.put("poi", new StringBuilder().append(location.getLatitude())
                    .append(",").append(location.getLongitude()).toString());
        }
        params.put("version", DeviceInfo.getVersionName());

        nearbyRequest = new ServerRequest(ApiUrls.getUrl("/api/home/rights"),
                new NearbyProfitModel(), params);
        nearbyRequest.setCallback(nearbyCallback);
        nearbyRequest.execute();
    }

    final void showArticles(ArrayList<ArticleListModel.ArticleItemInfo> infos) {

        // Replaces the adapter's items; the list redraws only after notifyDataSetChanged.
        articleAdapter.setItems(infos);
        articleAdapter.notifyDataSetChanged();
    }

    /**
     * 若昵称修改，就更新昵称
     */
    public void onEventMainThread(QuaverenEvnets.NicknameChangedEvent event) {

        // Reads the nickname from UserManager again rather than from the accountInfo snapshot.
        nameView.setText(UserManager.getInstance().getAccountInfo()
                .getNickname());
    }

    /**
     * ListView的滚动监听器
     *
     */
    class HeaderScrollListener implements AbsListView.OnScrollListener {

        /**
         * State from the previous onScroll call: the first visible index and that child's top,
         * bottom and height, next to the running total in scrollY.
         */
        private int lastFirstVisible;
        private int lastTop;
        private int lastBottom;
        private int childHeight;
        private int scrollY;
        /**
         * True from a touch scroll until the list goes idle; a fling leaves the flag as it was.
         */
        private boolean scrolling;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // An empty list has no children to measure, so state changes are ignored.
            if (view.getCount() == 0) {

                return;
            }
            switch (scrollState) {
                case SCROLL_STATE_IDLE: {

                    scrolling = false;
                    break;
                }
                case SCROLL_STATE_TOUCH_SCROLL: {

                    scrolling = true;
                    break;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (totalItemCount == 0) {

                return;
            }

            // Offsets are tracked only while scrolling is set, so onScroll calls caused by layout
            // do not move scrollY.
            if (!scrolling) {

                return;
            }

            // Every offset comes from the first visible child compared with the values stored on
            // the previous call.
            View firstVisibleItemView = view.getChildAt(0);
            final int top = firstVisibleItemView.getTop();
            final int bottom = firstVisibleItemView.getBottom();
            final int childHeight = firstVisibleItemView.getHeight();

            int delta = 0;
            // When the first visible index grows, the old first child has left the top. Adding its
            // stored height to lastTop estimates where the new first child was: height 100,
            // lastTop -90 and a new top of -5 give lastTop 10 and delta -15.
            if (firstVisibleItem > lastFirstVisible) {

                lastTop += this.childHeight;
                delta = top - lastTop;
            } else if (firstVisibleItem < lastFirstVisible) {

                // When the index shrinks, the stored height is subtracted from lastBottom to
                // estimate the new first child's previous bottom.
                lastBottom -= this.childHeight;
                delta = bottom - lastBottom;
            } else {

                // For the same child, delta is just how far its bottom moved, which is negative
                // when the content moves up.
                delta = bottom - lastBottom;
            }
            scrollY += delta;
            Logger.log("y = " + (headerHeight - scrollY));
            // At or below zero, the dark blue background is fully shown and the black one is
            // hidden.
            if (scrollY <= 0) {

                titleBgBlack.setAlpha(0);
                titleBgDarkBlue.setAlpha(1);
            } else {

                // Progress is the gap between headerHeight and scrollY relative to the VIP card
                // height: headerHeight 600, scrollY 400 and vipCardHeight 400 give 0.5, so both
                // backgrounds are half opaque.
                float progress = Math.abs((headerHeight - scrollY) * 1.0f / vipCardHeight);
                titleBgBlack.setAlpha(1 - progress);
                titleBgDarkBlue.setAlpha(progress);
            }
            // These values are stored for the next call's comparison.
            this.lastTop = top;
            this.lastBottom = bottom;
            this.childHeight = childHeight;
            this.lastFirstVisible = firstVisibleItem;
        }
    }
}
