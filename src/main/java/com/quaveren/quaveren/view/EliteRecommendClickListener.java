/*
 * Click handler that opens EliteRecommendActivity using the context of its EliteRecommendView. It
 * ignores which view was clicked.
 */
package com.quaveren.quaveren.view;

import android.view.View;

import com.quaveren.quaveren.activity.EliteRecommendActivity;

class EliteRecommendClickListener implements View.OnClickListener {

    final EliteRecommendView recommendView;
    
    EliteRecommendClickListener(EliteRecommendView recommendView)
    {
        this.recommendView = recommendView;
    }

	@Override
	public void onClick(View v) {
		EliteRecommendActivity.start(recommendView.getContext());
	}
}
