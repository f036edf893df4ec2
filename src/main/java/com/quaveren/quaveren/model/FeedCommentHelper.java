/*
 * Deletes feed comments and opens the comment page for a feed item. deleteComment asks for
 * confirmation, then deleteCommentRequest sends the call through the requestJob held by the
 * eagerly created singleton. On a response the item is marked invalid and a RefreshEvent is posted
 * on the default EventBus.
 */
package com.quaveren.quaveren.model;

import android.content.Context;
import android.content.DialogInterface;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class FeedCommentHelper {
    private static FeedCommentHelper instance = new FeedCommentHelper();
    public static FeedCommentHelper getInstance(){
        return instance;
    }
    /**
     * Only one delete is tracked: starting a new one cancels whatever job this field still holds.
     */
    private ServerRequest requestJob;
    private FeedCommentHelper() {

    }
    public void deleteComment(Context context ,final FeedListModel.FeedItemInfo info){
        CustomDialog.showConfirm(context, context.getString(R.string.confirm_to_delete),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int arg1) {
                        di.dismiss();
                        deleteCommentRequest(info);
                    }

                }, null);
    }

    final void deleteCommentRequest(final FeedListModel.FeedItemInfo info) {
        // Returns without sending anything when info or its child item is missing.
        if(info == null || info.getChildFeedItemInfo() == null){
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("feed_id", info.getChildFeedItemInfo().getId());
        ServerRequest.cancelRequest(requestJob);
        // The parent item's id goes into the path and the child item's id is sent as feed_id. For
        // parent p1 with child c1, the call is /api/feed/comment/delete/p1 with feed_id=c1.
        requestJob = new ServerRequest(ApiUrls.getUrl(String.format("/api/feed/comment/delete/%s", info.getId())),
                new BaseModel(), map);
        requestJob.setCallback(new ApiCallback() {

            @Override
            public void onDownload(IModel respDataType) {
                info.setInvalidStatus(true);
                EventBus.getDefault().post(new Events.RefreshEvent());
            }

        });

        requestJob.execute();
    }

    /**
     * Expects info, its user info and its child item to be non-null; a missing one throws
     * NullPointerException before the activity starts.
     */
    public void jumpToCommentFeedPage(Context context,FeedListModel.FeedItemInfo info){
        FeedPostCommentActivity.start(context,info.getUserInfo().getNickname(), info.getChildFeedItemInfo().getId(), info.getId());
    }

}
