package com.quaveren.quaveren.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.HotelDetailInfo;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.quaveren.util.NumberParser;
import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of HotelCollectionListFragment's collected hotels, each on the hotel card layout: logo (with
 * the fragment's image options), name, class tag in the fragment's class colours, and the score
 * with how many travellers gave it.
 */
class HotelCardAdapter extends CommonAdapter<HotelDetailInfo> {

    final HotelCollectionListFragment fragment;

    HotelCardAdapter(HotelCollectionListFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, HotelDetailInfo hotel) {
        ImageLoader.getInstance().displayImage(hotel.getLogo(), (ImageView) holder.getView(R.id.img_hotel_logo), fragment.displayOptions);
        holder.setText(R.id.tv_hotel_name, hotel.getName());

        HotelSearchListModel.Category category = hotel.getCategory();
        holder.setVisible(R.id.tv_hotel_tag, category != null);
        if (category != null) {
            int categoryId = NumberParser.parseIntOrZero(category.getId());
            TextView tag = (TextView) holder.getView(R.id.tv_hotel_tag);
            tag.setText(category.getName());
            tag.setTextColor(fragment.getCategoryColor(categoryId));
            tag.setBackgroundResource(fragment.getCategoryDrawable(categoryId));
        }

        HotelSearchListModel.Scores scores = hotel.getScores();
        boolean scored = scores != null && NumberParser.parseIntOrZero(scores.getShareCount()) > 0;
        holder.setVisible(R.id.tv_hotel_score, scored);
        holder.setText(R.id.tv_hotel_score, scored ? scores.getScoreAverage() : "");
        holder.setText(R.id.tv_score_desc, scored ? context.getString(R.string.experience_score_count, scores.getShareCount())
                : context.getString(R.string.not_score_yet));
    }
}
