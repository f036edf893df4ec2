/*
 * Draws plain dividers between RecyclerView items. For each item it reserves dividerSize pixels
 * after the item, below it or to its right, and then paints a rectangle in that gap over the drawn
 * children. The orientation is fixed in the constructor. dividerSize starts at 0, so nothing shows
 * until setDividerSize is called. Color and size are set through the setters after construction.
 */
package com.quaveren.quaveren.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Paint used for every divider; only its color is set, through setColor.
     */
    private Paint paint;
    private int dividerSize;
    /**
     * Only OrientationHelper.VERTICAL draws horizontal lines under items; any other value is
     * treated as horizontal.
     */
    private int orientation;
    /**
     * Kept alongside the paint color but not read when drawing.
     */
    private int color;

    public ListDividerDecoration() {
        // With no argument the list is treated as vertical.
        this(OrientationHelper.VERTICAL);
    }

    public ListDividerDecoration(int orientation) {
        this.orientation = orientation;

        paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawing in onDrawOver puts the dividers on top of the child views, not under them.
        super.onDrawOver(c, parent, state);

        if (orientation == OrientationHelper.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == OrientationHelper.VERTICAL) {
            // Vertical lists get the gap below each item and horizontal lists get it to the right.
            // This includes the last item.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    /**
     * 设置正交方向的尺寸
     *
     * @param dividerSize
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    /** Other names of setColor and setDividerSize that callers use. */
    public void setDividerColor(int color) { setColor(color); }
    /**
     * Sets the divider thickness in the direction of scrolling: height for vertical lists and
     * width for horizontal ones.
     */
    public void setDividerWidth(int dividerSize) { setDividerSize(dividerSize); }

    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal dividers fill the parent's height between its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's right margin. For example, right 300 and
            // margin 8 with size 2 gives x from 308 to 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical dividers span the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts after the bottom margin. For example, child bottom 100 and margin
            // 4 with size 2 fills y from 104 to 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
