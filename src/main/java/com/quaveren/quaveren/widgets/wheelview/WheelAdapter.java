package com.quaveren.quaveren.widgets.wheelview;

/**
 * Items of a WheelView: their number, their text and the display width of the widest one (in
 * half-width characters, a Chinese character counting two), from which the wheel takes its width.
 */
public interface WheelAdapter {

	int getItemCount();

	String getItem(int position);

	int getMaxWidth();
}
