/*
 * Membership card view that inflates its own layout and fills it from the inherited
 * membershipInfo. It tints a cover view from the benefit color and loads the logos and a banner
 * image. bindView returns early without membership info and skips every benefit-driven part when
 * no benefit detail exists. BannerBlurTask blurs a bitmap off the main thread and greys it when
 * isUpdate() is negative. It then shows the result with a matching cover tint.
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

public class HotelMembershipCard extends MembershipCard {

    private View rootView;

    private View bannerCover;

    RoundRectImageView bannerImage;

    private TextView ownerNameView;

    private TextView nameView;

    private TextView levelDescView;

    private ImageView membershipLogo;

    private ImageView deleteButton;

    private TextView validPeriodView;

    private TextView cardNumberView;

    private ImageView cardLogo;


    public HotelMembershipCard(Context context) {
        super(context);
    }

    public HotelMembershipCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelMembershipCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every view that bindView and the blur task use is looked up here, so this must run before
     * either of them. The card root takes both click and long-click, while the delete icon takes
     * only clicks.
     */
    @Override
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_membership_hotel_card, this, true);
        bannerImage = (RoundRectImageView) findViewById(R.id.img_card_banner);
        bannerCover = findViewById(R.id.view_banner_conver);
        bannerImage.setRadius(DisplayUtils.dpToPx(3));
        cardLogo = (ImageView) findViewById(R.id.img_card_logo);
        membershipLogo = (ImageView) findViewById(R.id.img_membership_logo);
        nameView = (TextView) findViewById(R.id.tv_membership_name);
        levelDescView = (TextView) findViewById(R.id.tv_membership_level_desc);
        ownerNameView = (TextView) findViewById(R.id.tv_card_owner_name);
        validPeriodView = (TextView) findViewById(R.id.tv_card_valid_period);
        cardNumberView = (TextView) findViewById(R.id.tv_cardnumber);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);

        rootView = findViewById(R.id.relative_membership_card_root);

        deleteButton.setOnClickListener(this);
        rootView.setOnClickListener(this);

        rootView.setOnLongClickListener(this);
    }

    @Override
    protected View getDeleteButton() {
        return deleteButton;
    }

    @Override
    protected void bindView() {
        if (null == membershipInfo)
            return;
        MyCardListModel.ExpiredInfos expireMsg = membershipInfo.getExpiredInfos();

        if (expireMsg != null && !TextUtils.isEmpty(expireMsg.getExpiredDate())) {
            validPeriodView.setText(getContext().getString(R.string.expired_date_format, expireMsg.getExpiredDate()));
            validPeriodView.setVisibility(View.VISIBLE);
        } else {
            validPeriodView.setVisibility(View.GONE);//无到期日让控件消失
        }

        cardNumberView.setText(CardNumberFormatter.groupDigits(membershipInfo.getCardNo()));
        ownerNameView.setText(membershipInfo.getRealName());

        MembershipDetailModel.MembershipDetail detail = membershipInfo.getMembership_benefit();
        // Without benefit detail, the name, level text, cover color, logos and banner keep their
        // earlier or layout values.
        if (detail == null) return;

        ArrayList<MembershipDetailModel.MembershipDetail.Description> summary = detail.getSummary();

        // Only the first summary entry titled "name" is used, and every entry checked needs a
        // non-null title. Its first string becomes the card name and its second the level text.
        // With one string the level line is hidden, and an empty list ends the search without
        // changing either field.
        if (summary != null && summary.size() > 0) {
            for (int i = 0; i < summary.size(); i++) {
                MembershipDetailModel.MembershipDetail.Description description = summary.get(i);
                if (description.getTitle().equals("name")) {
                    ArrayList<String> nameList = description.getList();
                    if (nameList == null || nameList.isEmpty()) break;
                    int nameLength = nameList.size();
                    if (nameLength > 0) {
                        nameView.setText(nameList.get(0));
                    }
                    if (nameLength > 1) {
                        levelDescView.setText(nameList.get(1));
                    } else {
                        levelDescView.setVisibility(GONE);
                    }
                    break;
                }


            }
        }

        String bgColor = detail.getColor();
        if (!TextUtils.isEmpty(bgColor)) {
            // mutate() gives this view its own copy of the background, so tinting it does not
            // change other views that share the drawable. An alpha of 0xCC is 204 of 255, about 80
            // percent opaque.
            GradientDrawable draw = (GradientDrawable) bannerCover.getBackground().mutate();
            draw.setColor(Color.parseColor(bgColor));
            draw.setAlpha(0xCC);
        }

        ImageLoader.getInstance().displayImage(detail.getLogo(), membershipLogo);

        MembershipDetailModel.MembershipDetail.MembershipGroup group = detail.getMembershipGroup();
        if (group != null) {
            ImageLoader.getInstance().displayImage(group.getLogo(), cardLogo);
            // The banner is loaded into a listener that holds this card rather than displayed
            // straight into a view.
            ImageLoader.getInstance().loadImage(group.getBanner(), new BannerBlurListener(this));
        }
    }

    /**
     * The cover background is captured in onPreExecute on the main thread before the worker thread
     * starts.
     */
    class BannerBlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

        GradientDrawable background;

        Context context;

        @Override
        protected void onPreExecute() {
            context = getContext();
            background = (GradientDrawable) bannerCover.getBackground().mutate();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return blur(params);
        }

        @Override
        protected void onPostExecute(Bitmap params) {
            onBlurred(params);

        }

        protected Bitmap blur(Bitmap... params) {
            // Only the first bitmap argument is used, and the blur helper receives eight times its
            // width and height.
            Bitmap bitmap = BlurHelper.blurScaled(context, params[0], params[0].getWidth() * 8, params[0].getHeight() * 8);

            // A negative isUpdate() greys the blurred banner, and onBlurred then tints the cover
            // dark grey to match.
            return membershipInfo.isUpdate() < 0 ? BitmapUtil.toGrayscale(bitmap) : bitmap;
        }

        protected void onBlurred(Bitmap params) {
            super.onPostExecute(params);
            bannerImage.setImageBitmap(params);
            // This is the same 0xCC alpha that bindView uses, so the cover looks the same whether
            // it was tinted there or here.
            background.setAlpha(0xCC);
            if (membershipInfo.isUpdate() < 0) {
                background.setColor(Color.parseColor("#464646"));
            } else {
                // This branch runs only when isUpdate() is not negative. It needs
                // getMembership_benefit() to be non-null and to hold a valid or empty color string.
                String bgColor = membershipInfo.getMembership_benefit().getColor();
                if (!TextUtils.isEmpty(bgColor)) {
                    background.setColor(Color.parseColor(bgColor));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that isRapidClick reports as too quick are dropped before either handler runs.
        if (isRapidClick()) return;
        switch (v.getId()) {
            case R.id.relative_membership_card_root:
                onCardClick();
                break;
            case R.id.btn_delete:
                showDeleteConfirm();
                break;
        }
    }
}
