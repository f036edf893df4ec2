/*
 * Lists groups of membership benefit descriptions; each row shows a group title above a
 * non-scrolling list of that group's entries. On every bind the inner list gets a new
 * MembershipDescriptionAdapter. It is built from this adapter, the context, the description item
 * layout and the group's entries.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.widgets.NoScrollListView;

import java.util.ArrayList;

public class YourProfitAdapter extends BaseAdapter {

    private ArrayList<MembershipDetailModel.MembershipDetail.Description> descriptions = new ArrayList<MembershipDetailModel.MembershipDetail.Description>();
    Context context;

    public YourProfitAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents with a copy of the given list; the list must be non-null because
     * addAll is called on it.
     */
    public void setDescriptions(ArrayList<MembershipDetailModel.MembershipDetail.Description> descriptions) {
        this.descriptions.clear();
        this.descriptions.addAll(descriptions);
        notifyDataSetChanged();
    }

    public int getCount() {
        return descriptions.size();
    }

    public Object getItem(int position) {
        return descriptions.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_membership_yourprofits, null);
            // The holder is stored as the tag only when the row is inflated, and it is read back
            // below for both new and recycled rows.
            convertView.setTag(new ProfitViewHolder(convertView));
        }

        // The last row gets no bottom padding and every other row gets 40dp, so groups are spaced
        // apart with no trailing gap. With three groups, rows 0 and 1 get 40dp and row 2 gets 0.
        // Both branches set the value because a recycled row may carry the other one.
        if (position == getCount() - 1) {
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), 0);
        } else {
            convertView.setPadding(convertView.getPaddingLeft(), convertView.getPaddingTop(), convertView.getPaddingRight(), DisplayUtils.dpToPx(40));
        }
        ProfitViewHolder viewHolder = (ProfitViewHolder) convertView.getTag();
        MembershipDetailModel.MembershipDetail.Description description = descriptions.get(position);
        viewHolder.titleView.setText(description.getTitle());
        viewHolder.listView.setAdapter(new MembershipDescriptionAdapter(this, context, R.layout.item_membership_description, description.getList()));


        return convertView;
    }

    protected class ProfitViewHolder {
        private TextView titleView;
        private NoScrollListView listView;

        public ProfitViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_yourprofits_tittle);
            listView = (NoScrollListView) itemView.findViewById(R.id.lv_yourprofits);
        }
    }
}
