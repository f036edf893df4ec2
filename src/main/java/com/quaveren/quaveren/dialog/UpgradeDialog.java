package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;

/**
 * Centre dialog telling the user that their busy-rank place went up: the new place and, when it
 * rose, by how many places. The button closes it and tells the Listener.
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public interface Listener {
        void onConfirm(UpgradeDialog dialog);
    }

    private Listener listener;

    /**
     * @param rank   the new place on the busy rank, as sent by the server
     * @param rankup how many places it rose
     */
    public UpgradeDialog(Context context, String rank, String rankup) {
        super(context, R.style.Dialog_Theme);
        int padding = DisplayUtils.dpToPx(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, DisplayUtils.dpToPx(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DisplayUtils.dpToPx(8));
        root.setBackgroundDrawable(background);

        TextView rankView = new TextView(context);
        rankView.setText(context.getString(R.string.busy_rank, rank));
        rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        rankView.setTypeface(Typeface.DEFAULT_BOLD);
        rankView.setTextColor(0xFF333333);
        root.addView(rankView);

        if (NumberParser.parseIntOrZero(rankup) > 0) {
            TextView upView = new TextView(context);
            upView.setText(context.getString(R.string.busy_rank_increase_msg2, rankup));
            upView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            upView.setTextColor(0xFF666666);
            upView.setPadding(0, DisplayUtils.dpToPx(8), 0, 0);
            root.addView(upView);
        }

        TextView okView = new TextView(context);
        okView.setText(R.string.sure);
        okView.setGravity(Gravity.CENTER);
        okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okView.setTextColor(0xFFC8A063);
        okView.setOnClickListener(this);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(44));
        okParams.topMargin = DisplayUtils.dpToPx(16);
        root.addView(okView, okParams);

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }


    /** Returns this dialog, so show() can follow. */
    public UpgradeDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onConfirm(this);
        }
    }
}
