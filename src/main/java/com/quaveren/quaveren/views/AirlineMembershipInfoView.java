/*
 * Shows one airline membership card's details. bindView fills the inflated layout from the
 * inherited membershipInfo and switches between an invalid-card panel (isUpdate() == -1) and the
 * full panel of mileage rows, upgrade progress, benefit highlights and update controls. Which rows
 * show, and their labels, depend on the record's airline code. A manual update sends the card
 * number and group code to MembershipManager with updateCallback. When binding, an auth task
 * already running for the same group and card is re-attached to that callback so its progress
 * keeps showing.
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

public class AirlineMembershipInfoView extends MembershipInfoView {
    ImageView bannerImage;
    // 升级进度
    private MembershipPromotionProgress promotionProgress;
    private TextView avoidRelegationText;
    // 积累里程
    private TextView accumulatedMileageText, accumulatedMileageLabel;
    // 升级里程
    private TextView upgradeMileageText, upgradeMileageLabel;
    // 航班次数
    private TextView flightNumberText, flightNumberLabel;
    // 里程
    private LinearLayout accumulatedMileageLayout, upgradeMileagesLayout;
    // 航班
    private LinearLayout flightNumberLayout;
    private LinearLayout profitDetailLayout;

    private RecyclerView profitListView;

    TextView profitDescText;
    // 呼叫客服
    private LinearLayout callServiceLayout;
    // 手动更新
    private LinearLayout updateManuallyLayout;
    private TextView manuallyUpdateText;

    private LinearLayout membershipInfoLayout;
    // 无效会员卡提示
    private View invalidView;
    private Button reauthButton;

    private ProfitHorListAdapter profitAdapter;
    private ExpiredInfoPopWindow expiredPopWindow;

    /**
     * Built around this view; the adapter gets it again on every bindProfitHighlights call.
     */
    private ProfitHorListAdapter.HighlightListener profitItemListener = new AirlineHighlightListener(this);
    /**
     * One callback object serves both an update started by manualUpdate and a running task found
     * in bindView, so both paths report to the same place.
     */
    private LoginCallback updateCallback = new AirlineLoginCallback(this);

    public AirlineMembershipInfoView(Context context) {
        super(context);
        initViews();
    }

    public AirlineMembershipInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AirlineMembershipInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs once from each constructor, after super. Inflating with attachToRoot true puts the
     * layout's children inside this LinearLayout, so the findViewById calls below search them.
     * Every field used by bindView is assigned here, so this must finish before any bind.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_membership_info_card_airline, this, true);

        bannerImage = (ImageView) findViewById(R.id.img_banner);

        promotionProgress = (MembershipPromotionProgress) findViewById(R.id.promotion_progressbar);
        avoidRelegationText = (TextView) findViewById(R.id.tv_avoid_relegation_need);

        accumulatedMileageText = (TextView) findViewById(R.id.tv_accumulated_mileage);
        accumulatedMileageLabel = (TextView) findViewById(R.id.tv_accumulated_mileage_label);
        flightNumberText = (TextView) findViewById(R.id.tv_flight_number);
        flightNumberLabel = (TextView) findViewById(R.id.tv_flight_number_label);
        accumulatedMileageLayout = (LinearLayout) findViewById(R.id.linear_accumulated_mileage);

        upgradeMileageText = (TextView) findViewById(R.id.tv_upgrade_mileage);
        upgradeMileageLabel = (TextView) findViewById(R.id.tv_upgrade_mileage_label);
        upgradeMileagesLayout = (LinearLayout) findViewById(R.id.linear_upgrade_mileages);
        flightNumberLayout = (LinearLayout) findViewById(R.id.linear_flight_number);

        profitListView = (RecyclerView) findViewById(R.id.recyclerview_profit_list);
        profitDescText = (TextView) findViewById(R.id.tv_profit_desc);
        callServiceLayout = (LinearLayout) findViewById(R.id.btn_call_service_phone);
        updateManuallyLayout = (LinearLayout) findViewById(R.id.btn_update_manually);
        manuallyUpdateText = (TextView) findViewById(R.id.tv_manually_update);

        membershipInfoLayout = (LinearLayout) findViewById(R.id.linear_membership_info);
        invalidView = findViewById(R.id.view_membership_invalid);
        reauthButton = (Button) findViewById(R.id.btn_reauth_membership);

        profitDetailLayout = (LinearLayout) findViewById(R.id.linear_profit_detail);

        // Lets a long benefit description scroll inside the TextView's own bounds instead of being
        // cut off.
        profitDescText.setMovementMethod(ScrollingMovementMethod.getInstance());

        callServiceLayout.setOnClickListener(this);
        updateManuallyLayout.setOnClickListener(this);
        reauthButton.setOnClickListener(this);
        profitDetailLayout.setOnClickListener(this);
        accumulatedMileageLayout.setOnClickListener(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        profitListView.setLayoutManager(linearLayoutManager);

        profitAdapter = new ProfitHorListAdapter(getContext());
        profitListView.setAdapter(profitAdapter);

        // Adds a 15dp gap between horizontal highlight items; colour 0 is fully transparent in
        // ARGB, so the divider shows only as spacing.
        ListDividerDecoration dividerDecoration = new ListDividerDecoration(linearLayoutManager.getOrientation());
        dividerDecoration.setDividerWidth(DisplayUtils.dpToPx(15));
        dividerDecoration.setDividerColor(0);
        profitListView.addItemDecoration(dividerDecoration);
    }

    /**
     * Disables the update control while a task runs and shows its percent in the tip string. The
     * refresh arrow is cleared so only the text shows.
     */
    void showUpdateProgress(int progress) {
        updateManuallyLayout.setEnabled(false);
        manuallyUpdateText.setText(getContext().getString(R.string.manually_progress_tip, progress));
        manuallyUpdateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * The control stays enabled, but onClick skips manualUpdate once isManualUpdated() is true, so
     * a press here does nothing.
     */
    final void showUpdateDone() {
        updateManuallyLayout.setEnabled(true);
        manuallyUpdateText.setText(R.string.already_update);
        manuallyUpdateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    }

    /**
     * Idle state: enabled, with the refresh arrow drawn on the left of the text.
     */
    final void showUpdatePrompt() {
        updateManuallyLayout.setEnabled(true);
        manuallyUpdateText.setText(getContext().getString(R.string.update_membership_info));
        manuallyUpdateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_refresh, 0, 0, 0);
    }

    /**
     * Copies the model's list before appending the "current season" entry, so the model is not
     * changed and repeated binds do not stack extra entries. Example: 3 highlights with promotion
     * info on gives the adapter 4 items, the last of Level type.
     */
    private void bindProfitHighlights() {
        ArrayList<MembershipDetailModel.MultiHightlight> multiHightlights = membershipInfo.getMembership_benefit().getMultiHightlights();
        if (membershipInfo.isShowPromotionInfo()) {
            multiHightlights = new ArrayList<MembershipDetailModel.MultiHightlight>(multiHightlights);
            MembershipDetailModel.MultiHightlight multiHightlight = new MembershipDetailModel.MultiHightlight();
            multiHightlight.setContent(getContext().getString(R.string.current_season_profit));
            multiHightlight.setType(MembershipLevelType.Type.Level.getValue());
            multiHightlights.add(multiHightlight);
        }

        profitAdapter.setHighlights(multiHightlights);
        profitAdapter.setListener(profitItemListener);
        profitAdapter.notifyDataSetChanged();
    }

    /**
     * True only for a non-empty code other than NH, SQ, EK or LH, compared case-insensitively.
     * bindView tests BA, SQ and CX first, so "CA" reaches here and returns true, while "nh"
     * returns false and its flight row is hidden.
     */
    private boolean isOtherAirlineCode(String code) {
        return !TextUtils.isEmpty(code) && !code.equalsIgnoreCase("NH") && !code.equalsIgnoreCase("SQ")
                && !code.equalsIgnoreCase("EK") && !code.equalsIgnoreCase("LH");
    }

    // 显示提示到期
    private void showExpiredInfo() {
        // The popup is created on first use and reused, and is re-bound each time so it shows the
        // current record.
        if (membershipInfo != null) {
            if (expiredPopWindow == null) {
                expiredPopWindow = new ExpiredInfoPopWindow(getContext());
            }
            expiredPopWindow.bind(membershipInfo);
            // 确定提示框的宽度
            View parent = findViewById(R.id.linear_data_value_parent);
            // Widths are only known after layout; this runs from a click, so the views are already
            // measured. Example: parent 1080px and mileage block 300px gives a 780px-wide popup.
            int maxWidth = parent.getWidth() - accumulatedMileageLayout.getWidth();
            expiredPopWindow.setWidth(maxWidth);
            // showAsDropDown places the popup below the anchor's bottom-left corner. The x offset
            // of the block's width moves it to the block's right edge, and the negative height
            // lifts it level with the block's top. For a 300×120 block the offsets are (300,
            // -120).
            int xoff = accumulatedMileageLayout.getWidth();
            int yoff = accumulatedMileageLayout.getHeight() * -1;
            expiredPopWindow.showAsDropDown(accumulatedMileageLayout, xoff, yoff);
        }
    }

    @Override
    public void manualUpdate() {
        String cardNumber = membershipInfo.getCardNo(); //输入的会员卡号
        String airlineCode = membershipInfo.getMembership_benefit().getMembershipGroup().getCode(); //输入航空公司的代码

        // Progress and the result come back through updateCallback.
        MembershipManager.getInstance().manualUpdate(cardNumber, airlineCode, updateCallback);
    }

    @Override
    protected void bindView() {
        // With no record, the views keep whatever the last bind left.
        if (membershipInfo == null) return;

        MembershipDetailModel.MembershipDetail membershipDetail = membershipInfo.getMembership_benefit();
        MembershipDetailModel.MembershipDetail.MembershipGroup membershipGroup = membershipDetail.getMembershipGroup();

        // Invalid card: the data panel is hidden and the re-auth panel shown. The banner is
        // fetched with loadImage into a listener instead of being displayed directly in
        // bannerImage.
        if (membershipInfo.isUpdate() == -1) {
            membershipInfoLayout.setVisibility(View.GONE);
            invalidView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(membershipDetail
                    .getMembershipGroup()
                    .getBanner(), new AirlineBannerLoadListener(this));
        } else {
            // Visibility and labels are reset to their defaults on every bind, so a previous
            // card's airline-specific layout (for example CX labels) does not carry over to this
            // one.
            membershipInfoLayout.setVisibility(View.VISIBLE);
            invalidView.setVisibility(View.GONE);
            upgradeMileagesLayout.setVisibility(View.VISIBLE);
            flightNumberLayout.setVisibility(View.GONE);
            flightNumberLabel.setText(R.string.flight_number);
            upgradeMileageLabel.setText(R.string.upgrade_mileage);
            accumulatedMileageLabel.setText(R.string.accumulated_mileage);

            // TextUtils.isEmpty treats null and "" alike, so a missing value shows "--".
            if (!TextUtils.isEmpty(membershipInfo.getStages())) {
                flightNumberText.setText(membershipInfo.getStages());
            } else {
                flightNumberText.setText("--");
            }


            if (!TextUtils.isEmpty(membershipInfo.getUpgrade_mileages())) {
                upgradeMileageText.setText(membershipInfo.getUpgrade_mileages());
            } else {
                upgradeMileageText.setText("--");
            }

            if (!TextUtils.isEmpty(membershipInfo.getMileages())) {
                accumulatedMileageText.setText(membershipInfo.getMileages());
            } else {
                accumulatedMileageText.setText("--");
            }

            // 区分添加航空
            if (membershipInfo.getCode().equalsIgnoreCase("BA")) {
                upgradeMileagesLayout.setVisibility(View.GONE);
                flightNumberLayout.setVisibility(View.VISIBLE);
                flightNumberLabel.setText(R.string.upgrade_accumulated_point);
            } else if (membershipInfo.getCode().equalsIgnoreCase("SQ")) {
                // For SQ the upgrade row shows the PPS value, built by string concatenation, only
                // when the record asks for it. Otherwise the upgrade mileage stays.
                if (membershipInfo.isShowPpsValue()) {
                    upgradeMileageLabel.setText(R.string.pps_points);
                    upgradeMileageText.setText("" + membershipInfo.getPpsValue());
                }
            } else if (membershipInfo.getCode().equalsIgnoreCase("CX")) {
                // CX swaps the upgrade row for the flight row as membership points and relabels
                // accumulated mileage.
                upgradeMileagesLayout.setVisibility(View.GONE);
                flightNumberLayout.setVisibility(View.VISIBLE);
                flightNumberLabel.setText(R.string.membership_points);
                accumulatedMileageLabel.setText(R.string.asia_miles);
            } else if (isOtherAirlineCode(membershipInfo.getCode())) {
                flightNumberLayout.setVisibility(View.VISIBLE);
            } else {
                flightNumberLayout.setVisibility(View.GONE);
            }

            // Trend icons from an earlier bind are cleared before the flags below set new ones.
            upgradeMileageLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            accumulatedMileageLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            flightNumberLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            MyCardListModel.DataUpdateFlagInfo updateFlagInfo = membershipInfo.getUpdateFlagInfo();

            // For each flag, "up" passes 1.0 and "down" passes -1.0 to setTrendDrawable. Empty or
            // any other value leaves the label without an icon.
            if (updateFlagInfo != null) {
                if (!TextUtils.isEmpty(updateFlagInfo.getMileagesFlag())) {
                    if (updateFlagInfo.getMileagesFlag().equals("up")) {
                        setTrendDrawable(accumulatedMileageLabel, 1.0);
                    } else if (updateFlagInfo.getMileagesFlag().equals("down")) {
                        setTrendDrawable(accumulatedMileageLabel, -1.0);
                    }
                }

                if (!TextUtils.isEmpty(updateFlagInfo.getUpgradeMileagesFlag())) {
                    if (updateFlagInfo.getUpgradeMileagesFlag().equals("up")) {
                        setTrendDrawable(upgradeMileageLabel, 1.0);
                    } else if (updateFlagInfo.getUpgradeMileagesFlag().equals("down")) {
                        setTrendDrawable(upgradeMileageLabel, -1.0);
                    }
                }

                if (!TextUtils.isEmpty(updateFlagInfo.getStagesFlag())) {
                    if (updateFlagInfo.getStagesFlag().equals("up")) {
                        setTrendDrawable(flightNumberLabel, 1.0);
                    } else if (updateFlagInfo.getStagesFlag().equals("down")) {
                        setTrendDrawable(flightNumberLabel, -1.0);
                    }
                }
            }

            MyCardListModel.UpgradeProgress upgradeProgress = membershipInfo.getProgress();
            if (upgradeProgress != null) {
                if (upgradeProgress.isShowRate()) {
                    promotionProgress.setVisibility(VISIBLE);
                    // The rate is scaled to a percent and truncated. Example: 0.456 becomes 45.
                    double progressRate = (int) (upgradeProgress.getRate() * 100);
                    promotionProgress.setProgress((int) progressRate);
                    if (TextUtils.isEmpty(upgradeProgress.getTitle())) {
                        avoidRelegationText.setText(R.string.profit_avoid_relegation_level);
                    } else {
                        avoidRelegationText.setText(upgradeProgress.getTitle());
                    }
                } else {
                    // INVISIBLE hides the bar but keeps its space, so the layout does not shift
                    // between cards.
                    avoidRelegationText.setText(R.string.special_membership_without_progress);
                    promotionProgress.setVisibility(INVISIBLE);
                }
            } else { // 升级进度信息异常。
                // With no progress object, the error text is shown over an empty bar.
                avoidRelegationText.setText(R.string.upgrade_progress_error);
                promotionProgress.setVisibility(VISIBLE);
                promotionProgress.setProgress(0);
            }

            bindProfitHighlights();

            if (membershipInfo.isManualUpdated()) {
                showUpdateDone();
            } else {
                // 检查手动更新任务
                boolean processing = false;
                // Finds a task still running from an earlier update. It counts as this card's only
                // if the group matches the code, case-insensitively, and the card number matches
                // exactly. If so, the task is re-attached to updateCallback and its current
                // progress shown; otherwise the idle prompt shows.
                if (MembershipManager.getInstance().isManualUpdating()) {
                    MembershipManager.AuthTask task = MembershipManager.getInstance().getAuthTask();
                    if (task != null && task.getInput() != null) {
                        MembershipClientLoginModel.AuthInputInfo input = task.getInput();
                        String cardNumber = input.membershipID;
                        if (input.group.equalsIgnoreCase(membershipInfo.getCode())
                                && cardNumber.equals(membershipInfo.getCardNo())) {
                            processing = true;
                            task.setCancelListener(updateCallback);
                            int progress = task.getProgress2();
                            showUpdateProgress(progress);
                        }
                    }
                }

                if (!processing) {
                    showUpdatePrompt();
                }
            }

            // The expiry marker is used only when no mileage trend flag exists. In that case a red
            // alert icon in the label's right slot marks an expiry note, and the click listener is
            // set again because an earlier bind may have cleared it. With a trend flag, the
            // mileage block stops reacting to taps.
            if (updateFlagInfo == null || TextUtils.isEmpty(updateFlagInfo.getMileagesFlag())) {
                boolean showExpiredLogo = false;
                if (membershipInfo.getExpiredInfos() != null && !TextUtils.isEmpty(membershipInfo.getExpiredInfos().getExpiredInfo())) {
                    showExpiredLogo = true;
                }

                if (showExpiredLogo) {
                    accumulatedMileageLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_alert_icon, 0);
                } else {
                    accumulatedMileageLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                accumulatedMileageLayout.setOnClickListener(this);
            } else {
                accumulatedMileageLayout.setOnClickListener(null);
            }


            // parseColor throws IllegalArgumentException for text it cannot parse, so the model
            // color must be in #RRGGBB or #AARRGGBB form; a missing one keeps the current color.
            if (!TextUtils.isEmpty(membershipDetail.getColor())) {
                int color = Color.parseColor(membershipDetail.getColor());
                callServiceLayout.setBackgroundColor(color);
            }

            // The banner loads asynchronously into bannerImage.
            ImageLoader.getInstance().displayImage(membershipGroup.getBanner(), bannerImage);
        }
    }

    /**
     * Routes clicks from every view wired in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reauth_membership:
                // Carries this card's code and number so whatever handles the event can
                // re-authorise this particular card.
                Events.ShareResultEvent event = new Events.ShareResultEvent(membershipInfo.getCode(), membershipInfo.getCardNo());
                EventBus.getDefault().post(event);
                break;
            case R.id.linear_accumulated_mileage:
                // Same condition that shows the red alert icon in bindView, so the popup opens
                // only when there is expiry text.
                if (membershipInfo.getExpiredInfos() != null && !TextUtils.isEmpty(membershipInfo.getExpiredInfos().getExpiredInfo())) {
                    showExpiredInfo();
                }
                break;
            case R.id.linear_profit_detail:
                MembershipIntroDetailActivity.startWithIdAndName(getContext(), membershipInfo.getMembership_benefit().getId(),
                        membershipInfo.getMembership_benefit().getName());
                break;
            case R.id.btn_call_service_phone:
                callService();
                break;
            case R.id.btn_update_manually:
                // Once a manual update has finished, further presses are ignored.
                if (!membershipInfo.isManualUpdated()) {
                    manualUpdate();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes an open expiry popup before the view leaves the window, so it does not outlive
        // the view it is anchored to.
        if (expiredPopWindow != null && expiredPopWindow.isShowing()) {
            expiredPopWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

}
