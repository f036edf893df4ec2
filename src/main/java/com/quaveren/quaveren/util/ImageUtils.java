package com.quaveren.quaveren.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel;

/**
 * Puts a membership card's banner into a card layout the way HotelMembershipCard does: blurred,
 * grey for a card whose isUpdate() is negative, under an 80% cover in the programme's colour (a
 * fixed dark grey for such cards).
 */
public class ImageUtils {

    public static void applyBanner(View cardView, MyCardListModel.MembershipInfo membershipInfo, Bitmap banner) {
        Bitmap blurred = BlurHelper.blurScaled(cardView.getContext(), banner, banner.getWidth() * 8, banner.getHeight() * 8);
        boolean outdated = membershipInfo.isUpdate() < 0;
        if (outdated && blurred != null) {
            blurred = BitmapUtil.toGrayscale(blurred);
        }
        ((ImageView) cardView.findViewById(R.id.img_card_banner)).setImageBitmap(blurred);

        GradientDrawable cover = (GradientDrawable) cardView.findViewById(R.id.view_banner_conver).getBackground().mutate();
        cover.setAlpha(0xCC);
        if (outdated) {
            cover.setColor(Color.parseColor("#464646"));
        } else if (membershipInfo.getMembership_benefit() != null
                && !TextUtils.isEmpty(membershipInfo.getMembership_benefit().getColor())) {
            cover.setColor(Color.parseColor(membershipInfo.getMembership_benefit().getColor()));
        }
    }
}
