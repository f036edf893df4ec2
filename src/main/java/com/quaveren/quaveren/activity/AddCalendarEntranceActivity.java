/*
 * Shows a grid of five add-to-schedule entries over the user's background bitmap, with the grid
 * items animated in one after another. onCreate sets the content view, binds the annotated fields
 * with Butter Knife, builds the header and fills the grid from buildEntranceItems through an
 * EntranceAdapter that receives this activity as its second argument; onDestroy releases the
 * bindings. Any activity result closes this screen. The scale helpers keep each view's running
 * ValueAnimator in its tag, so a new animation cancels the old one.
 */
package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择需要添加到日程表的内容
 */
public class AddCalendarEntranceActivity extends BaseActivity implements View.OnClickListener{
    private Unbinder unbinder;

    @BindView(R.id.layout_add_content)
    RelativeLayout layoutAddContent;
    @BindView(R.id.gv_add_schedule)
    GridView gvAddSchedule;
    @BindView(R.id.img_bg)
    ImageView imgBg;

    public static void start(Context context){
        context.startActivity(IntentUtils.newIntent(context, AddCalendarEntranceActivity.class, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields bound in onCreate; unbinding twice throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addscheduleentrance);
        // Binding must follow setContentView, since each bound view is a required lookup in the
        // inflated layout.
        unbinder = ButterKnife.bind(this);
        initHeader();
        imgBg.setImageBitmap(UserManager.getInstance().getBackgroundBitmap());
        initGridView();
    }

    private void initGridView() {
        gvAddSchedule.setLayoutAnimation(createLayoutAnimation());
        EntranceAdapter adapter = new EntranceAdapter(this, this, R.layout.item_add_schedule_entrance, buildEntranceItems());
        gvAddSchedule.setAdapter(adapter);
    }

    private void initHeader() {
        HeaderBar headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.setup(true, getString(R.string.add_new_schedule), null);

        // If UserManager holds no user yet, it is asked to load one.
        if (UserManager.getInstance().getUser() == null) {
            UserManager.getInstance().loadUser();
        }
    }

    private List<EntranceItem> buildEntranceItems() {
        String[] titles = new String[]{"餐饮约饭", "航班行程", "酒店入住", "会议计划", "备忘笔记"};
        int[] iconRes = new int[]{R.drawable.icon_addevent_food, R.drawable.icon_addevent_flight, R.drawable.icon_addevent_hotel, R.drawable.icon_addevent_meeting, R.drawable.icon_addevent_note};
        List<EntranceItem> items = new ArrayList<>();

        // Titles and icons are parallel arrays indexed together; iconRes needs at least as many
        // entries as titles, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0, l = titles.length; i < l; ++i) {
            EntranceItem item = new EntranceItem();
            item.title = titles[i];
            item.iconRes = iconRes[i];
            items.add(item);
        }
        return items;
    }

    protected LayoutAnimationController createLayoutAnimation() {
        // Each grid item fades in over 300 ms while sliding down into place from one item height
        // above. Starting at 300 ms, a 50 ms vertical wobble of 5 percent of the item's height
        // follows.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // 渐显动画时间
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);

        animation.setInterpolator(new LinearInterpolator());
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -0.05f, Animation.RELATIVE_TO_SELF, 0.05f);

        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(50);
        animation.setStartOffset(300);

        set.addAnimation(animation);

        // The 0.5 delay starts each item half the animation's duration after the one before, in
        // adapter order.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, .5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned result closes this screen too, whatever its request or result code.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header's left menu is handled here, and it closes the screen; other ids are
            // ignored.
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    /**
     * Duration scales with the distance left over the 0.85 to 1.0 range. From 0.85 the ratio is
     * about 1, giving 200 ms; from 0.925 it is about 0.5, giving 100 ms; at 1.0 it is 0.
     */
    private void animateScaleUp(View target) {
        // A running animator stored in the tag is cancelled first, so the new scale animation does
        // not run alongside the one started before it.
        if (target.getTag() != null
                && target.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) target.getTag()).cancel();
        }

        float curScale = target.getScaleX();
        float toScale = 1.0f;
        // 0.14999998f 为最大缩放与最小缩放之差
        float ratio = (toScale - curScale) / 0.14999998f;
        long duration = (long) (200 * ratio);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(ratio, toScale)
                .setDuration(duration);
        valueAnimator.addUpdateListener(new ScaleUpListener(this, target, curScale));

        target.setTag(valueAnimator);
        valueAnimator.start();
    }

    /**
     * Mirror of animateScaleUp toward 0.85: from 1.0 the ratio is about 1 and the animation lasts
     * 200 ms, while a view already at 0.85 gets a zero duration.
     */
    final void animateScaleDown(final View target) {
        if (target.getTag() != null
                && target.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) target.getTag()).cancel();
        }

        float curScale = target.getScaleX();
        float toScale = 0.85f;
        float ratio = (curScale - toScale)
                / 0.14999998f;
        long duration = (long) (200 * ratio);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(ratio, 1.0f)
                .setDuration(duration);
        valueAnimator.addUpdateListener(new ScaleDownListener(this, target,
                curScale));

        target.setTag(valueAnimator);
        valueAnimator.start();
    }

    /**
     * One grid entry, holding its label and drawable resource id, filled by buildEntranceItems.
     */
    public class EntranceItem {
        String title;
        int iconRes;
    }
}
