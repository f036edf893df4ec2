/*
 * Handles the start and end of one avatar add or remove animation in a FeedNodePraiseList. It
 * shares state with PraiseListAnimationUpdater through the list's lastOffset, offsetX, startX and
 * endX fields. At start it sets the animated child's base scale and fills in the avatar that
 * scrolls into the eighth slot. At end it removes the child when removing, resets the shared
 * state, and asks the praise listener to send the praise or cancel request.
 */
package com.quaveren.quaveren.view;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.quaveren.quaveren.model.FeedListModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 点赞列表动画监听
 *
 */
class PraiseListAnimationListener implements Animator.AnimatorListener
{
    // 点赞用户
    final int index;
    
    final FeedNodePraiseList praiseListView;

    // 控件插入的位置
    final int childIndex;

    boolean hasMoreAfter;

    boolean wasOverflowing;

    final boolean removing;

    boolean cancelled;

    PraiseListAnimationListener(FeedNodePraiseList praiseView, int index, int childIndex,
            boolean removing)
    {
        this.praiseListView = praiseView;
        this.index = index;
        this.childIndex = childIndex;
        this.removing = removing;
        // Computed from the user count at construction. With 10 users and index 1, 10 - 1 = 9 > 8,
        // so a user lies past the eight visible slots.
        hasMoreAfter = praiseListView.praiseUsers.size() - index > 8 ? true
                : false;
        
        // True when more than eight users exist, which makes the end step show the overflow avatar
        // in the eighth slot.
        wasOverflowing = praiseListView.praiseUsers.size() > 8 ? true : false;
        cancelled = false;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        cancelled = false;
        praiseListView.offsetX = 0;
        View gridChild = praiseListView.getChildAt(childIndex);
        // 获取上次更新的图标缩放比例作为新的基础缩放比例
        praiseListView.lastOffset = praiseListView.lastOffset < 0 ? (removing ? 1
                : 0)
                : praiseListView.lastOffset;
        gridChild.setScaleX(praiseListView.lastOffset);
        gridChild.setScaleY(praiseListView.lastOffset);
        // 移除一个点赞头像也带动后面一个头像滚动进第八人位置
        if (hasMoreAfter)
        {
            // Removing fills the fixed eighth child at index 7, while adding uses index + 7, so
            // index 1 gives child 8.
            int start = removing ? 7 : index + 8 - 1;
            ImageView defaultImageView = (ImageView) praiseListView.getChildAt(start);
            praiseListView.displayAvatar(defaultImageView);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (removing)
        {
            praiseListView.removeViewAt(childIndex);
            if (praiseListView.praiseUsers.isEmpty())
            {
                praiseListView.setVisibility(View.GONE);
            }
        }
        
        // Records how far the following avatars moved. This value stays in offsetX only when the
        // run was cancelled.
        praiseListView.offsetX = praiseListView.endX - praiseListView.startX;
        // A cancelled run stops here, leaving lastOffset at its partial scale and sending no
        // request.
        if (cancelled) { return; }
        praiseListView.offsetX = 0;
        // Stores the finished scale, 0 after removal and 1 after adding, for the next run to start
        // from.
        praiseListView.lastOffset = removing ? 0: 1;
        if (praiseListView.praiseListener != null)
        {
            if (removing)
            {
            	praiseListView.praiseListener.onCancelRequested();
            } else
            {
            	praiseListView.praiseListener.onPraiseRequested();
            }
        }

        // With overflow, child 7's avatar is loaded from its PraiseUser tag if nothing is drawn
        // yet, then shown as the overflow avatar. Only the other branch clears the list's adding
        // and removing flags.
        if (wasOverflowing)
        {
            ImageView defaultImageView = (ImageView) praiseListView.getChildAt(7);
            if (defaultImageView.getDrawable() == null)
            {
                ImageLoader.getInstance().displayImage(((FeedListModel.PraiseUser)defaultImageView.getTag()).getAvatar(), defaultImageView);
            }
            praiseListView.showOverflowAvatar(defaultImageView);
        } else
        {
        	praiseListView.removing = false;
        	praiseListView.adding = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

}
