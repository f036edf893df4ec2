/*
 * Draws a filled circle bullet in a paragraph's leading margin and reserves a fixed 44px margin
 * for every line. drawLeadingMargin paints only on the span's first line. It switches the paint to
 * FILL and restores the style, and the color when a custom one is used. On hardware-accelerated
 * canvases it draws a cached Path; otherwise it calls drawCircle.
 */
package com.quaveren.quaveren.article;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

/**
 * Version of {@link android.text.style.BulletSpan} with a fixed leading indent.
 */
public class MyBulletSpan extends BulletSpan {

	private static final int BULLET_RADIUS = 7;

	/**
	 * Shared by all instances and built on the first hardware-accelerated draw. It holds a circle
	 * of radius 8.4 (1.2 × 7) centred at the origin, while the software branch draws radius 7.
	 */
	private static Path circlePath = null;

	private final int leadingIndent;

	private final boolean useCustomColor;

	private final int bulletColor;

	/**
	 * Indent 30 and no custom color, so the bullet takes the paint's current color.
	 */
	public MyBulletSpan() {
		leadingIndent = 30;
		useCustomColor = false;
		bulletColor = 0;
	}

	@Override
	public int getSpanTypeId() {
		return super.getSpanTypeId();
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(leadingIndent);
		dest.writeInt(useCustomColor ? 1 : 0);
		dest.writeInt(bulletColor);
	}

	@Override
	public int getLeadingMargin(boolean first) {
		// Same width for first and later lines: 30 + 2 × 7 = 44.
		return leadingIndent + 2 * BULLET_RADIUS;
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top,
			int baseline, int bottom, CharSequence text, int start, int end,
			boolean first, Layout l) {
		// Layout calls this for every line; drawing only when the span starts at this line's start
		// keeps the bullet on the first line.
		if (((Spanned) text).getSpanStart(this) == start) {
			Style style = p.getStyle();
			int oldcolor = 0;

			if (useCustomColor) {
				oldcolor = p.getColor();
				p.setColor(bulletColor);
			}

			p.setStyle(Style.FILL);

			if (c.isHardwareAccelerated()) {
				if (circlePath == null) {
					// initialize and setup the circle path, this should only
					// execute once
					circlePath = new Path();
					circlePath.addCircle(0.0f, 0.0f, 1.2f * BULLET_RADIUS,
							Direction.CW);
				}

				c.save();
				// Centres the bullet one radius from the margin edge x in direction dir, halfway
				// between top and bottom; for x=0, dir=1, top=10 and bottom=50 the centre is (7,
				// 30).
				c.translate(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f);
				c.drawPath(circlePath, p);
				c.restore();
			} else {
				c.drawCircle(x + dir * BULLET_RADIUS, (top + bottom) / 2.0f,
						BULLET_RADIUS, p);
			}

			if (useCustomColor) {
				p.setColor(oldcolor);
			}

			p.setStyle(style);
		}
	}

}
