/*
 * Feed cell that shows a list of recommended items, taken from the bound feed item's tag, in a
 * ListView backed by one RecommendAdapter created in initViews.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.RecommendAdapter;
import com.quaveren.quaveren.model.FeedListModel;

import java.util.List;

/**
 *
 * 推荐列表的FeedCell
 */
public class EliteRecommendFeedCell extends FeedCell {
    RecommendAdapter adapter;
    private ListView recommendList;
    private TextView seeMoreView;

    public EliteRecommendFeedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EliteRecommendFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EliteRecommendFeedCell(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_eliterecommend, this);
        recommendList = (ListView) findViewById(R.id.lv_recommends);
        seeMoreView = (TextView) findViewById(R.id.tv_see_more);
        // One adapter is kept for the cell's lifetime; bindData refills it instead of replacing
        // it.
        adapter = new RecommendAdapter(getContext());
        recommendList.setAdapter(adapter);

        seeMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void bindData() {
        // Binding needs both a feed item and a tag. The tag is cast to a raw List, so any other
        // type there throws ClassCastException.
        if (null != getFeedInfo() && getFeedInfo().getTag() != null) {
            FeedListModel.FeedItemInfo feedItemInfo = getFeedInfo();
            List infoList = (List) feedItemInfo.getTag();
            if (infoList != null) {
                // Existing items are cleared before adding, so binding the same list again does
                // not duplicate rows.
                adapter.clearItems();
                adapter.addItems(infoList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshView() {
        // Empties the adapter's items; no notifyDataSetChanged call is made here.
        adapter.clearItems();
    }
}
