/*
 * Shows the privileges of one membership card in a grid, opened from the card introduction screen
 * with a transition that lands on the banner image. start() packs the serialized card and an
 * optional JPEG snapshot of the caller's screen into the intent. onCreate reads them back, looks
 * up the views and binds the card; when the card extra is absent, nothing is set up. Binding first
 * drops privileges without a logo, then hands the card to the grid adapter, whose cells appear
 * with a layout animation. Tapping a cell opens the detail screen at that position, and cancel or
 * close finishes.
 */
package com.quaveren.quaveren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.MembershipLevelGridAdapter;
import com.quaveren.quaveren.model.MemberShipListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.IntentUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.transition.core.TransitionExit;
import com.transition.core.TransitionReceiver;
import com.transition.core.TransitionSender;

import java.util.ArrayList;

public class MembershipLevelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView closeImage;
    private GridView gridView;
    private ImageView bannerImage;
    private TextView nameText, cancelText;
    private MemberShipListModel.MemberShipItem membershipItem;
    private int lastPosition = 0;
    /**
     * Holds what the transition receiver returns from enter(), set once in onCreate.
     */
    private TransitionExit imageRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membershiplevel);
        // The key is shared with start(), so the two must change together.
        if (getIntent().hasExtra("intentkey_lembershiplevel"))
            membershipItem = (MemberShipListModel.MemberShipItem) getIntent().getSerializableExtra("intentkey_lembershiplevel");
        // Without a card the layout stays bare: initViews and bindItem are skipped, so no listener
        // is attached and no view field is assigned.
        if (membershipItem != null) {
            initViews();
            // Needs bannerImage from initViews, so it cannot move above that call; the transition
            // target pairs with the clickTarget passed to start().
            imageRequest = TransitionReceiver.of(getIntent()).into(bannerImage).duration(250).enter(savedInstanceState);
            bindItem(membershipItem);
        }
    }


    private void initViews() {
        nameText = (TextView) findViewById(R.id.membership_item_name);
        cancelText = (TextView) findViewById(R.id.membership_level_cancle);
        bannerImage = (ImageView) findViewById(R.id.iv_membership_banner);
        gridView = (GridView) findViewById(R.id.gv_membership_level);
        closeImage = (ImageView) findViewById(R.id.iv_membershiplevel_close);

        // Set before the adapter is attached, so cells animate as the grid first lays them out.
        gridView.setLayoutAnimation(createLayoutAnimation());
        gridAdapter = new MembershipLevelGridAdapter(this);

        gridView.setAdapter(gridAdapter);

        cancelText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        // These bytes are the JPEG that start() encoded from the caller's screen; when the extra
        // is absent the root keeps its layout background.
        byte[] bytesBackground = getIntent().getByteArrayExtra("intentkey_backgroundbitmap");
        if (bytesBackground != null) {
            Bitmap bmpBackground = BitmapFactory.decodeByteArray(bytesBackground, 0, bytesBackground.length);
            findViewById(R.id.rootview).setBackgroundDrawable(new BitmapDrawable(bmpBackground));
        }
    }

    /**
     * Created in initViews and filled by bindItem; it is null when onCreate found no card.
     */
    MembershipLevelGridAdapter gridAdapter;

    /**
     * Filters the card's own profit list in place, so every later reader of membershipItem sees
     * the filtered list. It walks backwards so a removal never shifts an index still to be
     * visited. With three entries where index 1 has no logo, it visits 2, then 1 (removed), then
     * 0, which is unaffected. Null entries are kept.
     */
    public void removeEmptyProfits() {
        ArrayList<MemberShipListModel.MemberShipItem.MemberLevelItem> profits = membershipItem.getProfits();
        if (null == profits || null == profits)
            return;
        for (int i = profits.size() - 1; i > -1; i--) {
            MemberShipListModel.MemberShipItem.MemberLevelItem profit = profits.get(i);
            if (profit != null && TextUtils.isEmpty(profit.getLogo()))
                profits.remove(profit);
        }
    }

    /**
     * removeEmptyProfits runs before replaceLevels, so the adapter only ever receives the already
     * filtered card.
     */
    private void bindItem(MemberShipListModel.MemberShipItem item) {
        this.membershipItem = item;
        removeEmptyProfits();
        nameText.setText(item.getName());
        ImageLoader.getInstance().displayImage(item.getLogolarge(), bannerImage);
        gridAdapter.replaceLevels(item);
    }

    /**
     * 从 会员卡介绍页面，打开 用户拥有特权页面
     *
     * @param clickTarget        点击触发的view
     * @param activityBackground activity背景
     */
    public static void start(MembershipIntroductionActivity activity, MemberShipListModel.MemberShipItem membershipItem, View clickTarget, Bitmap activityBackground) {
        // The background snapshot is optional and is only encoded when a bitmap is given.
        Intent intent = IntentUtil.createActivityIntent(activity, MembershipLevelActivity.class, null);
        if (activityBackground != null)
            intent.putExtra("intentkey_backgroundbitmap", BitmapUtil.bitmapToJpegBytes(activityBackground, false));
        intent.putExtra("intentkey_lembershiplevel", membershipItem);

        // The click target is the source view of the transition, which the receiver in onCreate
        // animates into bannerImage.
        TransitionSender.of(activity).source(clickTarget)
                .startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Cancel and close both just finish, with no result set.
        switch (view.getId()) {
            case R.id.membership_level_cancle:
                this.finish();
                break;
            case R.id.iv_membershiplevel_close:
                this.finish();
                break;
        }
    }

    /**
     * Builds one set per grid cell: a 0→1 fade over 250 ms, and a slide from one own height above
     * down into place over 250 ms. A further 50 ms move between −5% and +5% of the cell's height
     * starts at 220 ms. The set is built with a shared interpolator.
     */
    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(250);
        animation.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(250);
        animation.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.05f, Animation.RELATIVE_TO_SELF, 0.05f
        );
        animation.setInterpolator(new CycleInterpolator(5.0f));
        animation.setDuration(50);
        animation.setStartOffset(220);
        set.addAnimation(animation);

        // A delay of 0.5 starts each cell half of the animation's duration after the one before
        // it, in adapter order.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the same filtered card, with the raw grid position as the index into it.
        MembershipIntroDetailActivity.start(this, membershipItem, position);
    }
}
