/*
 * Lists topics, each row showing a banner image, an optional abstract and a joiner count. Callers
 * append pages with addTopics and read getLastId for the id of the last loaded topic. Tapping the
 * banner or the abstract opens the topic: its jump URL in BrowserActivity when one is set,
 * otherwise TopicDetailActivity. addTopics and clear do not call notifyDataSetChanged, so callers
 * refresh the list themselves.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.view.FeedMsgTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TopicListAdapter extends BaseAdapter {

    /**
     * Grows only by appending, so its order is load order and the last element is the most
     * recently added.
     */
    private ArrayList<TopicListModel.TopicItemInfo> topics = new ArrayList<TopicListModel.TopicItemInfo>();
    private Context context;

    private DisplayImageOptions displayOptions;

    public Object getItem(int position) {
        return getTopic(position);
    }

    public TopicListAdapter(Context context) {
        this.context = context;
        displayOptions = BitmapUtil.defaultDisplayOptions();
    }

    public void addTopics(ArrayList<TopicListModel.TopicItemInfo> items) {
        if (items != null && !items.isEmpty()) {
            topics.addAll(items);
        }
    }

    public void clear() {
        topics.clear();
    }

    public String getLastId() {
        // Returns null when nothing is loaded, otherwise the id of the last topic; for example,
        // after adding topics with ids 7 and 9 it returns 9.
        return topics.isEmpty() ? null : topics.get(topics.size() - 1).getId();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    public TopicListModel.TopicItemInfo getTopic(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_list, parent, false);
            holder = new TopicViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }
        TopicListModel.TopicItemInfo item = getTopic(position);
        holder.bind(item);
        return convertView;
    }

    /**
     * Holds one row's views and its bound topic, and serves as the click listener for both the
     * banner and the abstract.
     */
    private class TopicViewHolder implements View.OnClickListener {
        private ImageView bannerView;
        private TextView joinCountView;
        private FeedMsgTextView abstractView;

        private TopicListModel.TopicItemInfo topic;

        public TopicViewHolder(View convertView) {
            bannerView = (ImageView) convertView.findViewById(R.id.img_topic_banner);
            joinCountView = (TextView) convertView.findViewById(R.id.tv_topic_joincount);
            abstractView = (FeedMsgTextView) convertView.findViewById(R.id.tv_topic_abstract);
        }

        public void bind(TopicListModel.TopicItemInfo info) {
            topic = info;
            // The topic is replaced before refresh, so clicks on a recycled row open the newly
            // bound topic.
            refresh();
        }

        public void refresh() {
            // With a null topic nothing is updated, and the row keeps what the recycled view last
            // showed.
            if (topic != null) {
                ImageLoader.getInstance().displayImage(topic.getBanner(), bannerView, displayOptions);
                String abstractText = topic.getDescription();
                // An empty description hides the abstract view entirely instead of leaving blank
                // space.
                if (!TextUtils.isEmpty(abstractText)) {
                    abstractView.setVisibility(View.VISIBLE);
                    abstractView.setFeedText(abstractText);
                } else {
                    abstractView.setVisibility(View.GONE);
                }
                joinCountView.setText(context.getString(R.string.topic_joiner_count, topic.getJoinerCount()));

                // The same holder is set on every refresh, and setOnClickListener replaces the
                // previous listener, so repeated binds add no extra handlers.
                bannerView.setOnClickListener(this);
                abstractView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            openTopic(topic);
        }

        private void openTopic(TopicListModel.TopicItemInfo item) {
            if (item != null) {
                // A topic with a jump URL opens in the browser with an empty title instead of the
                // detail screen.
                if (TextUtils.isEmpty(item.getJumpUrl())) {
                    TopicDetailActivity.start(context, item);
                } else {
                    BrowserActivity.open(context, item.getJumpUrl(), "");
                }
            }
        }
    }

}
