/*
 * Feeds a grid with one large logo per membership item. Items are set through replaceItems, which
 * does not notify the grid. getView inflates item_memberships_parent_list only for new cells,
 * keeps the single ImageView in a holder on the view tag, and bindLogo then loads the logo into
 * it.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MemberShipListModel.MemberShipItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MembershipIntroGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created once in the constructor and reused by every getView call.
     */
    private LayoutInflater inflater;
    private ArrayList<MemberShipItem> items = new ArrayList<MemberShipItem>();

    public MembershipIntroGridAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Null leaves the current items as they are. The caller must call notifyDataSetChanged
     * afterwards for the grid to refresh.
     */
    public void replaceItems(ArrayList<MemberShipItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        LogoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_memberships_parent_list, viewGroup, false);
            holder = new LogoViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_membership_intro_logo);
            convertView.setTag(holder);
        }else{
            holder = (LogoViewHolder) convertView.getTag();
        }
        bindLogo(holder, items.get(i));
        return convertView;
    }

    private void bindLogo(LogoViewHolder holder, MemberShipItem item){
        // No display options are passed, so the image loader's default options apply to these
        // logos.
        ImageLoader.getInstance().displayImage(item.getLogolarge(),holder.logoView);
    }

    private static class LogoViewHolder {
        ImageView logoView;
    }
}
