/*
 * Shows the details of one membership level and lets the user page through the levels of a
 * membership item, which arrives serialized in the launching intent. onCreate reads the item, the
 * starting level index and a caller code, then builds the views and adapters and selects the
 * starting page. Changing page (by arrow or swipe) goes through showLevel: it requests that
 * level's detail while none is loaded, and otherwise posts a delayed handler message carrying the
 * position. bindDetail copies the loaded MembershipDetail into the header, lists, badge grids and
 * pager pages. Three static starters and the badge click all launch this activity with a prepared
 * item.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.CommonAdapter;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ProfitLightAdapter;
import com.quaveren.quaveren.adapter.YourProfitAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.MemberShipListModel;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.widgets.FixedSpeedScroller;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.NoScrollGridView;
import com.quaveren.quaveren.widgets.NoScrollListView;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MembershipIntroDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Index into membershipItem.getProfits(); it selects the pager page, the detail request and
     * the level entry that bindDetail fills in.
     */
    private int currentLevel;

    private MembershipViewPagerAdapter pagerAdapter;

    private HeaderBarController headerBar;

    /**
     * Holds the membership and its level list; the pager count, request URLs and page contents are
     * all read from its profits list.
     */
    private MemberShipListModel.MemberShipItem membershipItem;

    private ViewPager viewPager;

    /**
     * Hidden when the membership item has no color, shown otherwise.
     */
    View scrollLayout;
    View listContentLayout;

    private ImageView prevButton;
    private ImageView nextButton;

    private NoScrollListView profitLightList;
    private TextView conditionTitle;
    private TextView conditionText;
    private TextView levelUpTitle;
    //升级条件
    private TextView levelUpText;

    private TextView yourProfitsTitle;
    private NoScrollListView yourProfitsList;

    private TextView suggestionTitle;
    private NoScrollListView suggestionList;

    private ImageView iconImage;
    private TextView iconText;

    private TextView cardNameText;

    private TextView itemDescText;

    private NoScrollGridView hotelBadgeGrid;
    private NoScrollGridView flightBadgeGrid;

    private TextView sameBadgesTitle;

    private ProfitLightAdapter profitLightAdapter;
    private YourProfitAdapter yourProfitAdapter;
    private CommonAdapter<String> pointsSuggestAdapter;
    private CommonAdapter<MembershipDetailModel.SameLevelIcon> hotelBadgeAdapter;
    private CommonAdapter<MembershipDetailModel.SameLevelIcon> flightBadgeAdapter;

    /**
     * Request for the current level's detail; kept so that the next request can pass it to
     * ServerRequest.cancel first.
     */
    private ServerRequest detailRequest;
    /**
     * Loaded level detail; while it is null, showLevel issues a network request instead of posting
     * to the handler.
     */
    MembershipDetailModel.MembershipDetail membershipDetail;

    /**
     * Receives the delayed messages from showLevel, with the page position as the message code.
     */
    private Handler handler = new MembershipIntroHandler(this);
    //默认为1
    private int comeFrom = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_membership_introdetail);


        // Without an item, none of the views or adapters are set up and the activity shows only
        // the bare layout.
        membershipItem = (MemberShipListModel.MemberShipItem) getIntent().getSerializableExtra("intentkey_lembershipitem");
        currentLevel = getIntent().getIntExtra("intentkey_lembershiplevel", 0);
        // Callers that omit this extra (start and the badge click) get 1, which hides the header's
        // right menu.
        comeFrom = getIntent().getIntExtra("intentkey_comefrom", 1);

        if (membershipItem != null) {
            initViews();
            initAdapters();
            showInitialLevel();
        }
    }

    /**
     * 初始化显示指定的卡等级
     */
    private void showInitialLevel() {
        // The page is selected first, and showLevel then updates the arrows and loads or schedules
        // the detail for that index.
        viewPager.setCurrentItem(currentLevel);
        showLevel(currentLevel);
    }

    private void initViews() {
        headerBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerBar.setHeader(true, membershipItem.getMembership_name(), getString(R.string.membershipintroduction_title));

        viewPager = (ViewPager) findViewById(R.id.vp_membership_detail);
        // Makes animated page changes, such as those from the arrow buttons, take 1000 ms with
        // ease-in/ease-out motion.
        new FixedSpeedScroller(this, new AccelerateDecelerateInterpolator()).setViewPagerDuration(viewPager, 1000);
        scrollLayout = findViewById(R.id.linearlayout_scroll);
        listContentLayout = findViewById(R.id.linearlayout_listcontent);
        prevButton = (ImageView) findViewById(R.id.iv_viewpage_pre);
        nextButton = (ImageView) findViewById(R.id.iv_viewpage_next);

        profitLightList = (NoScrollListView) findViewById(R.id.lv_profits_light);
        conditionTitle = (TextView) findViewById(R.id.tv_get_condition_title);
        conditionText = (TextView) findViewById(R.id.tv_get_condition);

        levelUpTitle = (TextView) findViewById(R.id.tv_levelup_condition_tittle);
        levelUpText = (TextView) findViewById(R.id.tv_levelup_condition);

        yourProfitsTitle = (TextView) findViewById(R.id.lv_your_profits_title);
        yourProfitsList = (NoScrollListView) findViewById(R.id.lv_your_profits);

        suggestionTitle = (TextView) findViewById(R.id.tv_score_suggestion_title);
        suggestionList = (NoScrollListView) findViewById(R.id.lv_score_suggestion);

        iconImage = (ImageView) findViewById(R.id.iv_ckmemberhsip_icon);
        iconText = (TextView) findViewById(R.id.tv_ckmemberhsip_icon);
        itemDescText = (TextView) findViewById(R.id.membership_item_desc);
        hotelBadgeGrid = (NoScrollGridView) findViewById(R.id.gv_hotel_badges);
        flightBadgeGrid = (NoScrollGridView) findViewById(R.id.gv_flight_badges);

        cardNameText = (TextView) findViewById(R.id.tv_card_membershipname);

        sameBadgesTitle = (TextView) findViewById(R.id.tv_same_badges_title);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        hotelBadgeGrid.setOnItemClickListener(this);
        flightBadgeGrid.setOnItemClickListener(this);

        if (membershipItem.getColor() == null) {
            scrollLayout.setVisibility(View.GONE);
        } else {
            scrollLayout.setVisibility(View.VISIBLE);
        }

        // The right menu, which opens the membership list, is shown only for codes 2 and 3
        // (startWithIdAndName, startWithId); the default 1 hides it.
        if (comeFrom != 1) {
            View rightMenu = headerBar.getHeaderView().findViewById(R.id.header_right_menu);
            rightMenu.setVisibility(View.VISIBLE);
        } else {
            headerBar.getHeaderView().findViewById(R.id.header_right_menu).setVisibility(View.GONE);
        }
        // Runs before any detail has loaded, so the bottom layout and pager start hidden and the
        // plain card name is shown.
        updateVisibility();
    }


    private void initAdapters() {
        pagerAdapter = new MembershipViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new MembershipIntroPageListener(this));


        profitLightAdapter = new ProfitLightAdapter(this);
        profitLightList.setAdapter(profitLightAdapter);

        yourProfitAdapter = new YourProfitAdapter(this);
        yourProfitsList.setAdapter(yourProfitAdapter);

        pointsSuggestAdapter = new MembershipIntroTextAdapter(this, this, R.layout.item_membership_description, new ArrayList<String>());
        suggestionList.setAdapter(pointsSuggestAdapter);

        hotelBadgeAdapter = new MembershipSameLevelListAdapter(this, this, R.layout.item_membership_samelevelicon, new ArrayList<MembershipDetailModel.SameLevelIcon>());
        hotelBadgeGrid.setAdapter(hotelBadgeAdapter);

        flightBadgeAdapter = new MembershipSameLevelGridAdapter(this, this, R.layout.item_membership_samelevelicon, new ArrayList<MembershipDetailModel.SameLevelIcon>());
        flightBadgeGrid.setAdapter(flightBadgeAdapter);
    }


    /**
     * Hides an arrow at either end of the range. For example, with 3 levels, position 0 hides the
     * previous arrow and position 2 hides the next arrow. Because the arrows vanish at the ends,
     * the click handlers' increments can't leave the range.
     */
    final void showLevel(int position) {
        if (position > 0) {
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.GONE);
        }

        if (position < pagerAdapter.getCount() - 1) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }

        // Stored before the request or message so that bindDetail fills in the level entry for
        // this position.
        currentLevel = position;
        if (membershipDetail == null) {
            requestLevelDetail(position);
        } else {
            // The message code is the position, and 700 ms is the delay before the handler
            // receives it.
            handler.sendEmptyMessageDelayed(position, 700);
        }
    }

    /**
     * 请求某个级别的信息
     */
    final void requestLevelDetail(int position) {
        ServerRequest.cancel(detailRequest);
        // The URL ends with the id of the level at this position, so position must be a valid
        // index into the profits list.
        detailRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/membership/profit/" + membershipItem.getProfits().get(position).getId()), new MembershipDetailModel());
        detailRequest.setCallback(new MembershipIntroDetailCallback(this));
        detailRequest.execute();
    }

    final void bindDetail() {

        // Any exception thrown while binding, for example from Color.parseColor on a malformed
        // color string or from a missing nested object, is caught and logged, and the rest of the
        // binding is skipped.
        try {

            if (membershipDetail != null) {
                updateVisibility();
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException otherwise.
                headerBar.getHeaderView().setBackgroundColor(Color.parseColor(membershipDetail.getColor()));

                MemberShipListModel.MemberShipItem.MemberLevelItem levelItem = membershipItem.getProfits().get(currentLevel);
                // Level entries built from just an id (the static starters and the badge click)
                // have no color info. They are filled in once from the detail, and the pager is
                // then refreshed so the page shows the new logo, name and color label.
                if (levelItem.getColor_info() == null) {
                    if (membershipDetail.getMembershipGroup() != null) {
                        headerBar.setTitle(membershipDetail.getMembershipGroup().getMembershipName());
                    }
                    MemberShipListModel.LevelColor color = new MemberShipListModel.LevelColor();
                    color.setName(membershipDetail.getColorInfo().getName());
                    levelItem.setColor_info(color);
                    levelItem.setLogo_large(membershipDetail.getLogoLarge());
                    levelItem.setName(membershipDetail.getName());
                    pagerAdapter.notifyDataSetChanged();
                }
                cardNameText.setText(membershipDetail.getName());
                profitLightAdapter.setHighlights(membershipDetail.getMultiHightlights());

                ArrayList<MembershipDetailModel.MembershipDetail.Description> needCondition = membershipDetail.getNeedCondition();
                // Only the first condition group is shown, and only the first line of its list; a
                // group with an empty list would throw and end the binding.
                if (needCondition != null && needCondition.size() > 0) {
                    conditionTitle.setText(needCondition.get(0).getTitle());
                    conditionText.setText(needCondition.get(0).getList().get(0));
                }

                ArrayList<MembershipDetailModel.MembershipDetail.Description> levelupPoints = membershipDetail.getLevelupPoints();
                if (levelupPoints != null && levelupPoints.size() > 0) {
                    levelUpTitle.setText(levelupPoints.get(0).getTitle());
                    levelUpText.setText(levelupPoints.get(0).getList().get(0));
                }

                yourProfitAdapter.setDescriptions(membershipDetail.getProfits());

                ArrayList<MembershipDetailModel.MembershipDetail.Description> pointsConsume = membershipDetail.getPointsConsume();
                // Without points-consume data the whole suggestion block is hidden, not just left
                // empty.
                if (pointsConsume != null && !pointsConsume.isEmpty()) {
                    suggestionTitle.setText(pointsConsume.get(0).getTitle());
                    findViewById(R.id.layout_points_suggest).setVisibility(View.VISIBLE);
                    pointsSuggestAdapter.replaceAll(pointsConsume.get(0).getList());
                } else {
                    findViewById(R.id.layout_points_suggest).setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(membershipDetail.getLogoLarge(), iconImage);
                iconText.setText("常客" + membershipDetail.getColorInfo().getName());
                // Every line break is doubled to leave a blank line between paragraphs; for
                // example, "a\nb" becomes "a\n\nb".
                String description = membershipDetail.getColorInfo().getDescription().replace("\n", "\n\n");

                itemDescText.setText(description);

                sameBadgesTitle.setText(getString(R.string.other_bages_title, membershipDetail.getColorInfo().getName()));

                ArrayList<MembershipDetailModel.SameLevelIcon> hotelBadges = new ArrayList<MembershipDetailModel.SameLevelIcon>();
                ArrayList<MembershipDetailModel.SameLevelIcon> flightBadges = new ArrayList<MembershipDetailModel.SameLevelIcon>();

                // Badges without a large logo are skipped. Type "1" goes to the flight grid and
                // every other type goes to the hotel grid.
                for (MembershipDetailModel.SameLevelIcon sameLevelIcon : membershipDetail.getSameLevelIcons()) {
                    if (!TextUtils.isEmpty(sameLevelIcon.getLargeLogo()))
                        if ("1".equals(sameLevelIcon.getType())) {
                            flightBadges.add(sameLevelIcon);
                        } else {
                            hotelBadges.add(sameLevelIcon);
                        }

                }

                hotelBadgeAdapter.replaceAll(hotelBadges);
                flightBadgeAdapter.replaceAll(flightBadges);
            }
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }

    }

    /**
     * A null detail, or a level that parses below 1, hides the pager and the bottom section and
     * shows only the card name text; level 1 and above does the opposite.
     */
    private void updateVisibility() {
        if (membershipDetail == null || NumberParser.parseIntOrZero(membershipDetail.getLevel()) < 1) {
            findViewById(R.id.layout_membership_bottom).setVisibility(View.GONE);
            findViewById(R.id.layout_pager).setVisibility(View.GONE);
            cardNameText.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_membership_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_pager).setVisibility(View.VISIBLE);
            cardNameText.setVisibility(View.GONE);
        }
    }

    /**
     * viewpager的adapter,列出所有级别
     */
    public class MembershipViewPagerAdapter extends PagerAdapter {

        Context context;

        public MembershipViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Single-level items from the static starters or a badge click give a count of 1, so
            // both arrows stay hidden.
            return membershipItem.getProfits().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so matching a view to its
            // key is an identity check.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on notifyDataSetChanged so filled-in level info is shown.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand; the same view is
            // returned as the page's key.
            View view = LayoutInflater.from(context).inflate(R.layout.item_membershiplevel_viewpager, null);
            MemberShipListModel.MemberShipItem.MemberLevelItem levelItem = membershipItem.getProfits().get(position);
            ImageLoader.getInstance()
                    .displayImage(levelItem.getLogo_large(), (ImageView) view.findViewById(R.id.iv_membership_viewpager));
            ((TextView) view.findViewById(R.id.tv_membership_viewpager_name)).setText(levelItem.getName());
            if (levelItem.getColor_info() != null)

                ((TextView) view.findViewById(R.id.tv_membership_viewpager_color)).setText("常客" + levelItem.getColor_info().getName());
            container.addView(view);
            return view;
        }

    }

    /**
     * No caller code is passed, so the default 1 applies and the header's right menu stays hidden.
     */
    public static void start(Context context, MemberShipListModel.MemberShipItem membershipItem, int initialLevel) {
        Intent intent = IntentUtil.createActivityIntent(context, MembershipIntroDetailActivity.class, null);
        intent.putExtra("intentkey_lembershipitem", membershipItem);
        intent.putExtra("intentkey_lembershiplevel", initialLevel);
        context.startActivity(intent);
    }

    /**
     * Builds a single-level stub holding only the level id and the membership name; bindDetail
     * fills in the rest once the detail arrives.
     */
    public static void startWithIdAndName(Context context, String id, String name) {
        Intent intent = IntentUtil.createActivityIntent(context, MembershipIntroDetailActivity.class, null);
        MemberShipListModel.MemberShipItem membershipItem = new MemberShipListModel.MemberShipItem();
        membershipItem.setName(name);
        ArrayList<MemberShipListModel.MemberShipItem.MemberLevelItem> profits = new ArrayList<>();
        MemberShipListModel.MemberShipItem.MemberLevelItem levelItem = new MemberShipListModel.MemberShipItem.MemberLevelItem();
        levelItem.setId(id);
        profits.add(levelItem);
        membershipItem.setProfits(profits);
        intent.putExtra("intentkey_lembershipitem", membershipItem);
        intent.putExtra("intentkey_lembershiplevel", 0);
        intent.putExtra("intentkey_comefrom", 2);
        context.startActivity(intent);
    }

    /**
     * Same stub as startWithIdAndName but with an empty name and caller code 3; both codes show
     * the right menu.
     */
    public static void startWithId(Context context, String id) {
        Intent intent = IntentUtil.createActivityIntent(context, MembershipIntroDetailActivity.class, null);
        MemberShipListModel.MemberShipItem membershipItem = new MemberShipListModel.MemberShipItem();
        membershipItem.setName("");
        ArrayList<MemberShipListModel.MemberShipItem.MemberLevelItem> profits = new ArrayList<>();
        MemberShipListModel.MemberShipItem.MemberLevelItem levelItem = new MemberShipListModel.MemberShipItem.MemberLevelItem();
        levelItem.setId(id);
        profits.add(levelItem);
        membershipItem.setProfits(profits);
        intent.putExtra("intentkey_lembershipitem", membershipItem);
        intent.putExtra("intentkey_lembershiplevel", 0);
        intent.putExtra("intentkey_comefrom", 3);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                // Passes the root view, which MembershipIntroductionActivity.start snapshots to
                // use as a blurred background.
                MembershipIntroductionActivity.start(this, findViewById(R.id.rootview));
                break;
            case R.id.iv_viewpage_pre:
                // The bound is guarded by showLevel hiding the arrow at the first page; the next
                // arrow mirrors this at the last page.
                currentLevel--;
                viewPager.setCurrentItem(currentLevel);
                break;
            case R.id.iv_viewpage_next:
                currentLevel++;
                viewPager.setCurrentItem(currentLevel);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both badge grids share this handler; the clicked badge comes from whichever grid's
        // adapter was tapped.
        MembershipDetailModel.SameLevelIcon item = (MembershipDetailModel.SameLevelIcon) parent.getAdapter().getItem(position);

        // Builds a one-level item from the badge's id, name and large logo and opens a new
        // instance of this activity on it. No caller code is set, so the right menu is hidden and
        // the color info is filled in from the detail.
        MemberShipListModel.MemberShipItem membershipItem = new MemberShipListModel.MemberShipItem();
        ArrayList<MemberShipListModel.MemberShipItem.MemberLevelItem> profits = new ArrayList<>();
        MemberShipListModel.MemberShipItem.MemberLevelItem levelItem = new MemberShipListModel.MemberShipItem.MemberLevelItem();
        levelItem.setId(item.getId());
        levelItem.setName(item.getName());
        levelItem.setLogo_large(item.getLargeLogo());
        profits.add(levelItem);
        membershipItem.setProfits(profits);

        Intent intent = new Intent();
        intent.setClass(this, getClass());
        intent.putExtra("intentkey_lembershipitem", membershipItem);
        intent.putExtra("intentkey_lembershiplevel", 0);

        startActivity(intent);
    }
}
