/*
 * Lists topics to pick from, each row showing only the topic title. setTopics copies the given
 * topics into the adapter's own list, and rows are inflated once and reused by the list view.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.TopicListModel.TopicItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class AddTopicListAdapter extends BaseAdapter{
	
	
    private ArrayList<TopicItemInfo> topics = new ArrayList<TopicItemInfo>();
    private final Context context;
    private final DisplayImageOptions displayOptions;

    public AddTopicListAdapter(Context context) {
        this.context = context;
        displayOptions = BitmapUtil.defaultDisplayOptions();
    }

    /**
     * A null list is ignored and keeps the topics already shown; otherwise the old topics are
     * replaced. Call notifyDataSetChanged afterwards to redraw.
     */
    public void setTopics(ArrayList<TopicItemInfo> topics) {
        if(null != topics ) {
        	this.topics.clear();
        	this.topics.addAll(topics);
        }

    }

	@Override
	public int getCount() {

		return topics.size();
	}

	public TopicItemInfo getTopic(int position){
	    	return topics.get(position);
	  }
	@Override
	public Object getItem(int position) {
        return getTopic(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position serves as the id, so ids change whenever setTopics reorders or replaces the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no view holder here, so the title view is looked up again on every bind.
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_topic_list, parent, false);
         }
		 TopicItemInfo topic = topics.get(position);
		 ((TextView)convertView.findViewById(R.id.tv_topic_name)).setText(topic.getTitle());
		
		return convertView;

	}

	
	
}
