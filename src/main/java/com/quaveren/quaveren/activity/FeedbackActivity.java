/*
 * Collects a text feedback message with an optional image, submits it to the server, and on open
 * loads earlier feedback replies through `FeedbackListCallback`. The header's send item validates
 * the text. With no image path it submits straight away with a null image; otherwise it asks
 * `PhotoPicker` to upload the image, and the picker's callback later returns the image URL through
 * `uploadFeedbackData` or `sendFeedback`. The picker is created on the first tap of the image
 * button, and `onActivityResult` forwards results to it so picked photos reach it.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.FeedBackListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.PhotoPicker;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private HeaderBarController header;
    private EditText contentEdit;
    private ServerRequest submitRequest;
    private PhotoPicker imagePicker;
    ListView replyList;
    View replyLayout;
    ImageView imageButton;
    /**
     * An empty string means no image is attached, which makes the send tap skip the upload step.
     */
    String imagePath = "";
    private ServerRequest replyRequest;

    /**
     * Static bridge that lets helper classes in this package trigger the private submitFeedback.
     */
    static void sendFeedback(FeedbackActivity activity, String imageUrl) {
        activity.submitFeedback(imageUrl);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        loadReplies();
    }

    private void loadReplies() {
        replyRequest = new ServerRequest(ApiUrls.buildUrl("/api/user/feedbacklist"), new FeedBackListModel());
        replyRequest.setCallback(new FeedbackListCallback(this));
        replyRequest.execute();
    }

    private void initViews() {
        header = new HeaderBarController(this, findViewById(R.id.header_root_view));
        HeaderBarController.HeaderItem right = new HeaderBarController.HeaderItem(getString(R.string.feedback_send), R.id.header_right_menu);
        header.setHeader(true, getString(R.string.feedback_title), right);
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);

        imageButton = (ImageView) findViewById(R.id.iv_feedback);
        imageButton.setOnClickListener(this);
        replyLayout = findViewById(R.id.layout_feedback_reply);
        replyList = (ListView) findViewById(R.id.lv_feedback_reply);
    }

    public static void start(Context context) {
        Intent intent = IntentUtil.createActivityIntent(context, FeedbackActivity.class, null);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is still null until the image button has been tapped once, so results
        // arriving before that are not forwarded.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                if (validateContent()) {
                    // The image branch does not submit directly: submission waits for the upload
                    // to finish and report its URL.
                    if (TextUtils.isEmpty(imagePath)) {
                        submitFeedback(null);
                    } else {
                        if (imagePicker != null) {
                            imagePicker.startUpload(imagePath);
                        }
                    }
                }
                break;
            case R.id.iv_feedback:
                if (imagePicker == null) {
                    imagePicker = new PhotoPicker(FeedbackActivity.this);
                    // The pick mode is created once and kept, so later taps reuse the same picker
                    // and its callback.
                    imagePicker.setPickMode(2);
                    imagePicker.setCallback(pickerCallback);
                }
                imagePicker.showPickMenu();
                break;
        }
    }

    /**
     * Sends the feedback with the image PhotoPicker has just uploaded; the upload reports on its
     * own thread, so the request starts on the UI thread.
     */
    void uploadFeedbackData(final String imageurl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitFeedback(imageurl);
            }
        });
    }

    private void submitFeedback(String imageurl) {
        // Validation runs again here because, on the image path, this call comes after an
        // asynchronous upload and the text may have changed meanwhile.
        if (validateContent()) {
            // Dropping an unfinished submit keeps repeated sends from posting the same feedback
            // twice in parallel.
            ServerRequest.cancelRequest(submitRequest);
            String content = contentEdit.getText().toString().trim();
            HashMap<String, String> params = new HashMap<>();
            params.put("content", content);
            // The image is null when no image was chosen.
            params.put("image", imageurl);
            submitRequest = new ServerRequest(this,
                    ApiUrls.buildUrl("/api/user/feedback"), new BaseModel(), params);
            submitRequest.setCallback(new FeedbackCallback(this));
            submitRequest.execute();
        }
    }

    /**
     * The empty check runs on untrimmed text, so input of only spaces passes here but is sent as
     * an empty string after trim.
     */
    private boolean validateContent() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("反馈内容不能为空");
            return false;
        }
        // The limit counts untrimmed characters: 200 passes, 201 is rejected with a toast.
        if (contentEdit.getText().toString().length() > 200) {
            ToastUtil.show("一次最多只能输入200个字");
            return false;
        }
        return true;
    }

    /**
     * Initialised when the activity object is constructed, before onCreate, so it is ready when
     * the picker is first made.
     */
    private PhotoPicker.Callback pickerCallback = new FeedbackImagePickCallback(this);
}
