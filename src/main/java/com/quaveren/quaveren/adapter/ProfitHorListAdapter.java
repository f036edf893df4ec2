/*
 * Drives a horizontal RecyclerView of membership benefit tabs, with one tab at a time drawn as
 * selected. selectedIndex is shared by all holders. bind compares each row's position with it to
 * pick the icon and text colour, and reports the selected highlight to the HighlightListener. A
 * click on an ordinary tab moves the index and rebinds every row. Level-type tabs never take the
 * selected style and report clicks through onHighlightClicked instead.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.MembershipLevelType;
import com.quaveren.quaveren.model.MembershipDetailModel;

import java.util.ArrayList;

public class ProfitHorListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MembershipDetailModel.MultiHightlight> highlights = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Position of the selected tab. setHighlights resets it to 0.
     */
    private int selectedIndex = 0;
    private HighlightListener listener;

    public ProfitHorListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }



    /**
     * Does not notify, so the RecyclerView shows the new tabs only once the caller refreshes it.
     * Selection always returns to the first tab.
     */
    public void setHighlights(ArrayList<MembershipDetailModel.MultiHightlight> highlights) {
        this.highlights.clear();
        this.highlights.addAll(highlights);

        selectedIndex = 0;
    }

    public void setListener(HighlightListener listener) {
        this.listener = listener;
    }

    public HighlightViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new HighlightViewHolder(inflater.inflate(R.layout.item_profit_desc, parent, false));
    }


    // 顶部会员权益简介
    public void bindItemHolder(HighlightViewHolder holder, int position) {
        holder.bind(highlights.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((HighlightViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return highlights == null ? 0 : highlights.size();
    }

    @Override
    public int getItemViewType(int position) {
        // super returns 0 for every position, so one holder class serves all rows.
        return super.getItemViewType(position);
    }


    class HighlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MembershipDetailModel.MultiHightlight highlight;
        private ImageView iconView;
        private TextView nameView;
        private TextView newFlagView;


        public HighlightViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View containerView) {
            iconView = (ImageView) containerView.findViewById(R.id.img_profit_icon);
            nameView = (TextView) containerView.findViewById(R.id.tv_profit_name);
            newFlagView = (TextView) containerView.findViewById(R.id.tv_new_flag);
            containerView.setOnClickListener(this);
        }

        private void bind(MembershipDetailModel.MultiHightlight highlight) {

            this.highlight = highlight;

            if (highlight.getType() != null) {

                nameView.setText(highlight.getTittle());

                // Selection is decided by position at bind time, so rebinding is enough to move
                // the highlight.
                boolean isSelected = getPosition() == selectedIndex;
                if (highlight.getType().equals(MembershipLevelType.Type.Level.getValue())) {
                    isSelected = false;//等级跳转点击后，不设置选中样式
                }

                iconView.setImageResource(MembershipLevelType.getIconRes(highlight.getType(), isSelected));
                nameView.setTextColor(context.getResources().getColor(isSelected ? R.color.M : R.color.F));
                // Fires on each bind of the selected row, including the first layout. The listener
                // therefore hears the same highlight again whenever that row is rebound.
                if (isSelected && listener != null) {
                    listener.onHighlightSelected(highlight);
                }

            }

        }

        @Override
        public void onClick(View v) {
            if (highlight == null || highlight.getType() == null) {
                return;
            }
            // Level tabs leave selectedIndex unchanged and hand the click to the listener.
            if (highlight.getType().equals(MembershipLevelType.Type.Level.getValue())) {
                if (listener != null) {

                    listener.onHighlightClicked(highlight);

                }
            } else {


                // Clicking the already selected tab does nothing. Otherwise, for example with tab
                // 0 selected and tab 2 clicked, selectedIndex becomes 2. The full rebind then
                // restyles both tabs, and bind calls onHighlightSelected for tab 2.
                if (selectedIndex != getPosition()) {
                    selectedIndex = getPosition();
                    notifyDataSetChanged();
                }

            }

        }
    }


    public interface HighlightListener {

        void onHighlightSelected(MembershipDetailModel.MultiHightlight highlight);

        void onHighlightClicked(MembershipDetailModel.MultiHightlight highlight);//如当前季度会员等级项目等，需要独立点击跳转单独页面

    }

}
