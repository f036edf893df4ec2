/*
 * On each frame, changes the animated avatar's scale and shifts every later avatar sideways by the
 * same step. It keeps the previous animated value and fraction so each frame applies only the
 * change since the last one. It also writes lastOffset, startX and endX on the shared list for
 * PraiseListAnimationListener to read.
 */
package com.quaveren.quaveren.view;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 点赞区域动画更新器，更新图标缩放比例和后续图标的平移位置
 */
class PraiseListAnimationUpdater implements ValueAnimator.AnimatorUpdateListener
{
    final FeedNodePraiseList praiseListView;

    final boolean mode;

    final int duration;

    final int spacing;

    // 要缩放的图标序号
    final int index;

    private float lastValue;

    private float fraction;

    // 新图标的缩放幅度
    float scaleStep;

    private boolean childMoved;

    PraiseListAnimationUpdater(FeedNodePraiseList view, boolean param, int animationDuration, int paddingLeft, int gridIndex)
    {
        praiseListView = view;
        mode = param;
        duration = animationDuration;
        spacing = paddingLeft;
        index = gridIndex;
        lastValue = 0;
        fraction = 0;

        if (mode)
        {
            // When mode is true, the step is the earlier scale, or 1 if there is none. Otherwise
            // it is what remains up to 1, so a lastOffset of 0.4 gives 0.6.
            scaleStep = praiseListView.lastOffset < 0 ? 1.0f : praiseListView.lastOffset;
        } else
        {
            scaleStep = 1.0f - (praiseListView.lastOffset < 0 ? 0 : praiseListView.lastOffset);
        }
        childMoved = false;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator arg0)
    {
        float value = (Float) arg0.getAnimatedValue();
        // Frames at value 0 change nothing and are skipped, so the first delta is measured from 0.
        if (value == 0)
        {
            return;
        }
        float fraction = (float) (value * 1.0d / duration);
        // The scale delta is the fraction gained since the last frame times scaleStep and spacing.
        // With duration 300, spacing 1 and scaleStep 1, going from 0 to 150 adds 0.5.
        float scalePercent = (fraction - this.fraction) * scaleStep * spacing;
        View gridChild = praiseListView.getChildAt(index);
        // 更新图标缩放比例
        gridChild.setScaleX(gridChild.getScaleX() + scalePercent);
        gridChild.setScaleY(gridChild.getScaleY() + scalePercent);
        // 记录上次缩放比例作为下次增加的基础缩放比例一部分
        praiseListView.lastOffset = (scalePercent + gridChild.getScaleX());
        for (int i = (index + 1); i < praiseListView.getChildCount(); i++)
        {
            View feedChild = praiseListView.getChildAt(i);
            if (!childMoved)
            {
                // startX is read once, from the first child after index, on the first frame that
                // moves anything.
                praiseListView.startX = feedChild.getTranslationX();
                childMoved = true;
            }
            // endX tracks where the child right after index lands on this frame.
            if (i == index + 1) praiseListView.endX = feedChild.getTranslationX() + ((value - lastValue) * spacing);
            // 逐个更新点赞用户图标平移距离
            feedChild.setTranslationX(feedChild.getTranslationX() + ((value - lastValue) * spacing));
        }
        lastValue = value;
        this.fraction = fraction;
    }

}
