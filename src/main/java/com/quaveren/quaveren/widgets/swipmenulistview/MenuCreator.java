package com.quaveren.quaveren.widgets.swipmenulistview;

/**
 * Fills the swipe menu of a SwipeMenuListView row; called once for each row view that is built,
 * with the menu carrying the row's view type. A menu left empty makes the row unswipeable.
 */
public interface MenuCreator {

	void create(SwipeMenu menu);
}
