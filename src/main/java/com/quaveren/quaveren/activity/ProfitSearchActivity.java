/*
 * Lists shops for a city, filtered by region and dining scene, and opens a tapped shop's page in
 * BrowserActivity. onCreate resolves the city and its scene and region lists, applies the scene
 * passed in the intent, builds the city picker and the shared filter popup, then runs the first
 * search. Each filter's chosen index is stored as an Integer tag on areaText or sceneText, which
 * loadShops reads; index 0 adds no parameter. loadShops cancels the previous request, and when
 * loadMore is set it continues from the last listed shop's id.
 */
package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ProfitListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.dialog.CityPickerDialog;
import com.quaveren.quaveren.model.FeedRecomendRightModel;
import com.quaveren.quaveren.model.ProfitCategoryModel;
import com.quaveren.quaveren.model.ProfitListSearchResultModel;
import com.quaveren.quaveren.popup.FilterPopupWindow;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfitSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
   ListView listView;
   /**
    * Kept so the next loadShops can cancel the request still in flight.
    */
   ServerRequest request;
   com.common.adapter.CommonAdapter<FeedRecomendRightModel.FeedRecomendRightItem> adapter;
    TextView rightMenuView;

    View noProfitsTipView;
    ArrayList<ProfitCategoryModel.DietScence> scenes;
    ArrayList<String> regions;

    FilterPopupWindow filterPopup;
    TextView areaText;
    TextView sceneText;

    private CityPickerDialog cityDialog;
    View sliderView;
    /**
     * The slider's current horizontal offset: 0 under the area filter, or half the screen width
     * under the scene filter.
     */
    private float sliderOffset;

    private boolean needCity;
    String cityName = "";
    private ArrayList<String> cities = CityListManager.getInstance().getCities();
    /**
     * When true, loadShops sends lastid and passes null instead of this activity as the request's
     * first argument.
     */
    boolean loadMore = false;
    /**
     * The scene is matched by name against the city's scene list; needCity false hides the
     * header's city menu.
     */
    public static void startWithFilters(Context context, String cityName, String scene, boolean needCity) {
        Intent intent = IntentUtils.createIntent(context, ProfitSearchActivity.class, null);
        intent.putExtra("intentkey_cityname", cityName);
        intent.putExtra("scence", scene);
        intent.putExtra("is_need_city", needCity);
        context.startActivity(intent);
    }

    public static void start(Context context){
        startWithFilters(context, null, "", false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_search);
        readArguments();
        initViews();
        if(!needCity) {
            rightMenuView.setVisibility(View.GONE);
        }
        initCityDialog();
        initFilterPopup();
        loadShops();
    }

    /**
     * The city comes from the intent, then from QuaverenApplication.currentCity, and falls back to
     * the first known city if it is empty or not in the list. For example, with cities ["北京"] and
     * an unknown current city, "北京" is used.
     */
    private void readArguments() {
        needCity = getIntent().getBooleanExtra("is_need_city", false);
        cityName = getIntent().getStringExtra("intentkey_cityname");
        // A one-entry default list guarantees that cities.get(0) below has an element.
        if (cities == null || cities.size() < 1) {
            cities = new ArrayList<>();
            cities.add("北京");
        }
        if (TextUtils.isEmpty(cityName)) {
            cityName = QuaverenApplication.currentCity;
        }
        if (TextUtils.isEmpty(cityName) || !cities.contains(cityName)) {
            cityName = cities.get(0);
        }
        // This also assigns rightMenuView, which onCreate uses right after initViews, so this call
        // must come first. The header text is read from the cityName field.
        setupHeader(cityName);
        scenes = CityListManager.getInstance().getScenes(cityName, true);
        regions = CityListManager.getInstance().getRegions(cityName, true);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_local_profits);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
        initAdapter();
        noProfitsTipView = findViewById(R.id.tv_city_noprofits_tip);
        listView.setAdapter(adapter);

        areaText = (TextView) findViewById(R.id.tv_select_area);
        findViewById(R.id.layout_select_area).setOnClickListener(this);
        sceneText = (TextView) findViewById(R.id.tv_select_scene);
        findViewById(R.id.layout_select_scene).setOnClickListener(this);

        String scene = getIntent().getStringExtra("scence");
        // The matching scene's index becomes the tag that loadShops and the popup use; without a
        // match the tag is set to 0 below.
        if (!TextUtils.isEmpty(scene) && scenes != null) {
            for (int i = 0; i < scenes.size(); i++) {
                if (scenes.get(i).getName().equals(scene)) {
                    sceneText.setText(scene);
                    sceneText.setTag(i);
                    break;
                }
            }
        }

        if (sceneText.getTag() == null) {
            sceneText.setTag(0);
        }
        areaText.setTag(0);
        initSliderLayout();
    }

    private void initSliderLayout() {
        sliderView = findViewById(R.id.view_selected_slider);
        // Centres the slider in the left half. For example, a 1080 px screen and a 120 px slider
        // give (540 − 120) / 2 = 210 px.
        int gridWidth = DimenUtil.getDisplayMetrics().widthPixels / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sliderView.getLayoutParams();
        params.leftMargin = (gridWidth - getResources().getDimensionPixelOffset(R.dimen.profitsearch_slider_width)) / 2;
        sliderView.setLayoutParams(params);
    }

    private void animateSlider(boolean isRight) {
        int targetOffset = isRight ? DimenUtil.getDisplayMetrics().widthPixels / 2 : 0;
        // sliderOffset is set to the target as soon as the animation starts, so a second tap
        // during the 200 ms animation starts from the target value.
        if (targetOffset != sliderOffset) {
            ValueAnimator animator = ValueAnimator.ofFloat(sliderOffset, targetOffset);
            animator.setTarget(sliderView);
            animator.setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new SliderAnimatorListener(this));
            animator.start();
            sliderOffset = targetOffset;
        }
    }

    private void initCityDialog() {
        cityDialog = new CityPickerDialog.CityPickerBuilder()
                .setCities(cities)
                .setSelectedCity(cityName)
                .setListener(new CityPickListener2(this))
                .build(this);
    }

    private void initFilterPopup() {
        // One popup serves both filters; onClick replaces its items and selected index each time
        // it opens.
        filterPopup = new FilterPopupWindow(LayoutInflater.from(this).inflate(R.layout.view_photo_folder, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, new ArrayList<String>());
        ListView listView = (ListView) filterPopup.findView(R.id.listview_imagefolder);
        listView.setOnItemClickListener(new FolderItemClickListener(this));
        filterPopup.setOnDismissListener(new FolderDismissListener(this));
    }

    private void setupHeader(String city) {
        HeaderBar headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.init(true, getString(R.string.diet_profit_label2), cityName);
        rightMenuView = (TextView) findViewById(R.id.header_right_menu);
    }

    private void initAdapter() {
        adapter = new ProfitListAdapter(this);
    }

    private AbsListView.OnScrollListener scrollListener = new ProfitScrollListener(this);

    /**
     * Returns "" when the list is empty, so loadShops then omits lastid.
     */
    private String getLastId() {
        int lastindex = adapter.getCount();
        if (lastindex < 1) {
            return "";
        }
        return adapter.getItem(lastindex - 1).getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedRecomendRightModel.FeedRecomendRightItem item = adapter.getItem(position);
        // The shop id is appended with "&", so jumpurl must already contain a query string.
        String url = item.getJumpurl() + "&shop_id=" + item.getId();
        BrowserActivity.start(this, url, "", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                if (cityDialog != null) {
                    // Half the size difference between the header menu and the dropdown, taken as
                    // an absolute value. For example, a 100 px menu and a 300 px dropdown give an
                    // offset of 100.
                    int xOff = Math.abs(rightMenuView.getWidth() - getResources().getDimensionPixelOffset(
                            R.dimen.cityselect_width))
                            / 2;
                    cityDialog.showAsDropDown(rightMenuView, xOff, 0);
                }
                break;
            case R.id.layout_select_area:
                // With no regions the popup is not opened and the slider does not move.
                if (regions == null || regions.isEmpty()) {
                    return;
                }
                animateSlider(false);
                areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search_arrow_up, 0);
                // The popup highlights the index currently stored in the tag.
                filterPopup.setSelectedIndex((Integer) areaText.getTag());
                filterPopup.setItems(regions);
                filterPopup.showAsDropDown(findViewById(R.id.layout_search_filter), 0, 0);
                break;
            case R.id.layout_select_scene:
                if (scenes == null || scenes.isEmpty()) {
                    return;
                }
                animateSlider(true);
                sceneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_search_arrow_up, 0);
                filterPopup.setSelectedIndex((Integer) sceneText.getTag());
                filterPopup.setItems(scenes);
                filterPopup.showAsDropDown(findViewById(R.id.layout_search_filter), 0, 0);
                break;
        }
    }

    public void loadShops() {
        // Cancelling first keeps a slower earlier response from landing after this one.
        ServerRequest.cancel(request);
        HashMap<String, String> params = new HashMap<>();
        params.put("city", cityName);
        params.put("poi", PoiManager.getInstance().getPoi());
        params.put("pagesize", "20");
        if (loadMore) {
            String lastId = getLastId();
            if (!TextUtils.isEmpty(lastId)) {
                params.put("lastid", lastId);
            }
        }

        Integer regionIndex = (Integer) areaText.getTag();
        // Index 0 sends no region, and a null tag is also skipped.
        if (regionIndex != null && regionIndex > 0) {
            params.put("region", regions.get(regionIndex));
        }
        Integer sceneIndex = (Integer) sceneText.getTag();
        if (sceneIndex != null && sceneIndex > 0) {
            params.put("tags", scenes.get(sceneIndex).getName());
        }
        // These four flags are sent unchanged on every search.
        params.put("show_rights_shop", "1");
        params.put("get_rights_list", "1");
        params.put("rights_type", "1");
        params.put("category", "1");
        request = new ServerRequest(loadMore ? null : this, ApiUrls.getUrl("/api/search/shops"), new ProfitListSearchResultModel(), params);
        request.setCallback(new ShopSearchCallback2(this));
        request.execute();
    }
}
