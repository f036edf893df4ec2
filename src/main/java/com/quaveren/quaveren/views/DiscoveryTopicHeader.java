/*
 * Shows up to three topic banners above a discovery list and routes taps on them, on the title and
 * on the profits area to other screens. The header inflates its layout once in initViews and wires
 * every click to the single onClick. setTopics stores a non-null list and calls showBanners, which
 * fills the image slots by list position. onClick reads the same stored list, so a slot opens the
 * topic at its own index 0, 1 or 2.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.activity.TopicListActivity;
import com.quaveren.quaveren.model.TopicListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DiscoveryTopicHeader extends LinearLayout implements View.OnClickListener{
    private ImageView topicImage1;
    private ImageView topicImage2;
    private ImageView topicImage3;

    /**
     * Set only by setTopics with a non-null list. Positions 0 to 2 map to the three image slots.
     * Extra entries are neither shown nor reachable by a tap.
     */
    private ArrayList<TopicListModel.TopicItemInfo> topics;
    private LinearLayout topicContainer;
    public DiscoveryTopicHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public DiscoveryTopicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DiscoveryTopicHeader(Context context) {
        super(context);
        initViews();
    }
    /**
     * Each image tap checks the list size first, so tapping slot 3 while only two topics are held
     * does nothing. The title and profits areas open their screens whether or not any topics are
     * held.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_topic_1:
                if(topics!=null && topics.size()>0)
                    openTopic(topics.get(0));
                break;
            case R.id.img_topic_2:
                if(topics!=null && topics.size()>1)
                    openTopic(topics.get(1));
                break;
            case R.id.img_topic_3:
                if(topics!=null && topics.size()>2)
                    openTopic(topics.get(2));
                break;
            case R.id.tv_topic_title:
                TopicListActivity.start(getContext());
                break;
            case R.id.linear_custome_profits:
                MyProfitsActivity.start(getContext());
                break;
        }
    }


    /**
     * A topic with a null or empty jump URL opens the in-app detail screen with the whole item.
     * Otherwise the URL goes to the browser screen with an empty third argument. A null item is
     * ignored.
     */
    private void openTopic(TopicListModel.TopicItemInfo item) {
        if(item!=null) {
            if(TextUtils.isEmpty(item.getJumpUrl())) {
                TopicDetailActivity.start(getContext(), item);
            }else {
                BrowserActivity.open(getContext(), item.getJumpUrl(), "");
            }
        }
    }


    private void initViews(){
        // Inflating with attachToRoot false and then calling addView makes the whole layout a
        // single child of this LinearLayout. Every findViewById below searches inside that child,
        // so those lookups must run after this line.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_discover_list_header,this,false));
        topicContainer = (LinearLayout) findViewById(R.id.linear_topic_container);
        topicImage1 = (ImageView)findViewById(R.id.img_topic_1);
        topicImage2 = (ImageView)findViewById(R.id.img_topic_2);
        topicImage3 = (ImageView)findViewById(R.id.img_topic_3);
        topicImage1.setOnClickListener(this);
        topicImage2.setOnClickListener(this);
        topicImage3.setOnClickListener(this);
        findViewById(R.id.linear_custome_profits).setOnClickListener(this);
        findViewById(R.id.tv_topic_title).setOnClickListener(this);
    }

    /**
     * A null list is ignored, so any earlier topics and images stay on screen.
     */
    public void setTopics(ArrayList<TopicListModel.TopicItemInfo> topics) {
        if(topics!=null) {
            this.topics = topics;
            showBanners();
        }
    }

    private void showBanners(){
        if(topics!=null){
            // An empty list hides the whole topic container. A non-empty one shows it and loads
            // banners only for the slots the list covers, so with two topics the third image keeps
            // whatever it showed before.
            if(!topics.isEmpty()){
                topicContainer.setVisibility(VISIBLE);
                TopicListModel.TopicItemInfo topicItemInfo;
                topicItemInfo = topics.get(0);
                // An entry with an empty banner URL is skipped here, so its slot keeps its old
                // image but still opens that topic when tapped. A null entry is skipped here and
                // ignored on tap.
                if(topicItemInfo!=null && !TextUtils.isEmpty(topicItemInfo.getBanner())) {
                    ImageLoader.getInstance().displayImage(topicItemInfo.getBanner(), topicImage1);
                }
                if(topics.size()>1) {
                    topicItemInfo = topics.get(1);
                    if(topicItemInfo!=null && !TextUtils.isEmpty(topicItemInfo.getBanner())) {
                        ImageLoader.getInstance().displayImage(topicItemInfo.getBanner(), topicImage2);
                    }
                }
                if(topics.size()>2) {
                    topicItemInfo = topics.get(2);
                    if(topicItemInfo!=null && !TextUtils.isEmpty(topicItemInfo.getBanner())) {
                        ImageLoader.getInstance().displayImage(topicItemInfo.getBanner(), topicImage3);
                    }
                }
            }else{
                topicContainer.setVisibility(GONE);
            }
        }
    }
}
