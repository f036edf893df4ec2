/*
 * Abstract base for home-page membership cards. setData stores the card, refresh calls the
 * subclass's bindView, and the subclass also supplies the delete button. In edit mode the delete
 * button appears with a scale animation. A long press asks the SwitchEditModeCallback to turn edit
 * mode on. A tap in edit mode asks it to turn edit mode off; otherwise the tap shows a zoomed
 * snapshot of the card. The card never changes its own mode from those gestures: editMode only
 * changes through showDeleteButton and hideDeleteButton.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.MyCardListModel;

import de.greenrobot.event.EventBus;

/**
 * 首页会员卡片抽象父类
 */
public abstract class MembershipCard extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {
    protected boolean editMode = false; //是否编辑模式
    protected MyCardListModel.MembershipInfo membershipInfo;

    public MembershipCard(Context context) {
        super(context);
        init();
    }

    public MembershipCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        EventBus.getDefault().register(this);
    }

    public MembershipCard(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init(){}

    protected SwitchEditModeCallback switchEditModeCallback;
    /**
     * Updated only when isRapidClick reports a click that is not rapid.
     */
    protected long lastClickTime = 0;

    public void setSwitchEditModeCallback(SwitchEditModeCallback switchEditModeCallback) {
        this.switchEditModeCallback = switchEditModeCallback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the default EventBus when the card leaves its window.
        EventBus.getDefault().unregister(this);
    }

    public void setData(MyCardListModel.MembershipInfo membershipInfo) {
        this.membershipInfo = membershipInfo;
    }

    public void refresh() {
        bindView();
    }

    /**
     * 绘制界面
     */
    protected abstract void bindView();

    /**
     * 返回删除按钮
     */
    protected abstract View getDeleteButton();

    /**
     * 展示删除按钮
     */
    public void showDeleteButton(){
        // A card without a delete button never enters edit mode.
        if(getDeleteButton() != null){
            editMode = true;
            animateDeleteButton(true);
        }
    }

    /**
     * 隐藏删除按钮
     */
    public void hideDeleteButton(){
        if(getDeleteButton() != null){
            editMode = false;
            animateDeleteButton(false);
        }
    }

    /**
     * The button is made visible before the animation starts, so the show animation can be seen.
     * The listener is given the direction and the button, so it can act when the animation ends.
     * The 150ms duration replaces whatever the resource declares.
     */
    private void animateDeleteButton(boolean isShow) {
        final View deleteButton = getDeleteButton();
        Animation animation;
        if (isShow) {
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.view_scale_to_show);
            animation.setInterpolator(new OvershootInterpolator());
        } else {
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.view_scale_to_dismiss);
            animation.setInterpolator(new AnticipateOvershootInterpolator());
        }
        animation.setAnimationListener(new VisibilityAnimationListener(this, isShow, deleteButton));
        deleteButton.setVisibility(View.VISIBLE);
        animation.setDuration(150);
        deleteButton.startAnimation(animation);
    }

    /**
     * In edit mode a tap only asks to leave edit mode. Outside it, cards whose isUpdate is -1
     * ignore the tap; all others show the zoomed card.
     */
    public void onCardClick() {
        if (editMode) {
            if (switchEditModeCallback != null) {
                switchEditModeCallback.onSwitchEditMode(false);
            }
        } else {
            if (membershipInfo.isUpdate() == -1) {
                return;
            }
            showZoomedCard();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns true, meaning the press was consumed, only when the press asks to enter edit
        // mode. In edit mode it returns false and changes nothing.
        boolean b = !editMode;
        if (b) {
            if (switchEditModeCallback != null) {
                switchEditModeCallback.onSwitchEditMode(true);
            }
        }
        return b;
    }

    /**
     * 显示删除确认窗口
     */
    protected void showDeleteConfirm() {
        CustomDialog.showConfirm(getContext(), getContext().getString(R.string.membership_delete_tip),
                new DeleteClickListener(this), null);
    }

    /**
     * 显示卡片放大悬浮窗体
     */
    protected void showZoomedCard() {
        // Turns on the drawing cache and builds it, so the dialog is given a bitmap snapshot of
        // the card as drawn now.
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(true);
        Bitmap drawingCache = this.getDrawingCache(true);
        CardZoomOutDialog.show2(getContext(), drawingCache);
    }

    /**
     * 是否快速点击
     */
    public boolean isRapidClick() {
        // Uses a 500ms window that resets only on accepted clicks. With the last click at 700, a
        // click at 1000 is 300ms later, so it is rapid and the time stays 700. A click at 1300 is
        // 600ms later, so it is accepted and the time becomes 1300.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 500) {
            lastClickTime = time;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 进入/解除编辑模式回调
     */
    public interface SwitchEditModeCallback {
        public void onSwitchEditMode(boolean editMode);
    }

}
