package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.model.ShopFeatureListModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * A shop's feature tags ("Wifi", "安静"...) as outlined chips in a TagFlowLayout: on the shop
 * evaluation view and on the shop evaluation page.
 */
public class FeatureTagAdapter extends TagAdapter<ShopFeatureListModel.ShopFeature> {
    private static final int TAG_COLOR = 0xFFB08D57;

    private final Context context;

    public FeatureTagAdapter(View owner, List<ShopFeatureListModel.ShopFeature> features) {
        this(owner.getContext(), features);
    }

    public FeatureTagAdapter(Context context, List<ShopFeatureListModel.ShopFeature> features) {
        super(features);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, ShopFeatureListModel.ShopFeature feature) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView tag = new TextView(context);
        tag.setText(feature.getName());
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setTextColor(TAG_COLOR);
        tag.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setStroke(Math.max(1, (int) density), TAG_COLOR);
        tag.setBackgroundDrawable(background);
        return tag;
    }
}
