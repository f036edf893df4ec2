package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.view.View;

/**
 * The header bar (back button, title, right menu) of the newer screens: the same thing as
 * HeaderBarController under the name these screens use.
 */
public class HeaderView extends HeaderBarController {

	public HeaderView(Context context, View headerLayout) {
		super(context, headerLayout);
	}
}
