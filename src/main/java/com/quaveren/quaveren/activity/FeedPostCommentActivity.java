/*
 * Edits and posts a comment on a feed item, or a reply to one of its comments when a comment id is
 * given. The caller's extras supply the target nickname shown in the title, the feed id and the
 * optional comment id. Submitting trims and checks the text, adds the current location and reply
 * fields, and sends the request, whose reply goes to FeedPostCommentCallback. Leaving with
 * non-blank text asks for confirmation first. The friend picker, started with request code 100,
 * appends "@nickname " to the text.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.AtListModel;
import com.quaveren.quaveren.model.PublishCommentModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.io.Serializable;

public class FeedPostCommentActivity extends BaseActivity implements View.OnClickListener {


    private String targetUsername;
    /**
     * Null or empty means the comment targets the feed itself rather than replying to a comment.
     */
    private String replyCommentId; //要回复的评论ID

    String feedId;

    private TextView titleView;
    private Button sendButton;
    EditText contentEdit;
    private ImageButton atFriendButton;

    private ServerRequest commentRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment);
        targetUsername = getIntent().getStringExtra("username");
        replyCommentId = getIntent().getStringExtra("commentid");
        feedId = getIntent().getStringExtra("feedid");

        initViews();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left_menu_container:
                if(canLeave()) {
                    finish();
                }
                break;
            case R.id.btn_post_comment:
                submitComment();
                break;
            case R.id.btn_at_firend:
                openAtFriends();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(canLeave()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code openAtFriends passes to the friend picker; only a result holding
        // an AtModel inserts a name.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            if(data!=null) {
                Serializable obj = data.getSerializableExtra("intentkey_friend");
                if(obj!=null && obj instanceof AtListModel.AtModel) {
                    insertAtName(((AtListModel.AtModel) obj).getNickname());
                }
            }

        }
        // Runs after every returned result, including a cancelled pick, and reopens the keyboard
        // after a 200 ms delay.
        KeyboardUtil.showKeyboardDelayed(contentEdit, 200L);
    }




    private void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        sendButton = (Button) findViewById(R.id.btn_post_comment);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        atFriendButton = (ImageButton) findViewById(R.id.btn_at_firend);

        String title = getString(R.string.publishcomment_title);
        // The title has two lines, and the span from title.length() to the end shrinks the newline
        // and "@name" to 70% size; a 4-character title spans from index 4 to the end.
        SpannableString titleText = new SpannableString(title+"\n"+"@"+targetUsername);
        titleText.setSpan(new RelativeSizeSpan(0.7f), title.length(), titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(titleText);

        findViewById(R.id.linear_left_menu_container).setOnClickListener(this);
        atFriendButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new FeedPostCommentTextWatcher(this));

    }

    private boolean canLeave() {
        String content = contentEdit.getText().toString();
        // Whitespace-only text counts as empty, so it leaves without the confirmation dialog.
        if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
            CustomDialog.showConfirm(this, getString(R.string.publishcomment_exit), new FeedPostCommentExitListener(this),null);
            return false;
        }
        return true;
    }


    private void submitComment() {
        String content = contentEdit.getText().toString();
        // Empty text and whitespace-only text get different toasts; the text that is sent is the
        // trimmed one.
        if(TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.please_input_comment));
            return;
        }
        content = content.trim();
        if(TextUtils.isEmpty(content)) {
            ToastUtil.show(getString(R.string.please_input_valid_comment));
            return;
        }
        String url = ApiUrls.buildUrl("/api/feed/comment");
        // A new submit cancels a request still pending, so a double tap sends only the latest
        // request.
        ServerRequest.cancelRequest(commentRequest);

        PublishCommentModel.PublishCommentRequest requestParams= new PublishCommentModel.PublishCommentRequest();
        // The current time in milliseconds is used as the request's uniqueid string.
        requestParams.uniqueid = System.currentTimeMillis()+"";
        requestParams.content = content;
        requestParams.wid = feedId;

        Location location = LocationTracker.getInstance().getLocation();
        // Without a location fix "0.0,0.0" is sent; otherwise latitude comes first, then
        // longitude.
        if(location==null) {
            requestParams.poi = "0.0,0.0";
        }else {
            requestParams.poi = location.getLatitude()+","+location.getLongitude();
        }

        // Reply fields are added only when a comment id was passed: commentid holds that id and
        // commented_id holds the current user's uid.
        if(!TextUtils.isEmpty(replyCommentId)) {
            requestParams.commented_id = AccountManager.getInstance().getAccountInfo().getUid();
            requestParams.commentid = replyCommentId;
        }
        commentRequest = new ServerRequest(this,url, new PublishCommentModel(), requestParams.toParams());
        commentRequest.setCallback(new FeedPostCommentCallback(this));
        commentRequest.execute();

    }

    private void openAtFriends() {
        AtFriendListActivity.start(this,100);
    }

    private void insertAtName(String name) {
        if(!TextUtils.isEmpty(name)) {
            String content = contentEdit.getText().toString();
            // Adds a separating space only when one is missing, e.g. "hi" with "bob" becomes "hi
            // @bob ", and the cursor moves to the end.
            content = content + (content.endsWith(" ")?"":" " )+ "@" + name + " ";
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
        }
    }


    /**
     * Use this form when the caller needs the posted comment back in onActivityResult; start below
     * launches without a result.
     */
    public static void startForResult(Activity activity, int requestCode, String targetUsername, String feedId, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("commentid",commentId);
        bundle.putString("username",targetUsername);
        bundle.putString("feedid",feedId);

        activity.startActivityForResult(IntentUtil.createActivityIntent(activity,FeedPostCommentActivity.class,bundle),requestCode);
    }

    public static void start(Context activity,String targetUsername, String feedId, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("commentid",commentId);
        bundle.putString("username",targetUsername);
        bundle.putString("feedid",feedId);

        activity.startActivity(IntentUtil.createActivityIntent(activity,FeedPostCommentActivity.class,bundle));
    }



}
