/*
 * Shows the detail of one benefit item passed in the starting Intent and requests its detail by
 * the item's rights id. fillBanner reads profitDetail and lays out the banner images, the headline
 * texts and the shop block. The shop distance and the map dialog both read the shop's poi string
 * as latitude,longitude. Two radio buttons switch between the detail text and the shop info. The
 * reserve button opens a meal-time or a date chooser, depending on the item's type. The detail
 * text arrives separately through onEventMainThread, filtered by this instance's hash code.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.QuaverenEvnets;
import com.quaveren.quaveren.article.CustomLinkMovementMethod;
import com.quaveren.quaveren.dialog.MapDialog;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.model.ProfitDetailModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.widgets.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生活权益详情页面。
 */
public class ProfitDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TitleBar header;
    private ViewFlipper bannerFlipper;
    private TextView levelText, titleText, useCountText, descText;
    private RadioGroup tabGroup;
    private Button reserveButton;
    private TextView detailText;
    private View storeInfoView;
    /**
     * Created with the activity and reused by each requestDetail call.
     */
    private ApiCallback responseListener = new ProfitDetailCallback(this);
    private String rightsId;
    /**
     * Nothing in this class assigns this field; fillBanner, fillShopInfo and showLocation read it,
     * so it must be set before they run.
     */
    ProfitDetailModel.ProfitDetailInfo profitDetail;
    private com.quaveren.lib.server.request.ServerRequest rightsRequest;
    private BenefitsItemModel benefitItem;
    private String shopName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_detail);

        // The item must be stored under the key benefitItem, as start2 does; without it the next
        // line throws a NullPointerException.
        benefitItem = (BenefitsItemModel) getIntent().getSerializableExtra("benefitItem");
        rightsId = benefitItem.getRightsId();
        shopName = benefitItem.getShopName();

        // shopName is read before initViews because the title bar shows it.
        initViews();
        requestDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.btn_reserve_profitdetail:
                // 预占
                reserve();
                break;
            case R.id.linear_place_container:
                // 显示地图
                showLocation();
                break;
        }
    }

    private void reserve() {
        // Type 1 picks a meal time and any other type picks a date; both choosers get request code
        // 100.
        if (benefitItem.getType() == 1) {
            // 用餐时段
            MealTimeChoosenActivity.start(this, benefitItem, 100);
        } else {
            // 日期
            MealDateChooseActivity.start(this, benefitItem, null, 100);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // After either button is checked, exactly one of the detail text and the shop info view is
        // visible.
        switch (checkedId) {
            case R.id.rb_detailinfo_profitdetail:
                detailText.setVisibility(View.VISIBLE);
                storeInfoView.setVisibility(View.GONE);
                break;
            case R.id.rb_storeinfo_profitdetail:
                detailText.setVisibility(View.GONE);
                storeInfoView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initViews() {
        header = new TitleBar(this, findViewById(R.id.header_root_view));
        header.setup(true, shopName, R.drawable.btn_share_golden);
        header.getRoot().setBackgroundColor(getResources().getColor(R.color.transparent));
        bannerFlipper = (ViewFlipper) findViewById(R.id.flipper_banner_profitdetail);
        levelText = (TextView) findViewById(R.id.tv_profit_level_profitdetail);
        titleText = (TextView) findViewById(R.id.tv_title_profitdetail);
        useCountText = (TextView) findViewById(R.id.tv_usecount_profitdetail);
        descText = (TextView) findViewById(R.id.tv_desc_profitdetail);
        tabGroup = (RadioGroup) findViewById(R.id.rbg_tab_profitdetail);
        reserveButton = (Button) findViewById(R.id.btn_reserve_profitdetail);
        detailText = (TextView) findViewById(R.id.tv_detail_profitdetail);
        storeInfoView = findViewById(R.id.linear_store_info_root);

        tabGroup.setOnCheckedChangeListener(this);
        reserveButton.setOnClickListener(this);

        detailText.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    final void fillBanner() {
        ArrayList<ProfitDetailModel.ProfitPhoto> phtoes = profitDetail.getPhotos();
        // With no photos, the banner falls back to a single image from the banner URL, and that
        // image has no click listener. Otherwise each photo gets its own view and listener, e.g.
        // three photos give three views.
        if (phtoes == null || phtoes.isEmpty()) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(profitDetail.getBannerUrl(), imageView);
            bannerFlipper.addView(imageView);
        } else {
            for (ProfitDetailModel.ProfitPhoto photo : phtoes) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(photo.getImageUrl(), imageView);
                imageView.setOnClickListener(new BannerPhotoClickListener(this));
                bannerFlipper.addView(imageView);
            }
        }
        // Flipping starts only with two or more views: every 3000 ms the old view slides out to
        // the left and the new one slides in from the right, and the first view is not animated.
        if (bannerFlipper.getChildCount() > 1) {
            bannerFlipper.setAutoStart(true);
            bannerFlipper.setFlipInterval(3000);
            bannerFlipper.setAnimateFirstView(false);
            bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            bannerFlipper.startFlipping();
        }

        // 等级
        levelText.setText(profitDetail.getIdentityLevel() + "");
        titleText.setText(profitDetail.getName());
        useCountText.setText(String.format(getString(R.string.profit_use_count_format), profitDetail.getCount()));
        descText.setText(profitDetail.getSummary());

        fillShopInfo();

        new ProfitArticleThread(this).start();
    }

    /**
     * 接收文字信息回馈。
     */
    public void onEventMainThread(QuaverenEvnets.SpannableTextEvent event) {
        // Only events whose label equals this activity's hashCode as a decimal string are applied,
        // so text labelled for another instance is ignored.
        if (event.label.equals(hashCode() + "")) {
            detailText.setText(event.text);
        }
    }

    private void fillShopInfo() {

        // shopInfo and its shop are used without null checks, so the detail must contain both.
        ProfitDetailModel.ShopInfo shopInfo = profitDetail.getShopInfo();
        ProfitDetailModel.Shop shop = shopInfo.getShop();
        LinearLayout root = (LinearLayout) findViewById(R.id.linear_profit_cell_root);
        LinearLayout locationContainer = (LinearLayout) findViewById(R.id.linear_place_container);
        ImageView logoImg = (ImageView) findViewById(R.id.img_banner_profitCell);
        TextView nameText = (TextView) findViewById(R.id.tv_name_profitCell);
        TextView typeText = (TextView) findViewById(R.id.tv_tag_profitCell);
        TextView distanceText = (TextView) findViewById(R.id.tv_distance_profitCell);
        TextView placeText = (TextView) findViewById(R.id.tv_place);
        TextView infoLabelDistance = (TextView) findViewById(R.id.tv_distance);
        Button showAllBtn = (Button) findViewById(R.id.btn_check_all_store);
        TextView descText = (TextView) findViewById(R.id.tv_shopdesc);

        // 描述
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Use times come first, then use notes, each followed by a newline; a null or empty list
        // adds nothing, e.g. two times and one note give three lines.
        ArrayList<ProfitDetailModel.UseTime> useTimes = shopInfo.getUseTime();
        if (useTimes != null && !useTimes.isEmpty()) {
            for (ProfitDetailModel.UseTime u : useTimes) {
                builder.append(u.toFormateString() + "\n");
            }
        }
        ArrayList<ProfitDetailModel.UseNote> useNotes = shopInfo.getUseNote();
        if (useNotes != null && !useNotes.isEmpty()) {
            for (ProfitDetailModel.UseNote u : useNotes) {
                builder.append(u.toFormateString() + "\n");
            }
        }
        descText.setText(builder);

        ImageLoader.getInstance().displayImage(shop.getLogo(), logoImg);
        nameText.setText(shop.getName());
        typeText.setText(shop.getTags());
        placeText.setText(shop.getAddress());

        // Distance is shown only when the shop poi has exactly two comma-separated parts and the
        // device location is known; otherwise both distance labels keep what the layout holds.
        if (!TextUtils.isEmpty(shop.getPoi())) {
            String[] s = shop.getPoi().split(",");
            Location ol = LocationTracker.getInstance().getLocation();
            if (s != null && s.length == 2 && ol != null) {
                // The poi is read latitude first, but calculateDistance takes longitude before
                // latitude for both points.
                double lat = NumberParser.parseDoubleOrZero(s[0]);
                double lng = NumberParser.parseDoubleOrZero(s[1]);
                double distance = DistanceUtils.calculateDistance(ol.getLongitude(), ol.getLatitude(), lng, lat);
                // The value is treated as metres: under 1000 the metre format is used, otherwise
                // it is divided by 1000, e.g. 2350 is shown as 2.35 in the kilometre format.
                if (distance < 1000) {
                    distanceText.setText(getString(R.string.distance_format_m, distance));
                    infoLabelDistance.setText(getString(R.string.distance_format_m, distance));
                } else {
                    distance = distance / 1000;
                    distanceText.setText(getString(R.string.distance_format_km, distance));
                    infoLabelDistance.setText(getString(R.string.distance_format_km, distance));
                }
            }
        }

        showAllBtn.setOnClickListener(this);
        root.setOnClickListener(this);
        // Clicks on the place container reach showLocation through onClick.
        locationContainer.setOnClickListener(this);
    }

    private void requestDetail() {
        // Any earlier detail request is handed to cancel before a new one is built.
        com.quaveren.lib.server.request.ServerRequest.cancel(rightsRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        Location ol = LocationTracker.getInstance().getLocation();
        // Unlike the shop poi, this sends longitude first and then latitude; without a location it
        // sends 0.0,0.0.
        params.put("poi", ol == null ? "0.0,0.0" : (ol.getLongitude() + "," + ol.getLatitude()));

        // The id is put into the full URL after ApiUrls builds it, e.g. id 42 gives a URL ending
        // in /api/rights/42.
        rightsRequest = new com.quaveren.lib.server.request.ServerRequest(this, String.format(ApiUrls.getUrl("/api/rights/%s"), rightsId), new ProfitDetailModel(), params);
        rightsRequest.setListener(responseListener);
        rightsRequest.execute();
    }

    private void showLocation() {
        ProfitDetailModel.ShopInfo shopInfo = profitDetail.getShopInfo();
        ProfitDetailModel.Shop shop = shopInfo.getShop();
        // Does nothing unless the poi has exactly two comma-separated parts; e.g. 31.2,121.5 opens
        // the map at latitude 31.2, longitude 121.5.
        if (!TextUtils.isEmpty(shop.getPoi())) {
            String[] s = shop.getPoi().split(",");
            if (s != null && s.length == 2) {
                double lat = NumberParser.parseDoubleOrZero(s[0]);
                double lng = NumberParser.parseDoubleOrZero(s[1]);
                MapDialog.show(this, lat, lng);
            }
        }
    }

    /** Same as start2, the name its callers use. */
    public static void start(Context target, BenefitsItemModel item) { start2(target, item); }

    /**
     * Stores the item as a Serializable extra under the key benefitItem, the same key onCreate
     * reads back.
     */
    public static void start2(Context target, BenefitsItemModel item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("benefitItem", item);
        Intent i = IntentUtils.createIntent(target, ProfitDetailActivity.class, bundle);
        target.startActivity(i);
    }
}
