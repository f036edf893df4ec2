/*
 * A frame meant to switch between membership info views. Its fade-in and fade-out animations are
 * loaded from resources when it is constructed. getShowView returns the showView field, which
 * starts as null.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.quaveren.quaveren.R;

/**
 * 会员信息卡视图切换器
 */
public class MemberDetailViewSwitcher extends FrameLayout{
    private MembershipInfoView showView = null;
    private MembershipInfoView hiddenView = null;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    public MemberDetailViewSwitcher(Context context) {
        super(context);
        initAnimations();
    }

    public MemberDetailViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * Runs from both constructors, so the two animation fields are ready once construction
     * finishes.
     */
    private void initAnimations(){
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
    }

    public MembershipInfoView getShowView() {
        return showView;
    }
}
