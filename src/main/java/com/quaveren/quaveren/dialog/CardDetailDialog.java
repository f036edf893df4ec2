package com.quaveren.quaveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.views.AirlineMembershipCard;
import com.quaveren.quaveren.views.HotelMembershipCard;
import com.quaveren.quaveren.views.MembershipCard;
import com.quaveren.quaveren.views.masking.CardNumberFormatter;

/**
 * Full-screen view of one membership card over the card page's own background: the card grows
 * from where it sat in the pager (startFrame, in screen coordinates) to the top of the screen,
 * with its name, level, number and points below it and a delete button. A tap outside the card,
 * or Back, closes it; delete tells the OnActionListener.
 */
public class CardDetailDialog extends Dialog implements View.OnClickListener {

    public interface OnActionListener {
        void onDeleteCard(CardDetailDialog dialog, MyCardListModel.MembershipInfo info);
    }

    private final MyCardListModel.MembershipInfo info;
    private final Rect startFrame;
    private final MembershipCard card;
    private final TextView deleteView;
    private OnActionListener actionListener;

    public CardDetailDialog(Activity activity, MyCardListModel.MembershipInfo info, Rect startFrame, Drawable background) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.info = info;
        this.startFrame = startFrame;

        FrameLayout root = new FrameLayout(activity);
        root.setOnClickListener(this);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(16);
        content.setPadding(padding, DisplayUtils.dpToPx(48), padding, padding);

        String type = info.getMembership_benefit().getMembershipGroup().getType();
        card = "hotel".equalsIgnoreCase(type) ? new HotelMembershipCard(activity) : new AirlineMembershipCard(activity);
        card.setData(info);
        card.refresh();
        content.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addLine(content, info.getCard_name(), 18, 0xFFFFFFFF);
        addLine(content, info.getLevel(), 14, 0xFFDDDDDD);
        addLine(content, CardNumberFormatter.groupDigits(info.getCardNo()), 16, 0xFFFFFFFF);
        addLine(content, info.getPoints(), 14, 0xFFDDDDDD);

        deleteView = new TextView(activity);
        deleteView.setText(R.string.delete);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        deleteView.setTextColor(0xFFFF5A5A);
        deleteView.setOnClickListener(this);
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48));
        deleteParams.topMargin = DisplayUtils.dpToPx(24);
        content.addView(deleteView, deleteParams);

        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (background != null) {
            window.setBackgroundDrawable(background);
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        card.getViewTreeObserver().addOnPreDrawListener(new GrowFromStart());
    }

    private void addLine(LinearLayout content, String text, int textSizeSp, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        line.setTextColor(color);
        line.setPadding(0, DisplayUtils.dpToPx(8), 0, 0);
        content.addView(line);
    }


    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == deleteView && actionListener != null) {
            actionListener.onDeleteCard(this, info);
        }
        dismiss();
    }

    /**
     * On the first frame, places the card over startFrame and animates it to its own place.
     */
    private class GrowFromStart implements ViewTreeObserver.OnPreDrawListener {
        @Override
        public boolean onPreDraw() {
            card.getViewTreeObserver().removeOnPreDrawListener(this);
            int[] location = new int[2];
            card.getLocationOnScreen(location);
            if (startFrame != null && card.getWidth() > 0 && startFrame.width() > 0) {
                float scale = (float) startFrame.width() / card.getWidth();
                card.setPivotX(0);
                card.setPivotY(0);
                card.setScaleX(scale);
                card.setScaleY(scale);
                card.setTranslationX(startFrame.left - location[0]);
                card.setTranslationY(startFrame.top - location[1]);
                card.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
            }
            return true;
        }
    }
}
