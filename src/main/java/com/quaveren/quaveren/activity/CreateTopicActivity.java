/*
 * Lets the user type a new topic title and post it to the topic add endpoint. The screen is
 * launched for a result. A CreateTopicTextWatcher built with this activity watches each edit and
 * can reach the package-private lengthView. The done button submits only after checkTopicValid
 * passes: the trimmed text must be non-empty and have a TextFormatter display width from 2 to 20.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.CreateTopicModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class CreateTopicActivity extends BaseActivity implements View.OnClickListener{
    
    EditText topicEdit;
    private ServerRequest request;
    TextView lengthView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_topic);
        initViews();
    }
    
    private void initViews() {
        HeaderBarController titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.start_topic), getString(R.string.complete));
        
        topicEdit = (EditText) findViewById(R.id.edt_new_topic);
        lengthView = (TextView) findViewById(R.id.tv_lenght_topic);
        topicEdit.addTextChangedListener(new CreateTopicTextWatcher(this));;
        
        // Opens the keyboard on the topic field 200 ms after layout.
        KeyboardUtil.showKeyboardDelayed(topicEdit, 200L);
    }
    
    public static void start(Activity activity, int requestCode) {
        Intent intent = IntentUtil.createActivityIntent(activity, CreateTopicActivity.class, null);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                if (checkTopicValid()) {
                    submitTopic();
                }
                break;
            default:
                break;
        }
    }
    
    private boolean checkTopicValid() {
        String topic = topicEdit.getText().toString().trim();
        // The limit uses TextFormatter's display width, not a character count.
        int length = TextFormatter.getDisplayWidth(topic.toString());
        // Checking empty text first gives its own toast, instead of the range toast a width of 0
        // would trigger.
        if (TextUtils.isEmpty(topic)) {
            ToastUtil.showText("话题不能为空");
            return false;
        }
        if (length < 2 || length > 20) {
            ToastUtil.show(R.string.topic_limit);
            return false;
        }
        return true;
    }
    
    private void submitTopic() {
        // Cancels any earlier submission so only the newest request reports back.
        ServerRequest.cancelRequest(request);
        
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the untrimmed text, while validation measured the trimmed text.
        params.put("title", topicEdit.getText().toString());
        
        request = new ServerRequest(this, ApiUrls.buildUrl("/api/topic/add"), new CreateTopicModel(), params);
        request.setCallback(new CreateTopicDownloadCallback(this));
        request.execute();
    }

}
