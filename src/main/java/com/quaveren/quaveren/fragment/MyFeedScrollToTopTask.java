/*
 * Runnable that moves the personal feed fragment's list back to its first row.
 */
package com.quaveren.quaveren.fragment;

class MyFeedScrollToTopTask implements Runnable {
    final MyFeedListFragment fragment;

    MyFeedScrollToTopTask(MyFeedListFragment myFeedListFragment) {
        fragment = myFeedListFragment;
    }

    public void run() {
        fragment.listView.setSelection(0);
    }
}
