/*
 * A vertical index strip that splits its height into equal slots, one for each entry in letters,
 * and draws each entry centred in its slot, with the selected one in blue. Each touch is turned
 * into a slot index. When the index changes to a valid entry, the listener is told and an optional
 * TextView shows that letter; on release the selection is cleared and the TextView is hidden.
 * letters is empty until loadDefaultLetters or refresh fills it, and until then nothing is drawn.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;

import java.util.ArrayList;

/**
 * 右边字母侧边栏，触摸时回调所选字母
 */
public class SideBar extends View {
    /**
     * pos is the index into letters, matching the slot under the finger.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int pos, String letter);
    }


    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 侧边栏字母
    public ArrayList<String> letters = new ArrayList<String>();
    /**
     * -1 means no letter is under the finger, so none is drawn as selected.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * Optional TextView that shows the current letter while touching; it is hidden on release.
     */
    private TextView letterView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView mTextDialog) {
        this.letterView = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();                          // 获取对应高度
        int width = getWidth();                             // 获取对应宽度
        int size = letters.size();
        if (size < 1) {
            return;
        }
        // Integer division, so with a height of 540 and 27 letters each slot is 20 px; any
        // remainder is left empty at the bottom.
        int singleHeight = height / size;              // 获取每一个字母的高度
        for (int i = 0; i < size; i++) {
            // The paint is reset after each letter, so colour, typeface, antialiasing and size are
            // set again on every pass.
            paint.setColor(getContext().getResources().getColor(R.color.G));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            //设置字母的大小
            paint.setTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.textsize_m));
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            // The text baseline sits at the bottom of the slot; letter 0 is drawn with y = 20 when
            // slots are 20 px high.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // Clears the selected colour and fake bold so they do not carry over to the next
            // letter.
            paint.reset();                                        // 重置画笔
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();                            // 点击y坐标
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps the touch to a slot: y = 100 on a 540 px bar with 27 letters gives (int) 5.0 = 5,
        // which is "E". Touches above or below the bar fall outside 0..size-1 and are rejected
        // below.
        final int c = (int) (y / getHeight() * letters.size());
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (letterView != null) {
                    letterView.setVisibility(View.INVISIBLE);
                }
                break;

            // Down, move and cancel all take this branch, so a cancel can still select a letter.
            default:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                // Fires only when the index changes, so dragging within one slot calls the
                // listener once.
                if (oldSelected != c) {
                    if (c >= 0 && c < letters.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(c, letters.get(c));
                        }
                        if (letterView != null) {
                            letterView.setText(letters.get(c));
                            letterView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = c;
                        invalidate();
                    }
                }
                break;
        }
        // Consumes every event, so the whole gesture stays with the bar.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    /** Same as loadDefaultLetters. */
    public void refresh() { loadDefaultLetters(); }

    /**
     * Fills 27 entries: "#" and then A to Z, one character each.
     */
    public void loadDefaultLetters() {
        letters.clear();
        for (int i = 0; i < "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); i++) {
            letters.add("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(i, i + 1));
        }
        invalidate();
    }
}
