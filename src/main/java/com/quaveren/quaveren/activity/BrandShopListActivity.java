/*
 * Lists one brand's shops within a chosen city, with a city dropdown in the header. onCreate
 * resolves the city against CityListManager's list, builds the header, dropdown and
 * pull-to-refresh list, then calls loadData. loadData cancels any earlier request and sends city,
 * business id and the current POI to the brand-shop search endpoint. The inherited callback passes
 * responses to bindModel, which fills the adapter. The header button shows the city followed by an
 * arrow placeholder, which an ImageSpan renders as a down or up arrow.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ProfitListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.dialog.CityPickerDialog;
import com.quaveren.quaveren.model.BaseRequestArrayModel;
import com.quaveren.quaveren.model.ProfitListSearchResultModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.location.PoiManager;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandShopListActivity extends CkListActivity implements View.OnClickListener {

    private ServerRequest shopRequest;
    private boolean hasMore;
    private CityPickerDialog cityDialog;
    String city;
    private ArrayList<String> cities;
    private String businessId;
    Button rightMenuButton;
    private PullLayout pullLayout2;
    private PullableListView listView2;
    private String businessName;
    /**
     * Placeholder characters that the ImageSpan covers, so the arrow image renders in their place.
     */
    private final String arrowTag = "[arrow]";
    /**
     * No city extra is passed here, so onCreate falls back to the first city in the list.
     */
    public static void start(Context activity, String businessName,String businessId) {
        Intent brandShopList = IntentUtils.buildIntent(activity, BrandShopListActivity.class, null);
        brandShopList.putExtra("intent_key_bussinessname", businessName);
        brandShopList.putExtra("intent_key_bussinessid", businessId);
        activity.startActivity(brandShopList);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_shop_list);

        city = getIntent().getStringExtra("intent_key_city");
        businessId = getIntent().getStringExtra("intent_key_bussinessid");
        businessName = getIntent().getStringExtra("intent_key_bussinessname");
        cities = CityListManager.getInstance().getCities();
        // Null or empty becomes "", so the later concatenation and equals calls never see null.
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        // A city not in the list is replaced by the first entry; for example, "" with [A, B]
        // becomes A. With no list, the city stays as it is, possibly "".
        if (cities != null && cities.size() > 0 && !cities.contains(city)) {
            city = cities.get(0);
        }

        setupHeader();
        setupCityDialog();
        setupList();
        //数据加载
        loadData(null);
    }


    private void setupHeader() {
        HeaderBar headBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        // Falls back to a fixed Chinese title meaning brand benefits when no business name is
        // given.
        headBar.init(true, TextUtils.isEmpty(businessName) ? "品牌权益" : businessName, "");
        rightMenuButton = (Button) findViewById(R.id.header_right_menu);
        String menuText = city + arrowTag;
        SpannableStringBuilder ssb = new SpannableStringBuilder(menuText);
        ImageSpan span = new ImageSpan(this, R.drawable.down_arrow);
        // For example, city "X" gives "X[arrow]", so the span covers indexes 1 to 8.
        int start = menuText.indexOf(arrowTag);
        ssb.setSpan(span, start, menuText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightMenuButton.setText(ssb);
    }

    private void setupList() {
        pullLayout2 = (PullLayout) findViewById(R.id.pulllayout);
        listView2 = (PullableListView) findViewById(R.id.listview_brand);
        // adapter is an inherited field; the three-argument setupList wires the layout, list and
        // adapter together.
        adapter = new ProfitListAdapter(this);
        setupList(pullLayout2, listView2, adapter);
        listView2.setOnItemClickListener(new ListItemClickListener(this));

    }

    private void setupCityDialog() {
        // The dialog is built once, with the city list and the city resolved in onCreate.
        cityDialog = new CityPickerDialog.CityPickerBuilder().setCities(cities).setSelectedCity(city).setOnCitySelectListener(new CitySelectListener(this)).build(this);
        cityDialog.setOnDismissListener(new CityPickerDismissListener(this));
    }

    /**
     * Restores the down arrow and stores the new city; it does not reload the list itself.
     */
    void updateCity(String newCity) {
        String menuText = newCity + arrowTag;
        SpannableStringBuilder ssb = new SpannableStringBuilder(menuText);
        ImageSpan span = new ImageSpan(this, R.drawable.down_arrow);
        int start = menuText.indexOf(arrowTag);
        ssb.setSpan(span, start, menuText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightMenuButton.setText(ssb);
        if (!city.equals(newCity)) {
            city = newCity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                showCityDropdown();
                break;
        }
    }

    /**
     * Same label as the header, but with the up arrow while the dropdown is open.
     */
    private void showCityDropdown() {
        String menuText = city + arrowTag;
        SpannableStringBuilder ssb = new SpannableStringBuilder(menuText);
        ImageSpan span = new ImageSpan(this, R.drawable.up_arrow);
        int start = menuText.indexOf(arrowTag);
        ssb.setSpan(span, start, menuText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rightMenuButton.setText(ssb);
        // The x offset is the button's left coordinate within its parent.
        cityDialog.showAsDropDown(rightMenuButton, rightMenuButton.getLeft(), 0);
    }

    @Override
    protected void loadData(Object offset) {
        // Cancels any earlier request before a new one replaces it in shopRequest.
        ServerRequest.cancel(shopRequest);

        HashMap params = new HashMap<>();
        params.put("city", city);
        params.put("business_id", businessId);
        String poi = PoiManager.getInstance().getPoi();
        params.put("poi", poi);


        shopRequest = new ServerRequest(null, ApiUrls.buildUrl("/api/search/shops/brand"), new ProfitListSearchResultModel(), params);
        shopRequest.setCallback(callback);

        shopRequest.execute();
    }

    @Override
    protected void bindModel(IModel model) {
        if (model == null) {
            return;
        }

        if (((BaseRequestArrayModel) model).getDataResult() == null) {
            return;
        }

        ArrayList items = ((BaseArrayModel) ((ProfitListSearchResultModel) model).getDataResult()).getItems();
        // This is the only assignment to hasMore in the class, so hasMore() always reports false.
        if (items == null || items.isEmpty()) {
            hasMore = false;
        }
        // While the inherited loading flag is set, the old items are cleared first, so the
        // response replaces the list instead of appending to it.
        if (loading) {
            ((com.common.adapter.CommonAdapter) adapter).clear();
            loading = false;
        }
        if (items != null) {
            ((com.common.adapter.CommonAdapter) adapter).addItems(items);
        }
    }

    @Override
    protected boolean hasMore() {
        return hasMore;
    }

    @Override
    protected boolean isRefreshable() {
        // True only while the current request is still running.
        return shopRequest != null && shopRequest.isRunning();
    }

}
