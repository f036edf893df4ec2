/*
 * Shows at most the first six topic banners in a RecyclerView, one ImageView per topic. A tap is
 * routed by the topic's data: to the browser, the hot list or the topic detail page. Each holder
 * keeps the topic it last bound so the click handler can read it.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.HotFeedActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.NumberParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页最上面显示话题图片的adapter
 */
public class HomeTopicRecycleViewAdapter extends RecyclerView.Adapter<HomeTopicRecycleViewAdapter.TopicViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<TopicListModel.TopicItemInfo> items = new ArrayList<>();

    public HomeTopicRecycleViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(inflater.inflate(R.layout.item_topic_home_list, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the count at six: 10 topics give 6 rows, and 4 topics give 4.
        return items.size() <= 6 ? items.size() : 6;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView bannerView;
        TopicListModel.TopicItemInfo topic;

        public TopicViewHolder(View itemView) {
            super(itemView);
            bannerView = ButterKnife.findById(itemView, R.id.iv_home_topic_item);
            // The whole row handles the tap, not just the banner image.
            itemView.setOnClickListener(this);
        }

        public void bind(TopicListModel.TopicItemInfo topic) {
            // A null topic leaves the previous topic and banner in place on a reused holder.
            if (topic == null) {
                return;
            }
            this.topic = topic;
            ImageLoader.getInstance().displayImage(topic.getBanner(), bannerView);
        }

        @Override
        public void onClick(View v) {
            // A non-empty jump URL takes precedence and opens the browser. Otherwise a type that
            // parses to 1 opens the hot list, and any other type opens the topic detail.
            if (!TextUtils.isEmpty(topic.getJumpUrl())) {
                BrowserActivity.start(context, topic.getJumpUrl(), "", 1);
            } else if (NumberParser.parseInt(topic.getType()) == 1) {
                HotFeedActivity.startHotProfit(context);
            } else {
                TopicDetailActivity.start(context, topic);
            }
        }
    }
}
