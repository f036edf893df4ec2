/*
 * Shows the levels of one membership as a grid of logo and name cells. replaceLevels swaps in the
 * level list of a given membership item and refreshes at once. getView inflates
 * item_memberships_level_grid only for new cells, keeps a holder in the view tag, and bindLevel
 * fills it from the level at that position.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MemberShipListModel.MemberShipItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MembershipLevelGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The only data source for the grid; its contents are replaced only through replaceLevels.
     */
    private ArrayList<MemberShipItem.MemberLevelItem> levels = new ArrayList<MemberShipItem.MemberLevelItem>();

    public MembershipLevelGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every level with the given item's profits and redraws the grid immediately. The
     * item and its profits list must be non-null, because addAll on a null list throws.
     */
    public void replaceLevels(MemberShipItem item) {
        if (levels != null) {
            levels.clear();
            levels.addAll(item.getProfits());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int i) {
        return levels.get(i);
    }

    @Override
    public long getItemId(int location) {
        // The position is used as the id, so ids change meaning after each replaceLevels.
        return location;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        LevelViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_memberships_level_grid, viewGroup, false);
            holder = new LevelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LevelViewHolder) convertView.getTag();
        }
        bindLevel(holder, levels.get(i));
        return convertView;
    }

    private void bindLevel(LevelViewHolder holder, MemberShipItem.MemberLevelItem item) {
        // Each cell shows the level's large logo through the image loader's default options, and
        // the level name below it.
        ImageLoader.getInstance().displayImage(item.getLogo_large(), holder.logoView);
        holder.nameView.setText(item.getName());
    }

    protected class LevelViewHolder {
        private ImageView logoView;
        private TextView nameView;

        public LevelViewHolder(View view) {
            logoView = (ImageView) view.findViewById(R.id.iv_membership_level_logo);
            nameView = (TextView) view.findViewById(R.id.tv_membership_level_name);
        }
    }
}
