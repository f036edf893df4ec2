package com.quaveren.quaveren.widgets.wheelview;

/**
 * Told when the item picked by a WheelView changes, by scrolling or by setCurrentItem.
 */
public interface WheelChangeListener {

	void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
