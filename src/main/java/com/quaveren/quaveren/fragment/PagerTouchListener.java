package com.quaveren.quaveren.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the pager's container, beside the middle card, page the card pager too.
 */
class PagerTouchListener implements View.OnTouchListener {
    final CardPackageFragment fragment;

    PagerTouchListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.viewPager.dispatchTouchEvent(event);
    }
}
