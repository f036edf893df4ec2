package com.quaveren.quaveren.widgets.pulltorefresh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the ticks of PullLayout's PullTimer on the main thread and springs the header and
 * footer back. While refreshing (or loading) and not dragged again, the header (or footer) stops
 * at its threshold so the loading state stays visible; otherwise it returns to 0, where the state
 * goes back to INIT unless a refresh or load is still running.
 */
class PullResetHandler extends Handler {
	private final PullLayout layout;

	PullResetHandler(PullLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		PullLayout l = layout;
		int height = l.getMeasuredHeight();
		// The step grows with the pull distance, so a long pull springs back faster.
		float step = l.pullStep;
		if (height > 0) {
			step += (float) (5 * Math.tan(Math.PI / 2 / height
					* (l.pullDownDistance + Math.abs(l.pullUpDistance))));
		}
		if (!l.triggerReady) {
			if (l.state == PullLayout.REFRESHING && l.pullDownDistance > 0
					&& l.pullDownDistance <= l.headerThreshold) {
				// Holds the header open at the threshold while refreshing.
				l.pullDownDistance = l.headerThreshold;
				l.pullTimer.cancelTask();
				l.requestLayout();
				return;
			} else if (l.state == PullLayout.LOADING && l.pullUpDistance < 0
					&& -l.pullUpDistance <= l.footerThreshold) {
				l.pullUpDistance = -l.footerThreshold;
				l.pullTimer.cancelTask();
				l.requestLayout();
				return;
			}
		}
		if (l.pullDownDistance > 0) {
			l.pullDownDistance -= step;
		} else if (l.pullUpDistance < 0) {
			l.pullUpDistance += step;
		}
		if (l.pullDownDistance < 0) {
			l.pullDownDistance = 0;
			l.getHeaderView().clearAnimation();
			if (l.state != PullLayout.REFRESHING && l.state != PullLayout.LOADING) {
				l.setState(PullLayout.INIT);
			}
			l.pullTimer.cancelTask();
		}
		if (l.pullUpDistance > 0) {
			l.pullUpDistance = 0;
			l.getFooterView().clearAnimation();
			if (l.state != PullLayout.REFRESHING && l.state != PullLayout.LOADING) {
				l.setState(PullLayout.INIT);
			}
			l.pullTimer.cancelTask();
		}
		if (l.pullDownDistance == 0 && l.pullUpDistance == 0) {
			// Nothing pulled any more: a finished state returns to INIT and the ticks stop.
			if (l.state == PullLayout.DONE) {
				l.setState(PullLayout.INIT);
			}
			l.pullTimer.cancelTask();
		}
		l.requestLayout();
	}
}
