/*
 * Presents a topic picker that hands the chosen topic back to whatever activity started it. On
 * creation it requests recommended topics for two lists, and both lists share one item-click
 * handler. A topic comes either from tapping a row or from CreateTopicActivity, whose returned
 * topic is passed on unchanged under the same extra key. Every path that ends with a topic goes
 * through finishWithResult, which returns RESULT_OK plus the "intentkey_topic" extra.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.AddTopicListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.lib.server.request.ServerRequest;

public class AddTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView hotTopicsList;

    ListView commonTopicsList;

    AddTopicListAdapter hotTopicAdapter;

    AddTopicListAdapter commonTopicAdapter;

    private ServerRequest topicRequest;

    /**
     * Receives the response of each request started by loadTopics; the same instance is reused on
     * every reload.
     */
    private ApiCallback topicCallback = new AddTopicCallback(this);

    TextView hotTopicsTitle;

    TextView commonTopicsTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        // initViews must run first so the lists and adapters exist before the topic request is
        // started.
        initViews();
        loadTopics();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        HeaderBarController headController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headController.setHeader(true, getString(R.string.add_topic), null);
        hotTopicsList = (ListView) findViewById(R.id.lv_hot_topics);
        commonTopicsList = (ListView) findViewById(R.id.lv_common_topics);
        hotTopicsTitle = (TextView) findViewById(R.id.tv_hot_topics);
        commonTopicsTitle = (TextView) findViewById(R.id.tv_commom_topic);
        // Separate adapters let the hot and common lists hold different rows while onItemClick
        // serves both.
        hotTopicAdapter = new AddTopicListAdapter(this);
        commonTopicAdapter = new AddTopicListAdapter(this);
        hotTopicsList.setAdapter(hotTopicAdapter);
        commonTopicsList.setAdapter(commonTopicAdapter);
        findViewById(R.id.layout_add_topic).setOnClickListener(this);
        hotTopicsList.setOnItemClickListener(this);
        commonTopicsList.setOnItemClickListener(this);
    }

    private void loadTopics() {
        // Any request still held in topicRequest is cancelled first, so a reload never leaves two
        // responses heading into the same callback.
        ServerRequest.cancelRequest(topicRequest);
        String url = ApiUrls.buildUrl("/api/recommend/topics");
        TopicListModel dataModel = new TopicListModel();
        topicRequest = new ServerRequest(url, dataModel);
        topicRequest.setCallback(topicCallback);
        topicRequest.execute();
    }

    @Override
    public void onClick(View v) {
        // Taps that isRapidClick rejects are dropped before any action runs.
        if (isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.layout_add_topic:
                // 1001 is the request code; onActivityResult accepts any RESULT_OK reply whatever
                // its request code.
                CreateTopicActivity.start(this, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The created topic arrives under the same key this activity uses for its own result,
            // so it is passed straight through; a reply without a topic leaves this screen open.
            TopicListModel.TopicItemInfo newTopic = (TopicListModel.TopicItemInfo) data.getSerializableExtra("intentkey_topic");
            if (newTopic != null) {
                finishWithResult(newTopic);
            }
        }
    }

    /**
     * Starts for a result; the caller's onActivityResult receives the picked topic under
     * "intentkey_topic".
     */
    public static void start(Activity ctx, int requestCode) {
        Intent intent = IntentUtil.createActivityIntent(ctx, AddTopicActivity.class, null);
        ctx.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the adapter from the clicked parent lets one handler serve both lists; the item
        // at the given position is the TopicItemInfo that was tapped.
        Adapter adapter = parent.getAdapter();
        TopicListModel.TopicItemInfo topic = (TopicListModel.TopicItemInfo) adapter.getItem(position);
        finishWithResult(topic);
    }
    
    
    /**
     * Puts the topic under "intentkey_topic", sets RESULT_OK and closes this screen.
     */
    private void finishWithResult(TopicListModel.TopicItemInfo topic) {
        Intent data = new Intent();
        data.putExtra("intentkey_topic", topic);
        setResult(RESULT_OK, data);
        finish();
    }

}
