package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.widgets.wheelview.WheelAdapter;
import com.quaveren.quaveren.widgets.wheelview.WheelView;

/**
 * Bottom dialog for the party size of a table booking: a wheel of "1人" to "20人". Confirm tells
 * the OnCountSelectedListener the picked number and closes; cancel just closes.
 */
public class PersonCountDialog extends Dialog implements View.OnClickListener {

    public interface OnCountSelectedListener {
        void onCountSelected(int count);
    }

    private static final int MAX_COUNT = 20;

    private final WheelView countWheel;
    private final TextView cancelView;
    private final TextView confirmView;
    private OnCountSelectedListener listener;

    public PersonCountDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        cancelView = barButton(context, context.getString(R.string.cancle), Gravity.START | Gravity.CENTER_VERTICAL);
        confirmView = barButton(context, context.getString(R.string.sure), Gravity.END | Gravity.CENTER_VERTICAL);
        bar.addView(cancelView, new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(48), 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(0, DisplayUtils.dpToPx(48), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        countWheel = new WheelView(context);
        countWheel.setAdapter(new CountAdapter());
        root.addView(countWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Dialog_Bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private TextView barButton(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(gravity);
        view.setPadding(DisplayUtils.dpToPx(16), 0, DisplayUtils.dpToPx(16), 0);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(0xFF333333);
        return view;
    }


    public void setOnCountSelectedListener(OnCountSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView && listener != null) {
            listener.onCountSelected(countWheel.getCurrentItem() + 1);
        }
        dismiss();
    }

    private static class CountAdapter implements WheelAdapter {
        @Override
        public int getItemCount() {
            return MAX_COUNT;
        }

        @Override
        public String getItem(int position) {
            return (position + 1) + "人";
        }

        @Override
        public int getMaxWidth() {
            return 4;
        }
    }
}
