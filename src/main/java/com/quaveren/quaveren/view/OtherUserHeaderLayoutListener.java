/*
 * Once layout has placed the header's name view, records its top offset in the header. It then
 * unregisters itself so later layout passes leave the stored value unchanged.
 */
package com.quaveren.quaveren.view;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class OtherUserHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final OtherUserPageHeader header;
    OtherUserHeaderLayoutListener(OtherUserPageHeader otherUserPageHeader) {
        header = otherUserPageHeader;
    }
    
    /**
     * The annotation only silences the lint API-level check on removeOnGlobalLayoutListener.
     */
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout()
    {
        header.nameViewTop = header.nameView.getTop();
        header.nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
