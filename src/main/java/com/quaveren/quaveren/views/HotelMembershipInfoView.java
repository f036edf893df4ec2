/*
 * Shows a hotel membership card's details and runs its manual-update flow. The base class stores
 * the data in membershipInfo, and refresh calls bindView, which takes one of two paths. If
 * isUpdate is -1 it shows only the invalid view and its reauth button. Otherwise it fills the
 * points, stays and nights counts, the trend arrows, the upgrade progress, the benefit list, the
 * update button state and the expired-points alert. Clicks all go through onClick. The update flow
 * goes through MembershipManager with membershipUpdateCallback. setData must come before refresh,
 * because bindView and onClick read membershipInfo without a null check in several places.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MembershipIntroDetailActivity;
import com.quaveren.quaveren.adapter.ProfitHorListAdapter;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.MembershipLevelType;
import com.quaveren.quaveren.api.membership.LoginCallback;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.dialog.ExpiredInfoPopWindow;
import com.quaveren.quaveren.model.MembershipClientLoginModel;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 酒店会员信息卡
 */
public class HotelMembershipInfoView extends MembershipInfoView implements View.OnClickListener {
    ImageView bannerView;
    private MembershipPromotionProgress promotionProgress;
    private TextView avoidRelegationNeedView;
    private TextView starPointView;
    private TextView starPointLabel;
    private TextView arriveCountLabel;
    private TextView stayNightLabel;
    private TextView arriveCountView;
    private TextView stayNightView;
    private LinearLayout arriveCountLayout;
    private LinearLayout starPointLayout;
    private RecyclerView profitRecyclerView;
    TextView profitDescView;
    private LinearLayout callServiceLayout;
    private LinearLayout updateManuallyLayout;
    private TextView manuallyUpdateText;
    private LinearLayout membershipInfoLayout;
    private View invalidView;
    private Button reauthButton;
    private LinearLayout profitDetailLayout;

    private ProfitHorListAdapter profitAdapter;
    /**
     * Created with this view and handed to the adapter again on every showProfitList call.
     */
    private ProfitHorListAdapter.HighlightListener profitItemListener = new HotelHighlightListener(this);
    /**
     * Used in two places: it is passed to MembershipManager when this view starts an update, and
     * bindView attaches it as the cancel listener of an update already running for the same card.
     */
    private LoginCallback membershipUpdateCallback = new HotelLoginCallback(this);
    /**
     * Created on the first popup request, then reused and rebound for later ones;
     * onDetachedFromWindow dismisses it.
     */
    private ExpiredInfoPopWindow expiredInfoPopWindow;

    public HotelMembershipInfoView(Context context) {
        super(context);
        initViews();
    }

