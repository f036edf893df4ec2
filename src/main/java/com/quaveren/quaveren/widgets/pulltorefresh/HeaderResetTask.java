/*
 * Delayed step posted by finishHeader: sets the layout to DONE, then restarts its reset tick
 * timer.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

class HeaderResetTask implements Runnable {
    final PullLayout pullLayout;

    HeaderResetTask(PullLayout pullLayout) {
        this.pullLayout = pullLayout;
    }
    @Override
    public void run() {
        pullLayout.setState(PullLayout.DONE);
        pullLayout.startResetTimer();
    }
}
