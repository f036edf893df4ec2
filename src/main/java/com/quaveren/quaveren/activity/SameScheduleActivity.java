package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.util.DateTitleFormatter;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.ImageOptions;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The frequent travellers who share one schedule of the list (same flight, hotel or restaurant
 * that day): the schedule's name and day, "N位常客与你同航班" (or hotel, meal, trip) and their
 * avatars, as the schedule row carried them.
 */
public class SameScheduleActivity extends BaseActivity implements View.OnClickListener {

    /** date is the list's day key of the schedule ("yyyy-MM-dd"; "" when unknown). */
    public static void start(Context context, String date, ScheduleListModel.ScheduleItemInfo schedule) {
        Intent intent = IntentUtils.createIntent(context, SameScheduleActivity.class);
        intent.putExtra("intentkey_date", date);
        intent.putExtra("intentkey_scheduleItem", schedule);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScheduleListModel.ScheduleItemInfo schedule =
                (ScheduleListModel.ScheduleItemInfo) getIntent().getSerializableExtra("intentkey_scheduleItem");
        List<ScheduleListModel.SameScheduleUserInfo> users = schedule == null || schedule.getFriends() == null
                ? new ArrayList<ScheduleListModel.SameScheduleUserInfo>() : schedule.getFriends();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        View header = LayoutInflater.from(this).inflate(R.layout.view_header_bar, root, false);
        root.addView(header);
        setContentView(root);

        String day = DateTitleFormatter.format(getIntent().getStringExtra("intentkey_date"));
        new HeaderBar(this, header).setup(true, day, null);

        int padding = DisplayUtils.dpToPx(15);
        TextView nameView = new TextView(this);
        nameView.setPadding(padding, padding, padding, 0);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nameView.setTextColor(0xFF333333);
        nameView.setText(schedule == null || schedule.getName() == null ? "" : schedule.getName());
        root.addView(nameView);

        TextView countView = new TextView(this);
        countView.setPadding(padding, DisplayUtils.dpToPx(5), padding, padding);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        countView.setTextColor(0xFF999999);
        countView.setText(users.size() + getString(tipRes(schedule == null ? 0 : schedule.getType())));
        root.addView(countView);

        GridView grid = new GridView(this);
        grid.setNumColumns(5);
        grid.setPadding(padding, 0, padding, padding);
        grid.setVerticalSpacing(padding);
        grid.setAdapter(new AvatarAdapter(users));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The same tail as on the list row: flight 1, hotel 2, meal 3, anything else. */
    private static int tipRes(int type) {
        switch (type) {
            case 1:
                return R.string.same_airline_schedule_tip;
            case 2:
                return R.string.same_hotel_schedule_tip;
            case 3:
                return R.string.same_diet_schedule_tip;
            default:
                return R.string.same_default_schedule_tip;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    /** One round avatar per traveller. */
    private class AvatarAdapter extends BaseAdapter {
        private final List<ScheduleListModel.SameScheduleUserInfo> users;

        AvatarAdapter(List<ScheduleListModel.SameScheduleUserInfo> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView avatar = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SameScheduleActivity.this);
            avatar.setLayoutParams(new GridView.LayoutParams(DisplayUtils.dpToPx(48), DisplayUtils.dpToPx(48)));
            avatar.setImageResource(R.drawable.default_user_icon);
            ImageLoader.getInstance().displayImage(users.get(position).getAvator(), avatar, ImageOptions.avatar(24));
            return avatar;
        }
    }
}
