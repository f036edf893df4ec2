package com.quaveren.quaveren.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a RecyclerView with a GridLayoutManager: horizontalSpacing
 * between columns and verticalSpacing between rows. With includeEdge the same gaps are also put
 * on the outer edges. Items that span several columns are placed by their span index.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int horizontalSpacing;
	private final int verticalSpacing;
	private final boolean includeEdge;

	public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		int spanCount = 1;
		int column = 0;
		int spanSize = 1;
		int row = position;
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			GridLayoutManager grid = (GridLayoutManager) manager;
			spanCount = grid.getSpanCount();
			GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
			column = lookup.getSpanIndex(position, spanCount);
			spanSize = lookup.getSpanSize(position);
			row = lookup.getSpanGroupIndex(position, spanCount);
		}
		int lastColumn = column + spanSize - 1;

		// Each column gives away a share of the gap so all cells keep the same width.
		if (includeEdge) {
			outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
			outRect.right = (lastColumn + 1) * horizontalSpacing / spanCount;
			if (row == 0) {
				outRect.top = verticalSpacing;
			}
			outRect.bottom = verticalSpacing;
		} else {
			outRect.left = column * horizontalSpacing / spanCount;
			outRect.right = horizontalSpacing - (lastColumn + 1) * horizontalSpacing / spanCount;
			if (row > 0) {
				outRect.top = verticalSpacing;
			}
		}
	}
}
