/*
 * Lists the user's benefit entries, each row showing a business logo, a description and an
 * optional invite tag. Entries are appended with addProfits or removed with clearProfits, and
 * neither notifies the list. getView inflates item_chang_rights_logo_list only for new rows, keeps
 * a ProfitViewHolder in the tag, and binds the entry at that position.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyProfitsListModel.MyProfitItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的权益
 */
public class MyProfitsListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyProfitItem> profits = new ArrayList<MyProfitItem>();

    public MyProfitsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored. New entries go after the existing ones, so a reload needs clearProfits
     * first and a notifyDataSetChanged call afterwards.
     */
    public void addProfits(ArrayList<MyProfitItem> profits) {
        if (profits != null) {
            this.profits.addAll(profits);
        }
    }

    public void clearProfits(){
        // Empties the list without notifying, so the view keeps old rows until the caller
        // refreshes it.
        profits.clear();
    }

    @Override
    public int getCount() {
        return profits.size();
    }

    public MyProfitItem getProfit(int location) {
        return profits.get(location);
    }

    @Override
    public Object getItem(int i) {
        return getProfit(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        ProfitViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chang_rights_logo_list, viewGroup, false);
            holder = new ProfitViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProfitViewHolder) convertView.getTag();
        }

        holder.bind(profits.get(i));
        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter and work only on their own views.
     */
    static class ProfitViewHolder {
        ImageView logoView;
        TextView levelView;
        TextView inviteTagView;
        TextView newTagView;
        LinearLayout rightsTagLayout;

        public ProfitViewHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_my_rights_logo);
            levelView = (TextView) view.findViewById(R.id.tv_my_rights_level);
            inviteTagView = (TextView) view.findViewById(R.id.tv_invite_tag);
            newTagView = (TextView) view.findViewById(R.id.tv_new_tag);
            rightsTagLayout = (LinearLayout) view.findViewById(R.id.layout_my_rights_tag);
        }

        public void bind(MyProfitItem chanRights) {

            // Logos load with the image loader's default options, and the description goes into
            // the level text view.
            ImageLoader.getInstance().displayImage(chanRights.getBusinessLogo(), logoView);
            levelView.setText(chanRights.getDesc());

            // A non-empty invite text shows the tag row with that text. Otherwise the row is made
            // INVISIBLE, which keeps its space in the layout rather than collapsing it.
            if (!TextUtils.isEmpty(chanRights.getIsInvite())) {
                rightsTagLayout.setVisibility(View.VISIBLE);

                inviteTagView.setText(chanRights.getIsInvite());
            } else {
                rightsTagLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
