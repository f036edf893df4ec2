/*
 * Lists feeds using FeedNodeShare views. Feeds can be appended or replaced, and null or empty
 * additions are ignored. None of the update methods call notifyDataSetChanged.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.view.FeedNodeShare;

import java.util.ArrayList;
import java.util.List;

public class QuaverenShareListAdapter extends BaseAdapter {
    private Context context;

    List<FeedListModel.FeedItemInfo> items = new ArrayList<FeedListModel.FeedItemInfo>();

    public QuaverenShareListAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<FeedListModel.FeedItemInfo> items) {
        // A null or empty list adds nothing, so a setFeeds call with null just clears the items.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    /** The names the schedule details use: these feeds in place of the current ones. */
    public void setFeeds(List<FeedListModel.FeedItemInfo> feeds) { this.items.clear(); addItems(feeds); }
    public void setData(List<FeedListModel.FeedItemInfo> feeds) { setFeeds(feeds); }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter only creates FeedNodeShare views, so the casts below hold. A new callback
        // carrying the current position is attached before reset and refreshContent, so a recycled
        // view reads its new feed.
        if (convertView == null) {
            convertView = new FeedNodeShare(context);
        }
        ((FeedNodeShare) convertView).setGetFeedInfoCallback(new ShareFeedInfoCallback(this, position));
        ((FeedNodeShare) convertView).reset();
        ((FeedNodeShare) convertView).refreshContent();
        return convertView;
    }
}
