package com.quaveren.quaveren.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.util.DisplayUtils;

import java.util.List;

/**
 * One block of a membership's benefit description: a title and its lines below it. With showTag
 * each line starts with a small dot in the membership's colour; the title is drawn in that colour
 * too.
 */
public class ProfitItemView extends LinearLayout {

    public ProfitItemView(Context context, String title, List<String> items, boolean showTag, int color) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DisplayUtils.dpToPx(12);
        setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(color);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (items == null) {
            return;
        }
        for (String item : items) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, DisplayUtils.dpToPx(6), 0, 0);
            if (showTag) {
                View dot = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(color);
                dot.setBackgroundDrawable(shape);
                LayoutParams dotParams = new LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
                dotParams.rightMargin = DisplayUtils.dpToPx(8);
                row.addView(dot, dotParams);
            }
            TextView text = new TextView(context);
            text.setText(item);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(0xFF666666);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

}
