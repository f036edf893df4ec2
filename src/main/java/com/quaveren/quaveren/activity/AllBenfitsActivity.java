/*
 * Shows a list of benefits fetched from the server, filtered by a tab value of 1 or 2. Both the
 * two tab views and a drop-down popup menu set that value. Every tab change goes through
 * switchTab, which stores the value, refreshes the tab highlight and sends a new list request with
 * the device position. The arrow icon turns when the menu opens and turns back when it is
 * dismissed. Tapping a list row opens its jump URL in BrowserActivity.
 */
package com.quaveren.quaveren.activity;

import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.AllBenefitsListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.model.LifeBenefitsRequestModel;
import com.quaveren.quaveren.location.LocationTracker;

import java.util.HashMap;

/**
 * 生活权益列表。
 */
public class AllBenfitsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Menu labels in row order; the menu's click handler maps row 0 to tab 2 and row 1 to tab 1.
     */
    private static final String[] tabNames = {"全部权益", "我的权益"};

    View emptyView;
    ListView listView;
    AllBenefitsListAdapter adapter;
    private View titleLayout;
    private ImageView arrowIcon;
    private PopupWindow menuWindow;
    private TextView foodTab;
    private TextView lifeTab;
    private com.quaveren.lib.server.request.ServerRequest rightsRequest;
    /**
     * Built once when the activity is constructed and attached to every request that loadRights
     * creates.
     */
    private com.quaveren.lib.server.request.RequestListener responseListener = new RightsListListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_benefits);

        initViews();
        // The first request uses tab 2, because currentTab gets its field initializer value before
        // onCreate runs.
        loadRights();
    }

    @Override
    public void onClick(View v) {
        if (isRapidClick()) {// 避免重复点击事件
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The title area toggles the popup menu: a tap while it is showing closes it instead
            // of opening another one.
            case R.id.layout_titlename_myprofit:
                if (isMenuShowing()) {
                    dismissMenu();
                } else {
                    showMenu();
                }
                break;
            case R.id.member_ship_tip:
                MemberShipPlanActivity.start(this);
                break;
            // Tapping the tab that is already current does nothing, so the same list is not
            // requested twice.
            case R.id.tv_tab_food:
                if (currentTab != 1) {
                    switchTab(1);
                }
                break;
            case R.id.tv_tab_life:
                if (currentTab != 2) {
                    switchTab(2);
                }
                break;
        }
    }

    private void initViews() {
        titleLayout = findViewById(R.id.layout_title_benefit);
        arrowIcon = (ImageView) findViewById(R.id.iv_down_arrow);
        foodTab = (TextView) findViewById(R.id.tv_tab_food);
        lifeTab = (TextView) findViewById(R.id.tv_tab_life);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.member_ship_tip).setOnClickListener(this);
        findViewById(R.id.layout_titlename_myprofit).setOnClickListener(this);
        foodTab.setOnClickListener(this);
        lifeTab.setOnClickListener(this);

        emptyView = findViewById(R.id.tv_benefits_no_result);

        listView = (ListView) findViewById(R.id.listView_myrights);
        adapter = new AllBenefitsListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadRights() {
        // The earlier request is handed to cancel before a new one starts, since switchTab can
        // call this while a previous load is still pending.
        com.quaveren.lib.server.request.ServerRequest.cancel(rightsRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        Location location = LocationTracker.getInstance().getLocation();
        // Position is sent as latitude then longitude, e.g. 31.2,121.5; without a known location
        // the fixed text 0.0,0.0 is sent.
        params.put("poi", location == null ? "0.0,0.0" : (location.getLatitude() + "," + location.getLongitude()));
        params.put("lastid", "0");
        // The selected tab: 1 for food, 2 for life.
        params.put("rights_type", String.valueOf(currentTab));

        rightsRequest = new com.quaveren.lib.server.request.ServerRequest(this, ApiUrls.getUrl("/api/rights/list"), new LifeBenefitsRequestModel(), params);
        rightsRequest.setListener(responseListener);
        rightsRequest.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the list's own adapter and is cast to BenefitsItemModel.
        BenefitsItemModel item = (BenefitsItemModel) parent.getAdapter().getItem(position);
        BrowserActivity.start(this, item.getJumpUrl(), item.getRightsName(), 1);
    }

    public void showMenu() {

        rotateArrowDown();

        // Each call inflates a new popup and replaces menuWindow; the local adapter and listView
        // below shadow the fields and belong only to the menu.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_menu_select, null);
        // The popup fills the screen and takes focus; taps on its gray space view close it.
        menuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_benefit_type, R.id.tv_menu, tabNames);
        final ListView listView = (ListView) contentView.findViewById(R.id.listview_menu);
        final View tv = contentView.findViewById(R.id.space_gray);

        listView.setAdapter(adapter);

        menuWindow.setAnimationStyle(R.style.popoutwindow_animation);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // Highlights the menu row picked last time, row 0 on the first opening.
        listView.setItemChecked(selectedMenuIndex, true);
        menuWindow.showAsDropDown(titleLayout);

        // 选择之后
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 maps to tab 2 and row 1 to tab 1; e.g. picking the second row stores index
                // 1 and reloads with rights_type 1.
                selectedMenuIndex = position;
                int tab = 2;
                if (selectedMenuIndex == 0) {
                    tab = 2;
                } else if (selectedMenuIndex == 1) {
                    tab = 1;
                }
                switchTab(tab);
                dismissMenu();
            }
        });
        // 点击空白区域
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMenu();
            }
        });

        // Every dismissal, including the one from onStop, turns the arrow back.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                rotateArrowUp();
            }
        });
    }

    /**
     * Does nothing before the first showMenu, while menuWindow is still null.
     */
    final void dismissMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    /**
     * 向上转变箭头。
     */
    final void rotateArrowUp() {
        // Turns from 180 to 360 degrees, which looks the same as the 0 degrees that
        // rotateArrowDown starts from.
        ObjectAnimator oa = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180, 360);
        oa.setDuration(300);
        oa.start();
    }

    /**
     * 向下转变箭头。
     */
    public void rotateArrowDown() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, 180);
        oa.setDuration(300);
        oa.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the popup once the activity is no longer visible.
        dismissMenu();
    }

    private boolean isMenuShowing() {
        return menuWindow != null && menuWindow.isShowing();
    }

    /**
     * Current rights_type value; it starts at 2 and only switchTab changes it.
     */
    private int currentTab = 2;

    /**
     * Menu row picked last; only the menu's click handler changes it.
     */
    private int selectedMenuIndex = 0;

    /**
     * Order matters: the highlight is updated and the list reloaded only after the new value is
     * stored, because loadRights reads currentTab.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        updateTabState();
        loadRights();
    }

    /**
     * Any value other than 1 highlights the life tab.
     */
    private void updateTabState() {
        if (currentTab == 1) {
            foodTab.setSelected(true);
            lifeTab.setSelected(false);
        } else {
            foodTab.setSelected(false);
            lifeTab.setSelected(true);
        }
    }
}
