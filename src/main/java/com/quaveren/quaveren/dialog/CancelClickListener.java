/*
 * Click handler for the guide dialog's enter button; cancelling rather than dismissing also fires
 * any cancel listener set on the dialog, such as DialogQueue's.
 */
package com.quaveren.quaveren.dialog;

import android.view.View;

/**
 * 功能：点击进入按钮，关闭引导页面
 */
class CancelClickListener implements View.OnClickListener {
    final GuideListDialog owner;

    CancelClickListener(GuideListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cancel();
    }
}
