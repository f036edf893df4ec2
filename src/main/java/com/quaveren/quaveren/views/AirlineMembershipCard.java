/*
 * A membership card view built on the flight-card layout: init inflates the layout and wires
 * clicks, and bindView fills texts and logos from membershipInfo. The banner bitmap is requested
 * through ImageLoader with a BannerImageListener built with this card. The inner BannerLoadTask
 * blurs a banner bitmap, shows it, and tints the cover in front of it. A negative isUpdate() value
 * marks the card outdated, which turns the banner grayscale and the cover a fixed gray.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.BlurHelper;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.views.masking.CardNumberFormatter;
import com.quaveren.quaveren.widgets.RoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AirlineMembershipCard extends MembershipCard {

    RoundRectImageView bannerView;
    private View bannerCover;
    private ImageView cardLogo;
    private ImageView membershipLogo;
    private ImageView allianceLogo;
    private TextView membershipName;
    private TextView levelDesc;
    private TextView ownerName;
    private TextView validPeriod;
    private TextView cardNumber;
    private ImageView deleteButton;
    private View rootView;

    public AirlineMembershipCard(Context context) {
        super(context);
    }

    public AirlineMembershipCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirlineMembershipCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The layout is attached to this card, so its views become children and findViewById below
        // finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_membership_flight_card, this, true);

        bannerView = (RoundRectImageView) findViewById(R.id.img_card_banner);
        // A 3 dp corner radius, converted to pixels for the screen density.
        bannerView.setRadius(DisplayUtils.dpToPx(3));
        bannerCover = findViewById(R.id.view_banner_conver);
        cardLogo = (ImageView) findViewById(R.id.img_card_logo);
        membershipLogo = (ImageView) findViewById(R.id.img_membership_logo);
        allianceLogo = (ImageView) findViewById(R.id.img_alliance_logo);
        membershipName = (TextView) findViewById(R.id.tv_membership_name);
        levelDesc = (TextView) findViewById(R.id.tv_membership_level_desc);
        ownerName = (TextView) findViewById(R.id.tv_card_owner_name);
        validPeriod = (TextView) findViewById(R.id.tv_card_valid_period);
        cardNumber = (TextView) findViewById(R.id.tv_cardnumber);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        rootView = findViewById(R.id.relative_membership_card_root);

        deleteButton.setOnClickListener(this);
        rootView.setOnClickListener(this);
        findViewById(R.id.relative_membership_card_root).setOnClickListener(this);
        // Long clicks on the card root go to the onLongClick this class inherits.
        findViewById(R.id.relative_membership_card_root).setOnLongClickListener(this);
    }


    @Override
    protected View getDeleteButton() {
        return deleteButton;
    }

    @Override
    protected void bindView() {
        // Nothing is bound until membershipInfo is set; the views keep their layout defaults.
        if (membershipInfo == null) {
            return;
        }
        MyCardListModel.ExpiredInfos expiredInfos = membershipInfo.getExpiredInfos();
        // The expiry line appears only when a non-empty expired date exists; otherwise it is set
        // to GONE and takes no space.
        if (expiredInfos != null && !TextUtils.isEmpty(expiredInfos.getExpiredDate())) {
            validPeriod.setText(getContext().getString(R.string.expired_date_format, expiredInfos.getExpiredDate()));
            validPeriod.setVisibility(View.VISIBLE);
        } else {
            validPeriod.setVisibility(View.GONE);
        }
        cardNumber.setText(CardNumberFormatter.groupDigits(membershipInfo.getCardNo()));
        ownerName.setText(membershipInfo.getRealName());
        MembershipDetailModel.MembershipDetail membership_benefit = membershipInfo.getMembership_benefit();
        if (membership_benefit != null) {
            ArrayList<MembershipDetailModel.MembershipDetail.Description> summary = membership_benefit.getSummary();
            if (summary != null && summary.size() > 0) {
                // The summary entry titled "name" supplies the programme name and the level text;
                // the loop stops at the first such entry even when its list is null or empty.
                for (int i = 0; i < summary.size(); i++) {
                    MembershipDetailModel.MembershipDetail.Description description = summary.get(i);
                    if (description.getTitle().equals("name")) {
                        ArrayList<String> benefits = description.getList();
                        if (benefits != null && !benefits.isEmpty()) {
                            int size = benefits.size();
                            if (size > 0) {
                                membershipName.setText(benefits.get(0));
                            }
                            // E.g. ["X Club", "Gold"] fills both lines, while ["X Club"] fills the
                            // name and hides the level line.
                            if (size > 1) {
                                levelDesc.setText(benefits.get(1));
                            } else {
                                levelDesc.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
            }
            // The logos load whether or not a summary exists; ImageLoader fills the views
            // asynchronously.
            ImageLoader.getInstance().displayImage(membership_benefit.getLogo(), membershipLogo);
            ImageLoader.getInstance().displayImage(membership_benefit.getAllianceLogo(), allianceLogo);
            MembershipDetailModel.MembershipDetail.MembershipGroup membershipGroup = membership_benefit.getMembershipGroup();
            if (membershipGroup != null) {
                // The group logo goes straight into cardLogo, while the group banner is loaded as
                // a bitmap and handed to the listener rather than set on a view here.
                ImageLoader.getInstance().displayImage(membership_benefit.getMembershipGroup().getLogo(), cardLogo);
                ImageLoader.getInstance().loadImage(membershipGroup.getBanner(), new BannerImageListener(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks for which the inherited isRapidClick returns true are dropped before dispatch.
        if (isRapidClick()) {
            return;
        }
        // Dispatch is by view id; clicks from any other view fall through.
        switch (v.getId()) {
            case R.id.relative_membership_card_root:
                onCardClick();
                break;
            case R.id.btn_delete:
                showDeleteConfirm();
                break;
        }
    }

    /**
     * Scales up and blurs the banner (grayscale when the card is outdated) and tints the cover.
     */
    class BannerLoadTask extends AsyncTask<Bitmap, Void, Bitmap> {

        /**
         * Both fields are set in onPreExecute, on the main thread, before doInBackground runs.
         */
        Context context;
        GradientDrawable background;

        @Override
        protected void onPreExecute() {
            context = AirlineMembershipCard.this.getContext();
            // mutate gives this cover its own drawable state, so the alpha and color set later
            // don't change other drawables that share the same background resource.
            background = (GradientDrawable) bannerCover.getBackground().mutate();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return processBanner(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            applyBanner(result);
        }

        protected Bitmap processBanner(Bitmap... params) {
            // The bitmap goes to BlurHelper.blurScaled with dimensions 8 times its own, e.g. 90×40
            // gives 720×320.
            Bitmap result = BlurHelper.blurScaled(context, params[0], 8 * params[0].getWidth(), 8 * params[0].getHeight());
            // membershipInfo is read here on the background thread to choose the grayscale
            // version.
            if (membershipInfo.isUpdate() < 0) {
                result = BitmapUtil.toGrayscale(result);
            }
            return result;
        }

        protected void applyBanner(Bitmap result) {
            // This calls AsyncTask's own onPostExecute, which does nothing by default.
            super.onPostExecute(result);
            bannerView.setImageBitmap(result);
            // 204 of 255 gives the cover about 80% opacity.
            background.setAlpha(204);
            if (membershipInfo.isUpdate() < 0) {
                // Outdated cards get a fixed dark gray cover to match their grayscale banner.
                background.setColor(Color.parseColor("#464646"));
            } else {
                // The server color must be in a format Color.parseColor accepts, e.g. "#RRGGBB",
                // or the cover keeps its current color.
                String color = membershipInfo.getMembership_benefit().getColor();
                // A null or empty color also leaves the cover's current color, now with the new
                // alpha.
                if (!TextUtils.isEmpty(color)) {
                    try {
                        background.setColor(Color.parseColor(color));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
    }
}
