/*
 * Shows one score row: a name label, six tappable step labels and a bar whose width grows in fixed
 * units to mark the chosen step. setData takes the score item from a map, rounds its score to a
 * step and sizes the bar. A tap on step i animates the bar to that step and writes i back into the
 * same score item. It also reports the old and new steps to an optional listener.
 */
package com.quaveren.quaveren.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.animation.AnimatorViewWraper;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;

import java.util.Map;

public class HotelMarkProgressView extends LinearLayout implements View.OnClickListener {
    
    private TextView nameView;

    private HotelSearchListModel.ScoreItem scoreItem;

    FrameLayout progressFrame;
    AnimatorViewWraper progressWrapper;
    int progress;

    /**
     * Width of one step in pixels. The bar for step p is (p + 1) units wide, so step 0 still shows
     * one unit and step 5 shows six.
     */
    int unitWidth;

    /**
     * Each label's index in this array becomes its tag, and onClick turns the tag back into the
     * step number 0 to 5.
     */
    int[] progressIds = new int[]{
            R.id.progress_0,
            R.id.progress_1,
            R.id.progress_2,
            R.id.progress_3,
            R.id.progress_4,
            R.id.progress_5,
    };
    private View progressView;

    public HotelMarkProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public HotelMarkProgressView(Context context) {
        super(context);
        init(null);
    }

    public HotelMarkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hotel_progress_view, this, true);
        // The row sizes itself as a list item, 61dp tall with 27dp bottom padding, using
        // AbsListView layout params.
        AbsListView.LayoutParams listLp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(61));
        setPadding(0, 0, 0, DisplayUtils.dpToPx(27));
        setLayoutParams(listLp);

        bindViews();
    }

    public void setData(Map<String, HotelSearchListModel.ScoreItem> scoreMap) {

        // Only the first key of the map's key set is used, so the map must not be empty. A null
        // item for that key leaves the row unchanged.
        Object[] keys = scoreMap.keySet().toArray();
        scoreItem = scoreMap.get((String) keys[0]);
        if(scoreItem==null) return;
        nameView.setText(scoreItem.getName());
        // A score text of "3.6" rounds to step 4, and text that does not parse gives step 0.
        int progress = (int) Math.round(NumberParser.parseDoubleOrZero(scoreItem.getScore()));
        this.progress = progress;
        if (laidOut) {
            progressWrapper.setWidth((progress + 1) * unitWidth);
        } else {
            // Until the row is laid out, sizing is handed to a pre-draw listener that receives
            // this view.
            progressFrame.getViewTreeObserver().addOnPreDrawListener(new MarkProgressPreDrawListener(this));
        }
    }

    boolean laidOut = false;

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_score_name);
        progressView = findViewById(R.id.view_progress);
        progressFrame = (FrameLayout) findViewById(R.id.frameLayout_progress);
        progressWrapper = new AnimatorViewWraper(progressView);
        for (int i = 0; i < progressIds.length; i++) {
            TextView textView = (TextView) findViewById(progressIds[i]);
            textView.setTag(i);
            textView.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if(tag instanceof Integer){
            setProgress(((Integer)tag).intValue());
        }
    }

    private void setProgress(int p) {
        // Tapping the current step only reapplies the width, with no animation, no score write and
        // no listener call.
        if (p == this.progress) {
            progressWrapper.setWidth((p + 1) * unitWidth);
        } else {
            ObjectAnimator obj = ObjectAnimator.ofInt(progressWrapper, "width", (this.progress + 1) * unitWidth, (p + 1) * unitWidth);
            // The animation takes 50 ms per step moved, so going from step 1 to step 4 takes 150
            // ms.
            obj.setDuration(50 * Math.abs(this.progress - p));
            obj.start();
            scoreItem.setScore(""+p);
            // The listener runs after the score item already holds the new value but before
            // this.progress changes, and it receives the old and new steps.
            if(progressListener!=null)
                progressListener.onProgressChanged(this.progress, p);
            this.progress = p;
        }
    }

    private OnProgressChangedListener progressListener;
    public void setOnProgressChangedListener(OnProgressChangedListener listener){
        this.progressListener = listener;
    }

    public interface OnProgressChangedListener{
        void onProgressChanged(int old, int now);
    }

}