    public HotelMembershipInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HotelMembershipInfoView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from every constructor, so all view fields are set before any bind or click can happen.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_membership_info_card_hotel, this, true);
        bannerView = (ImageView) findViewById(R.id.img_banner);
        promotionProgress = (MembershipPromotionProgress) findViewById(R.id.promotion_progressbar);
        avoidRelegationNeedView = (TextView) findViewById(R.id.tv_avoid_relegation_need);
        starPointView = (TextView) findViewById(R.id.tv_starpoint);
        starPointLabel = (TextView) findViewById(R.id.tv_starpoint_label);
        arriveCountLabel = (TextView) findViewById(R.id.tv_arrive_count_label);
        stayNightLabel = (TextView) findViewById(R.id.tv_stay_night_label);
        arriveCountView = (TextView) findViewById(R.id.tv_arrive_count);
        stayNightView = (TextView) findViewById(R.id.tv_stay_night);
        arriveCountLayout = (LinearLayout) findViewById(R.id.linear_arrive_count);
        starPointLayout = (LinearLayout) findViewById(R.id.linear_starpoint);
        profitRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_profit_list);
        profitDescView = (TextView) findViewById(R.id.tv_profit_desc);
        callServiceLayout = (LinearLayout) findViewById(R.id.btn_call_service_phone);
        updateManuallyLayout = (LinearLayout) findViewById(R.id.btn_update_manually);
        manuallyUpdateText = (TextView) findViewById(R.id.tv_manually_update);
        membershipInfoLayout = (LinearLayout) findViewById(R.id.linear_membership_info);
        invalidView = findViewById(R.id.view_membership_invalid);
        reauthButton = (Button) findViewById(R.id.btn_reauth_membership);
        profitDetailLayout = (LinearLayout) findViewById(R.id.linear_profit_detail);

        // Lets a long benefit description scroll inside its own TextView instead of growing the
        // card.
        profitDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
        callServiceLayout.setOnClickListener(this);
        updateManuallyLayout.setOnClickListener(this);
        reauthButton.setOnClickListener(this);
        profitDetailLayout.setOnClickListener(this);
        // bindView sets or clears this listener again, depending on whether a points trend flag is
        // present.
        starPointLayout.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        profitRecyclerView.setLayoutManager(manager);
        profitAdapter = new ProfitHorListAdapter(getContext());
        profitRecyclerView.setAdapter(profitAdapter);

        // Puts a 15dp gap between horizontal benefit items; colour 0 is fully transparent, so only
        // the spacing shows.
        ListDividerDecoration decoration = new ListDividerDecoration(manager.getOrientation());
        decoration.setDividerSize(DisplayUtils.dpToPx(15));
        decoration.setDividerColor(0);
        profitRecyclerView.addItemDecoration(decoration);
    }

    /**
     * 显示手动更新进度
     */
    final void showUpdatingProgress(int progress) {
        // Disabling the layout blocks a second tap while an update is running; the progress value
        // is passed as the string's format argument.
        updateManuallyLayout.setEnabled(false);
        manuallyUpdateText.setText(getContext().getString(R.string.manually_progress_tip, progress));
        manuallyUpdateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 显示”已更新“标志
     */
    final void showAlreadyUpdated() {
        // The layout stays enabled here, but onClick ignores update taps while isManualUpdated is
        // true, so no new update starts.
        updateManuallyLayout.setEnabled(true);
        manuallyUpdateText.setText(R.string.already_update);
        manuallyUpdateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 显示“手动更新”按钮
     */
    final void showUpdateButton() {
        updateManuallyLayout.setEnabled(true);
        manuallyUpdateText.setText(getContext().getString(R.string.update_membership_info));
        // Only this state draws the refresh arrow; the other two states clear it.
        manuallyUpdateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_refresh, 0, 0, 0);
    }

    /**
     * 展示下方权益推荐列表
     */
    private void showProfitList() {
        // Copies the model's highlights into a new list, so appending the extra item below does
        // not change the model's own list.
        ArrayList<MembershipDetailModel.MultiHightlight> highlights = new ArrayList<>();
        highlights.addAll(membershipInfo.getMembership_benefit().getMultiHightlights());
        //需要显示升级信息时追加当季权益项
        if (membershipInfo.isShowPromotionInfo()) {
            // Adds a synthetic item with the Level type and the current-season title after the
            // server-provided benefits.
            MembershipDetailModel.MultiHightlight currentHighlight = new MembershipDetailModel.MultiHightlight();
            currentHighlight.setTittle(getContext().getString(R.string.current_season_profit));
            currentHighlight.setType(MembershipLevelType.Type.Level.getValue());
            highlights.add(currentHighlight);
        }
        profitAdapter.setHighlights(highlights);
        profitAdapter.setListener(profitItemListener);
        profitAdapter.notifyDataSetChanged();
    }

    /**
     * 显示积分过期信息
     */
    private void showExpiredInfoPopup() {
        // Without data there is nothing to bind, so the tap does nothing.
        if (membershipInfo != null) {
            if (expiredInfoPopWindow == null) {
                expiredInfoPopWindow = new ExpiredInfoPopWindow(getContext());
            }
            expiredInfoPopWindow.bind(this.membershipInfo);
            // The popup spans the rest of the data row beside the points column. For example, a
            // 1080px row with a 300px points column gives a 780px popup.
            int windowWidth = findViewById(R.id.linear_data_value_parent).getWidth() - starPointLayout.getWidth();
            expiredInfoPopWindow.setWidth(windowWidth);
            int xOffset = starPointLayout.getWidth();
            // showAsDropDown places the popup below its anchor. Shifting it up by the anchor's
            // height aligns its top with the points row, and the x offset moves it just right of
            // the points column.
            int yOffset = -1 * starPointLayout.getHeight();
            expiredInfoPopWindow.showAsDropDown(starPointLayout, xOffset, yOffset);
        }
    }

    @Override
    public void manualUpdate() {
        // Identifies the card by its number and its membership group code; all results arrive
        // through membershipUpdateCallback.
        String membershipCardId = membershipInfo.getCardNo();
        String membershipCode = membershipInfo.getMembership_benefit().getMembershipGroup().getCode();
        MembershipManager.getInstance().manualUpdate(membershipCardId, membershipCode, this.membershipUpdateCallback);
    }

    @Override
    protected void bindView() {
        // Does nothing while membershipInfo is null, so calling refresh before setData is
        // harmless.
        if (membershipInfo != null) {
            final MembershipDetailModel.MembershipDetail membership = membershipInfo.getMembership_benefit();
            // An isUpdate of -1 hides every detail and shows only the invalid view. The banner is
            // loaded asynchronously through a listener that is given this view.
            if (membershipInfo.isUpdate() == -1) {
                membershipInfoLayout.setVisibility(GONE);
                invalidView.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImage(membership.getMembershipGroup().getBanner(), new BannerLoadingListener(this));
            } else {
                membershipInfoLayout.setVisibility(VISIBLE);
                invalidView.setVisibility(GONE);
                starPointView.setText(membershipInfo.getPoints());
                stayNightView.setText(membershipInfo.getNights());
                if (TextUtils.isEmpty(membershipInfo.getStays())) {
                    arriveCountLayout.setVisibility(GONE);
                } else {
                    arriveCountLayout.setVisibility(VISIBLE);
                    arriveCountView.setText(membershipInfo.getStays());
                }
                // Clears all three trend icons first, so arrows from an earlier bind do not stay.
                // The flags below only add icons back.
                starPointLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                stayNightLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                arriveCountLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Each flag is compared with "up" and "down" only; a null flag, an empty flag or
                // any other value leaves its label without an arrow.
                MyCardListModel.DataUpdateFlagInfo flags = membershipInfo.getUpdateFlagInfo();
                if (flags != null) {
                    if (!TextUtils.isEmpty(flags.getPointsFlag())) {
                        if (flags.getPointsFlag().equals("up")) {
                            setTrendDrawable(starPointLabel, 1.0);
                        } else if (flags.getPointsFlag().equals("down")) {
                            setTrendDrawable(starPointLabel, -1.0);
                        }
                    }
                    if (!TextUtils.isEmpty(flags.getStaysFlag())) {
                        if (flags.getStaysFlag().equals("up")) {
                            setTrendDrawable(arriveCountLabel, 1.0);
                        } else if (flags.getStaysFlag().equals("down")) {
                            setTrendDrawable(arriveCountLabel, -1.0);
                        }
                    }
                    if (!TextUtils.isEmpty(flags.getNightsFlag())) {
                        if (flags.getNightsFlag().equals("up")) {
                            setTrendDrawable(stayNightLabel, 1.0);
                        } else if (flags.getNightsFlag().equals("down")) {
                            setTrendDrawable(stayNightLabel, -1.0);
                        }
                    }
                }
                // Three cases. A rate is shown as a percentage: 0.427 times 100 is cast to 42. No
                // rate shows a fixed message with the bar hidden. Missing progress shows an error
                // message with the bar at 0.
                MyCardListModel.UpgradeProgress progress = membershipInfo.getProgress();
                if (progress != null) {
                    if (progress.isShowRate()) {
                        promotionProgress.setVisibility(VISIBLE);
                        promotionProgress.setProgress((int) (progress.getRate() * 100.0));
                        if (TextUtils.isEmpty(progress.getTitle())) {
                            avoidRelegationNeedView.setText(R.string.profit_avoid_relegation_level);
                        } else {
                            avoidRelegationNeedView.setText(progress.getTitle());
                        }
                    } else {
                        avoidRelegationNeedView.setText(R.string.special_membership_without_progress);
                        // INVISIBLE keeps the bar's space, so the layout does not shift between
                        // cards with and without a rate.
                        promotionProgress.setVisibility(INVISIBLE);
                    }
                } else {
                    avoidRelegationNeedView.setText(R.string.upgrade_progress_error);
                    promotionProgress.setVisibility(VISIBLE);
                    promotionProgress.setProgress(0);
                }

                showProfitList();

                //手动更新
                if (membershipInfo.isManualUpdated()) {
                    //已更新标志
                    showAlreadyUpdated();
                } else {
                    // The button is shown unless the manager is updating this very card. The group
                    // is compared with the card code ignoring case, and the membership ID must
                    // equal the card number exactly. When they match, the callback is reattached
                    // and the task's current progress is shown.
                    boolean showUpdateButton = true;
                    if (MembershipManager.getInstance().isManualUpdating()) {
                        MembershipManager.AuthTask authTask = MembershipManager.getInstance().getAuthTask();
                        if (authTask != null && authTask.getInput() != null) {
                            MembershipClientLoginModel.AuthInputInfo inputInfo = authTask.getInput();
                            String membershipID = inputInfo.membershipID;
                            String group = inputInfo.group;
                            if (group.equalsIgnoreCase(membershipInfo.getCode()) && membershipID.equals(membershipInfo.getCardNo())) {
                                showUpdateButton = false;
                                authTask.setCancelListener(this.membershipUpdateCallback);
                                showUpdatingProgress(authTask.getProgress2());
                            }
                        }
                    }
                    if (showUpdateButton) {
                        //手动更新按钮
                        showUpdateButton();
                    }
                }

                //有积分过期
                if (flags == null || TextUtils.isEmpty(flags.getPointsFlag())) {
                    // The alert icon and the trend arrows share the right drawable slot of
                    // starPointLabel. The alert is shown only when there is no points trend flag
                    // and some expired-points text exists.
                    if (membershipInfo.getExpiredInfos() != null && !TextUtils.isEmpty(membershipInfo.getExpiredInfos().getExpiredInfo())) {
                        starPointLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_alert_icon, 0);
                    } else {
                        starPointLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // Tapping the points row opens the expired-points popup only when no points
                    // trend flag is present; otherwise the row does not respond to taps.
                    starPointLayout.setOnClickListener(this);
                } else {
                    starPointLayout.setOnClickListener(null);
                }

                // getColor() must be a string Color.parseColor accepts, such as "#RRGGBB", or it
                // throws IllegalArgumentException. A missing one keeps the current color.
                if (!TextUtils.isEmpty(membership.getColor())) {
                    callServiceLayout.setBackgroundColor(Color.parseColor(membership.getColor()));
                }
                //banner
                ImageLoader.getInstance().displayImage(membership.getMembershipGroup().getBanner(), bannerView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each id here belongs to a view that initViews or bindView gave this listener.
        switch (view.getId()) {
            case R.id.btn_reauth_membership:
                // Reauthorisation is requested by posting an event with the card code and card
                // number; whoever handles that event does the work.
                EventBus.getDefault().post(new Events.ShareResultEvent(membershipInfo.getCode(), membershipInfo.getCardNo()));
                break;
            case R.id.linear_profit_detail:
                MembershipIntroDetailActivity.startWithIdAndName(getContext(), membershipInfo.getMembership_benefit().getId(), membershipInfo.getCard_name());
                break;
            case R.id.btn_call_service_phone:
                callService();
                break;
            case R.id.btn_update_manually:
                // Ignores taps after an update has already finished for this card, even though
                // showAlreadyUpdated leaves the layout enabled.
                if (!membershipInfo.isManualUpdated()) {
                    manualUpdate();
                }
                break;
            case R.id.linear_starpoint:
                // Uses the same expired-info check as bindView, so the popup opens only when there
                // is text to show.
                if (membershipInfo.getExpiredInfos() != null && !TextUtils.isEmpty(membershipInfo.getExpiredInfos().getExpiredInfo())) {
                    showExpiredInfoPopup();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses an open popup before detaching, so it is not left attached to a window that is
        // going away.
        if (expiredInfoPopWindow != null && expiredInfoPopWindow.isShowing()) {
            expiredInfoPopWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
