/*
 * Delayed step posted by finishFooter: sets the layout to DONE, then restarts its reset tick
 * timer.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

class FooterResetTask implements Runnable {
    final PullLayout pullLayout;

    FooterResetTask(PullLayout pullLayout) {
        this.pullLayout = pullLayout;
    }
    @Override
    public void run() {
        pullLayout.setState(PullLayout.DONE);
        pullLayout.startResetTimer();
    }
}
