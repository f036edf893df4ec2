/*
 * Keeps the good and bad checkboxes of the feed editor mutually exclusive and shows the matching
 * score change. The score text reads +0.5 for good and -0.5 for bad. It is hidden and cleared when
 * neither box is checked.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.quaveren.quaveren.R;

class PublishFeedCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PublishFeedActivity activity;

    PublishFeedCheckedListener(PublishFeedActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a box becoming checked unchecks the other; unchecking a box leaves the other as it
        // is.
        if (b) {
            if (compoundButton.getId() == R.id.rbtn_good) {
                activity.badCheckBox.setChecked(false);
            } else if (compoundButton.getId() == R.id.rbtn_bad) {
                activity.goodCheckBox.setChecked(false);
            }
        }

        // The label is chosen from both boxes' current state after the change, with good checked
        // before bad.
        if (activity.goodCheckBox.isChecked()) {
            activity.flightScoreText.setVisibility(View.VISIBLE);
            activity.flightScoreText.setText("精英评分+0.5");
        } else if (activity.badCheckBox.isChecked()) {
            activity.flightScoreText.setVisibility(View.VISIBLE);
            activity.flightScoreText.setText("精英评分-0.5");

        } else {
            activity.flightScoreText.setVisibility(View.GONE);
            activity.flightScoreText.setText("");
        }
    }
}
