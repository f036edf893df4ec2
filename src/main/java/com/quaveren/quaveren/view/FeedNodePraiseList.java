/*
 * A custom ViewGroup that shows one row of avatars of the users who praised a feed item.
 * bindPraiseUsers rebuilds one ImageView per user from the model's list, and onLayout places them
 * in slots sized to fit eight across the screen. addMyPraise and removeMyPraise edit that same
 * model list in place and start a ValueAnimator whose steps and end are handled by the helper
 * classes it is given. While either flag is set, onLayout does nothing, so it does not overwrite
 * the animated positions. bindPraiseUsers must run before adding or removing, because that is
 * where praiseUsers is set.
 */
package com.quaveren.quaveren.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.model.FeedListModel.PraiseUser;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class FeedNodePraiseList extends ViewGroup implements FeedNode{

    /**
     * This is the model's own list object, or a new list stored back into the model, so removals
     * and inserts here change the feed's data.
     */
    ArrayList<PraiseUser> praiseUsers; // 点赞用户
    FeedInfoProvider feedInfoProvider;
    PraiseListener praiseListener;

    /**
     * Used as the left, right and bottom padding, and as the default top offset.
     */
    public static final int horizontalPadding = (int) KeyboardUtil.getDimension(R.dimen.feed_hor_padding); // 左右padding

    static final int avatarSize = (int) KeyboardUtil.getDimension(R.dimen.headimg_size_height_feedpraise);

    /**
     * The top offset used by onMeasure and onLayout; setHasPaddingTop switches it between
     * horizontalPadding and 0.
     */
    public int topPadding = horizontalPadding;
    private int itemSpacing = 0;	//头像间距
    private DisplayImageOptions avatarOptions;
    /**
     * True when there are more than eight users; the avatar at index 7 is then loaded blurred.
     */
    private boolean showMoreAvatar = false;

    /**
     * While adding or removing is true, onLayout returns early; reset clears both.
     */
    boolean adding = false; // 是否添加了点赞
    boolean removing = false; // 是否撤销了点赞
    /**
     * When non-zero, animateIcons uses its absolute value as the animation distance instead of one
     * full slot.
     */
    float offsetX = 0f;
    private ValueAnimator animator;
    AsyncTask<Bitmap, Void, Bitmap> loadTask;
    private final float startOffset = 0f;
    private final float endOffset = 1.0f;
    float lastOffset = -1f;	// 上次的偏移量

    float startX = 0f;
    float endX = 0f;

    public FeedNodePraiseList(Context context) {
        super(context);
        init();
    }

    public FeedNodePraiseList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedNodePraiseList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the screen width, whatever the measure spec says. The height is
        // avatar plus top and bottom padding, so a 40px avatar with 16px padding gives 72, or 56
        // without top padding.
        setMeasuredDimension(DisplayUtils.getDisplayMetrics2().widthPixels,
                avatarSize + horizontalPadding + topPadding);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skipping layout keeps the positions the running animation has set.
        if(removing || adding) return;
        int top = topPadding;
        int bottom = topPadding + avatarSize;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // A view draws at its layout left plus translationX, so subtracting it keeps the drawn
            // avatar on its slot. With padding 16, avatar 40 and spacing 10, i=2 gives
            // 16+20+80=116.
            int left = horizontalPadding + i * itemSpacing + i * avatarSize - (int)view.getTranslationX();
            view.layout(left, top, left + avatarSize, bottom);
        }
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback){
        feedInfoProvider = callback;
    }

    public void setHasPaddingTop(boolean value){
        if(value){
            this.topPadding = horizontalPadding;
            setPadding(horizontalPadding, horizontalPadding,horizontalPadding, horizontalPadding);
        }else{
            this.topPadding = 0;
            setPadding(horizontalPadding, 0,horizontalPadding, horizontalPadding);
        }
        // Needed so onMeasure recomputes the height with the new topPadding.
        requestLayout();
    }

    @Override
    public void refreshContent() {
        bindPraiseUsers();
    }

    /**
     * Clears every child and puts all flags, offsets and references back to their starting values.
     */
    public void reset(){
        removeAllViews();
        showMoreAvatar = false;
        adding = false;
        removing = false;
        animator = null;
        loadTask = null;
        offsetX = 0f;
        lastOffset = -1f;
        startX = 0f;
        endX = 0f;
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        this.setPadding(horizontalPadding, topPadding, horizontalPadding, horizontalPadding);
        // Spacing that lets eight avatars span the screen, with 7 gaps: (1080 - 2*32 - 8*96) / 7 =
        // 248 / 7 = 35 by integer division.
        itemSpacing = (DisplayUtils.getDisplayMetrics2().widthPixels - horizontalPadding * 2 - avatarSize * 8) / 7;

        // Decodes with an integer sample size and draws the bitmaps with corners of radius 14.
        avatarOptions = BitmapUtil.createDisplayOptionsBuilder(
                R.drawable.default_user_icon, R.drawable.default_user_icon)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(14))
                .build();

        // Field initializers run before the constructor body, so blankClickListener already exists
        // here; it handles taps outside the avatars.
        setOnClickListener(blankClickListener);
    }

    // 缺省图片不用显示
    public void bindPraiseUsers(){
        // Does nothing without a provider or feed info. A null list is replaced by a new one that
        // is also stored in the model, so addMyPraise later has a list to insert into. An empty
        // list hides the view.
        if(feedInfoProvider == null) return;

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if(feedItemInfo == null)return;
        removeAllViews();
        praiseUsers = feedItemInfo.getPraiseUserList();
        if(praiseUsers == null || praiseUsers.isEmpty()){
            if(praiseUsers == null) {
                praiseUsers = new ArrayList<PraiseUser>();
                feedItemInfo.setPraiseUserList(praiseUsers);
            }
            this.setVisibility(View.GONE);
        } else{
            setVisibility(View.VISIBLE);
            showMoreAvatar = praiseUsers.size() > 8 ? true : false;
            addPraiseViews();
            invalidate();
        }
    }

    public interface PraiseListener{
        public void onPraiseRequested();
        public void onCancelRequested();
    }

    public void setPraiseAnimationListener(PraiseListener listener){
        praiseListener = listener;
    }

    /**
     * Acts only when the current user is not in the list yet. It shows the view, inserts the user
     * first, updates the count and flag, and adds the avatar as child 0. It sends no request
     * itself; in FeedNodeOptionBar the request goes out from onPraiseRequested.
     */
    public void addMyPraise(){
        int iconLocation = getMyIconLocation();
        if (iconLocation < 0) {
            if(getVisibility() == View.GONE){
                setVisibility(View.VISIBLE);
            }
            adding = true;
            removing = false;

            PraiseUser praiseUser = createMyPraiseUser(); // 点赞的用户
            praiseUsers.add(0, praiseUser);
            FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
            feedItemInfo.setPraiseCount(feedItemInfo.getPraiseCount() + 1);
            feedItemInfo.setPraise(true);

            ImageView lastView = new ImageView(getContext());
            lastView.setTag(praiseUser);
            String avatar = AccountManager.getInstance().getAccountInfo().getExtralInfo().getAvatar();
            ImageLoader.getInstance().displayImage(avatar, lastView, avatarOptions);

            addView(lastView, 0, new LayoutParams(avatarSize, avatarSize));
            // The new view is placed in the first slot by hand, because onLayout returns early
            // while adding is true.
            lastView.layout(horizontalPadding, topPadding, horizontalPadding + avatarSize, topPadding + avatarSize);
            lastView.setOnClickListener(iconClickListener);
            animateIcons(false, 0);
        }
    }

    public void removeMyPraise(){
        int iconLocation = getMyIconLocation();
        // 如果点赞用户的索引在0到7之间
        if (iconLocation >= 0 && iconLocation < 8) {
            // Only indexes 0 to 7 fall within the eight on-screen slots, so only those are
            // animated.
            removing = true;
            adding = false;
            praiseUsers.remove(iconLocation);

            FeedItemInfo feedInfo = feedInfoProvider.getFeedInfo();
            feedInfo.setPraiseCount(feedInfo.getPraiseCount() - 1);
            feedInfo.setPraise(false);
            animateIcons(true, iconLocation);
        } else {
            // From index 8 on, or when unlisted, nothing animates, but the model still drops the praise.
            if (iconLocation >= 0) {
                praiseUsers.remove(iconLocation);
            }
            FeedItemInfo feedInfo = feedInfoProvider.getFeedInfo();
            feedInfo.setPraiseCount(feedInfo.getPraiseCount() - 1);
            feedInfo.setPraise(false);
            if(praiseListener != null){
                praiseListener.onCancelRequested();
            }
        }
    }

    /**
     * Acts only below index 8. It cancels any running animator or running blur load before
     * starting a new one. A remove runs in reverse (-1), an add forward (+1).
     */
    private synchronized void animateIcons(boolean isRemove, int iconLocation) { // 数据发生了变化
        if(iconLocation < 8) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }

            int distance = avatarSize + itemSpacing;
            // One full slot is avatarSize plus itemSpacing; a leftover offsetX from an interrupted
            // animation replaces it.
            distance = offsetX == 0 ? distance : Math.round(Math.abs(offsetX));
            int reverse = isRemove ? -1 : 1;
            animator = ValueAnimator.ofFloat(startOffset, distance);
            // The time is 300 ms per full slot: with a 130px slot and offsetX of -65, the distance
            // is 65 and the duration is 150 ms.
            final int duration = (int) (distance * 1.0f / (avatarSize + itemSpacing) * 300);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new PraiseListAnimationUpdater(this, isRemove, distance, reverse, iconLocation));
            animator.addListener(new PraiseListAnimationListener(this, reverse, iconLocation, isRemove));
            animator.start();
        }
    }

    public PraiseUser createMyPraiseUser(){
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        PraiseUser praiseUser = new PraiseUser();
        praiseUser.setAvatar(accountInfo.getExtralInfo().getAvatar());
        praiseUser.setNickname(accountInfo.getNickname());
        praiseUser.setUid(accountInfo.getUid());
        return praiseUser;
    }

    /**
     * Returns the index of the first entry with the current account's uid, or -1 when there is
     * none.
     */
    private int getMyIconLocation(){
        String uid = AccountManager.getInstance().getAccountInfo().getUid();
        for(int i = 0 ; i < praiseUsers.size() ; i ++){
            PraiseUser praiseUser = praiseUsers.get(i);
            if(uid.equals(praiseUser.getUid()))
                return i;
        }
        return -1;
    }

    private void addPraiseViews(){
        for(int index = 0 ; index  < praiseUsers.size() ; index ++){
            PraiseUser praiseUser = praiseUsers.get(index);
            String imgUrl = praiseUser.getAvatar();
            // An entry with no avatar is removed from the model list itself, and index-- makes the
            // loop check again the entry that shifted into this place. For [a, b(no avatar), c], b
            // is removed and c is checked next.
            if(TextUtils.isEmpty(imgUrl)) { // 如果图像 不存在
                praiseUsers.remove(index);
                index --;
            }else{
                ImageView imageView = new ImageView(getContext());
                imageView.measure(avatarSize, avatarSize);
                imageView.setTag(praiseUser);
                // Index 7 is the eighth child here, because views are only added for entries that
                // are kept.
                if(showMoreAvatar && index == 7){
                    loadBlurAvatar(imageView);
                }else{
                    ImageLoader.getInstance().displayImage(imgUrl, imageView, avatarOptions);
                }
                addView(imageView);
                imageView.setOnClickListener(iconClickListener);
            }
        }
    }

    private void loadBlurAvatar(ImageView imageView){
        if(imageView == null)return;
        PraiseUser praiseUser = (PraiseUser)imageView.getTag();
        // The bitmap goes to PraiseAvatarView together with the target view instead of being
        // displayed directly.
        ImageLoader.getInstance().loadImage(praiseUser.getAvatar(), new PraiseAvatarView(this, imageView));
    }

    /** Same as loadBlurAvatar. */
    final void showOverflowAvatar(ImageView imageView) { loadBlurAvatar(imageView); }

    final void displayAvatar(ImageView avatarView){
        if(avatarView == null) return;
        // Each avatar view carries its PraiseUser as its tag; this loads that user's avatar with
        // the normal rounded options.
        PraiseUser praiseUser = (PraiseUser)avatarView.getTag();
        ImageLoader.getInstance().displayImage(praiseUser.getAvatar(), avatarView, avatarOptions);
    }

    /**
     * One shared handler for every avatar; each view's tag tells which user was tapped.
     */
    private View.OnClickListener iconClickListener = new PraiseClickListener(this);

    private View.OnClickListener blankClickListener = new PraiseMoreListener(this);

    final void openFeedDetail(){
        // Opens the detail only when feed info is available.
        if(feedInfoProvider != null && feedInfoProvider.getFeedInfo() != null)
            FeedDetailActivity.start(getContext(), feedInfoProvider.getFeedInfo());
    }

    void openUserPage(String uid){
        if(!TextUtils.isEmpty(uid)){
            FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
            String feedUid = feedItemInfo == null ? "" : feedItemInfo.getUid();
            // The user page opens unless the context is already OtherUserPageAcivity and the
            // tapped uid is the feed's own uid. Missing feed info gives "", which never matches a
            // non-empty uid, so the page opens.
            if(!(getContext() instanceof OtherUserPageAcivity) || !feedUid.equals(uid)){
                OtherUserPageAcivity.start(getContext(), uid);
            }
        }
    }
}
