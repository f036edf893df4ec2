/*
 * Shows pre-orders in five tabs, each backed by one PreOrderListFragment page in a ViewPager.
 * onCreate binds views, and initViews creates the fragments, tab click listeners, cursor width and
 * pager. loadOrderType then jumps to the tab given in the intent and loads that page's orders. Tab
 * clicks and page swipes both go through selectTab, which moves the cursor, the pager and the tab
 * highlight together. Payment and pre-order events flag every page for reload and refresh only the
 * visible one; other pages reload when selected.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.fragment.PreOrderListFragment;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.util.ArrayList;

public class PreorderListActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        context.startActivity(IntentUtils.createIntent(context, PreorderListActivity.class, null));
    }

    /**
     * orderType is used directly as the tab index, so it must be 0 to 4.
     */
    public static void startWithType(Context context, int orderType) {
        Intent intent = IntentUtils.createIntent(context, PreorderListActivity.class, null);
        intent.putExtra("intentkey_type", orderType);
        context.startActivity(intent);
    }

    private Unbinder unbinder;

    @BindView(R.id.tv_preorder_all)
    TextView tvPreorderAll;
    @BindView(R.id.tv_preorder_others)
    TextView tvPreorderOthers;
    @BindView(R.id.tv_preorder_not_pay)
    TextView tvPreorderNotPay;
    @BindView(R.id.tv_preorder_not_recommend)
    TextView tvPreorderNotRecommend;
    @BindView(R.id.tv_preorder_completed)
    TextView tvPreorderCompleted;
    @BindView(R.id.view_cursor)
    View viewCursor;
    @BindView(R.id.order_view_pager)
    ViewPager orderViewPager;

    View[] tabViews;
    ArrayList<PreOrderListFragment> fragments;
    /**
     * Gets this activity and the support fragment manager when the activity object is created.
     */
    private FragmentPagerAdapter pagerAdapter = new PreorderPagerAdapter(this, getSupportFragmentManager());
    private int cursorWidth;
    private int currentIndex;
    private int pageIndex = 1;
    private int pageSize = 10;
    private int orderType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorder_list);
        unbinder = ButterKnife.bind(this);
        initViews();
        loadOrderType();
    }

    private void loadOrderType() {
        orderType = getIntent().getIntExtra("intentkey_type", 0);
        // The cursor is animated from the old index before currentIndex is overwritten. For
        // example, orderType 2 on a 1080 px screen moves it from 0 to 432 px.
        animateCursor(currentIndex, orderType);
        currentIndex = orderType;
        // currentIndex already equals the target, so a selection callback for this page makes
        // selectTab return without doing anything.
        orderViewPager.setCurrentItem(currentIndex);
        updateTabSelection();
        fragments.get(currentIndex).loadOrders(this, null);
    }

    private void initViews() {
        HeaderBar headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.init(true, getString(R.string.order_list_title), "");
        // This array's order fixes each tab's index, which is also its page and fragment index.
        tabViews = new View[]{tvPreorderAll, tvPreorderOthers, tvPreorderNotPay, tvPreorderNotRecommend,
                tvPreorderCompleted};
        fragments = new ArrayList<>();
        PreOrderListFragment fragment;
        for (int i = 0; i < tabViews.length; i++) {
            // These new instances are placeholders; the loop below replaces them with the
            // fragments the pager actually uses.
            fragment = PreOrderListFragment.newInstance(i);
            fragments.add(fragment);
            tabViews[i].setOnClickListener(new TabClickListener(this, i));
        }

        ViewGroup.LayoutParams params = viewCursor.getLayoutParams();
        // One fifth of the screen width; for example, 1080 px gives a 216 px cursor.
        cursorWidth = DimenUtil.getDisplayMetrics().widthPixels / tabViews.length;
        params.width = cursorWidth;
        viewCursor.setLayoutParams(params);
        orderViewPager.setAdapter(pagerAdapter);
        // Use the fragments the fragment manager already holds for the pager, if any were restored.
        pagerAdapter.startUpdate(orderViewPager);
        for (int i = 0; i < tabViews.length; i++) {
            fragments.set(i, (PreOrderListFragment) pagerAdapter.instantiateItem(orderViewPager, i));
        }
        // finishUpdate completes the batch opened by startUpdate, so the fragments obtained above
        // are committed to the pager.
        pagerAdapter.finishUpdate(orderViewPager);
        // A limit of 5 covers the four other pages, so every page stays alive and the fragments
        // list keeps matching them.
        orderViewPager.setOffscreenPageLimit(5);
        orderViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    /**
     * Tab clicks and onPageSelected both land here; the equality check stops the page callback
     * triggered by setCurrentItem from animating the cursor twice.
     */
    private void selectTab(int tabIndex) {
        if (currentIndex != tabIndex) {
            animateCursor(currentIndex, tabIndex);
            currentIndex = tabIndex;
            orderViewPager.setCurrentItem(currentIndex, true);
            updateTabSelection();
        }
    }

    /**
     * Clears all five tabs first so exactly one tab stays selected.
     */
    public void updateTabSelection() {
        for (View tabView : tabViews) {
            tabView.setSelected(false);
        }
        tabViews[currentIndex].setSelected(true);
    }

    /**
     * Moves the cursor horizontally from startIndex × cursorWidth to endIndex × cursorWidth over
     * 200 ms.
     */
    private void animateCursor(int startIndex, int endIndex) {
        // 平移动画
        TranslateAnimation animation = new TranslateAnimation(cursorWidth * startIndex, cursorWidth
                * endIndex, 0, 0);
        animation.setFillAfter(true);// true:停在动画结束位置
        animation.setDuration(200);
        viewCursor.startAnimation(animation);
    }

    class TabClickListener implements View.OnClickListener {

        private int index;
        private Context context;

        TabClickListener(Context context, int index) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // index is the tab position captured when the listener was created in initViews.
            selectTab(index);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views bound in onCreate.
        unbinder.unbind();
    }

    /**
     * All three event handlers only trigger refreshFragments.
     */
    public void onEventMainThread(ApiEvents.PaymentSuccessEvent event) {
        refreshFragments();
    }

    public void onEventMainThread(ApiEvents.PreorderStatusEvent event) {
        refreshFragments();
    }

    public void onEventMainThread(ApiEvents.PreorderUpdateEvent event) {
        refreshFragments();
    }

    /**
     * Every page is flagged, but only the current one reloads now; the others load when
     * onPageSelected calls loadPendingData for them.
     */
    private void refreshFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setNeedsReload(true);
        }
        fragments.get(currentIndex).loadPendingData();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the cursor and tab highlight in step when the user swipes, then lets the newly
            // shown page load anything pending.
            selectTab(position);
            fragments.get(position).loadPendingData();
        }
    }
}
