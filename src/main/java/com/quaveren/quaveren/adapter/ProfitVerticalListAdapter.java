/*
 * Builds a vertical RecyclerView of membership benefits from a MembershipInfo, mixing section
 * titles and benefit rows in one list. setMembershipInfo stores the info and rebuilds the items in
 * order: a benefit title, then every highlight from the membership benefit. When promotion info is
 * to be shown, a season title and a synthesized Level-type highlight carrying the promotion text
 * follow. The element's class picks the view type: String for titles, anything else for benefit
 * rows. Only Level rows react to clicks, opening CurrentSeasonProfitActivity with the stored info.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.CurrentSeasonProfitActivity;
import com.quaveren.quaveren.api.MembershipLevelType;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.model.MyCardListModel;

import java.util.ArrayList;

public class ProfitVerticalListAdapter extends RecyclerView.Adapter {

    private static final int TAG_TITLE = 0;
    private static final int TAG_ITEM = 1;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setMembershipInfo runs, in which case getItemCount reports an empty list. It
     * holds String titles mixed with MultiHightlight rows.
     */
    private ArrayList<Object> items;
    private MyCardListModel.MembershipInfo membershipInfo;

    public ProfitVerticalListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMembershipInfo(MyCardListModel.MembershipInfo mtpInfo) {
        this.membershipInfo = mtpInfo;

        // items is replaced without a notify call, so the view shows the new rows only after the
        // caller refreshes it.
        items = buildItems();
    }

    private ArrayList<Object> buildItems() {
        ArrayList<Object> items = new ArrayList<>();
        items.add(context.getString(R.string.profit_hightlight));
        // The first title always precedes the highlights, even when the highlight list is empty.
        items.addAll(membershipInfo.getMembership_benefit().getMultiHightlights());


        if (membershipInfo.isShowPromotionInfo()) {
            items.add(context.getString(R.string.current_season_profit));
            // Type Level gives this row the arrow and click handling in HighlightViewHolder.bind.
            // Its content is the promotion text, and its title is the season title.
            MembershipDetailModel.MultiHightlight promotion = new MembershipDetailModel.MultiHightlight();
            promotion.setType(MembershipLevelType.Type.Level.getValue());
            promotion.setContent(membershipInfo.getPromotionInfo());
            promotion.setTittle(context.getString(R.string.current_season_profit));
            items.add(promotion);
        }

        return items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType, which returns only TAG_TITLE or TAG_ITEM, so one of
        // the two cases always creates a holder.
        switch (viewType) {
            case TAG_TITLE: {
                viewHolder = new TitleViewHolder(inflater.inflate(R.layout.item_profit_list_hor_title, parent, false));
                break;
            }
            case TAG_ITEM: {
                viewHolder = new HighlightViewHolder(inflater.inflate(R.layout.item_profit_list_horzontal, parent, false));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type keeps each cast matched to the element class that
        // chose it in getItemViewType.
        switch (holder.getItemViewType()) {
            case TAG_TITLE:
                ((TitleViewHolder) holder).bindTitle((String) items.get(position));
                break;
            case TAG_ITEM:
                ((HighlightViewHolder) holder).bind((MembershipDetailModel.MultiHightlight) items.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a String counts as an item, so onBindViewHolder casts it to
        // MultiHightlight.
        return items.get(position) instanceof String ? TAG_TITLE : TAG_ITEM;
    }


    private class HighlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView descView;
        private ImageView arrowView;

        public HighlightViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }


        private void initViews(View containerView) {
            descView = (TextView) containerView.findViewById(R.id.tv_profit_desc);
            iconView = (ImageView) containerView.findViewById(R.id.img_profit_icon);
            arrowView = (ImageView) containerView.findViewById(R.id.img_right_arrow);
        }

        public void bind(MembershipDetailModel.MultiHightlight hightlight) {

            if (hightlight != null) {
                // Uses the one-argument getIconRes, with no selected state, unlike the horizontal
                // tabs.
                iconView.setImageResource(MembershipLevelType.getIconRes(hightlight.getType()));
                descView.setText(hightlight.getContent());

                // Each highlight needs a non-null type, since equals is called on it.
                if (hightlight.getType().equals(MembershipLevelType.Type.Level.getValue())) {
                    arrowView.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(this);
                } else {
                    arrowView.setVisibility(View.GONE);
                    // A recycled holder may have been bound to a Level row before, so the listener
                    // is cleared for other rows.
                    itemView.setOnClickListener(null);
                }
            }
        }


        @Override
        public void onClick(View v) {
            // Every Level row opens the same screen, passing the whole membershipInfo rather than
            // the clicked highlight.
            CurrentSeasonProfitActivity.start(context, membershipInfo);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_name);
        }

        public void bindTitle(String title) {
            // An empty title leaves the view's previous text in place.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }
}
