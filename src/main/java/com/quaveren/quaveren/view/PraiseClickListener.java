/*
 * Click handler for a praise avatar: the clicked view's tag holds its PraiseUser, and a click
 * normally opens that user's page.
 */
package com.quaveren.quaveren.view;

import android.view.View;

import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.FeedListModel;

class PraiseClickListener implements View.OnClickListener {

    final FeedNodePraiseList praiseList;

    PraiseClickListener(FeedNodePraiseList v) {
        praiseList = v;
    }

    @Override
    public void onClick(View v) {
        FeedListModel.PraiseUser pu = (FeedListModel.PraiseUser) v.getTag();
        // With 8 or fewer praises every avatar is a plain user.
        if (praiseList.praiseUsers.size() <= 8) {
            praiseList.openUserPage(pu.getUid());
        } else {
            // With more than 8 praises the 8th avatar opens the feed detail instead of the user page
            FeedListModel.PraiseUser pun = praiseList.praiseUsers.get(7);
            // The match is by uid, not by view: with 9 praises, tapping the user at index 7 opens
            // the feed detail, while tapping index 3 opens that user's page.
            if (pun.getUid().equals(pu.getUid())) {
                FeedDetailActivity.startFromNotification(praiseList.getContext(), praiseList.feedInfoProvider.getFeedInfo());
            } else {
                praiseList.openUserPage(pu.getUid());
            }
        }
    }
}
