package com.quaveren.quaveren.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;

import java.util.List;

/**
 * The tiles of AddCalendarEntranceActivity: an icon over a title each. A pressed tile shrinks, and
 * a tap opens the form of its kind for a result, after which the entrance closes. Only the
 * catering, meeting and memo tiles have a form in the app; the flight and hotel tiles open nothing.
 */
class EntranceAdapter extends CommonAdapter<AddCalendarEntranceActivity.EntranceItem> {
    /** Request code of the add forms; any answer closes the entrance (onActivityResult). */
    static final int REQUEST_ADD_SCHEDULE = 1;

    final AddCalendarEntranceActivity activity;

    EntranceAdapter(AddCalendarEntranceActivity activity, Context context, int layoutId,
                    List<AddCalendarEntranceActivity.EntranceItem> items) {
        super(context, layoutId, items);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, AddCalendarEntranceActivity.EntranceItem item) {
        holder.setText(R.id.tv_title, item.title);
        ((ImageView) holder.getView(R.id.img_icon)).setImageResource(item.iconRes);
        View tile = holder.getConvertView();
        tile.setOnTouchListener(new TileTouchListener());
        tile.setOnClickListener(new TileClickListener(holder.getPosition()));
    }

    /** Shrinks the tile under the finger. */
    private class TileTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.animateScaleDown(v);
            }
            return false;
        }
    }

    /** Tiles in the order of the entrance: catering, flight, hotel, meeting, memo. */
    private class TileClickListener implements View.OnClickListener {
        private final int position;

        TileClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (position) {
                case 0:
                    AddCateringScheduleActivity.startForResult(activity, REQUEST_ADD_SCHEDULE);
                    break;
                case 3:
                    AddMeetingScheduleActivity.startForResult(activity, REQUEST_ADD_SCHEDULE);
                    break;
                case 4:
                    AddMemoNoteCalendarAcitivty.startForResult(activity, REQUEST_ADD_SCHEDULE);
                    break;
                default:
                    break;
            }
        }
    }
}
