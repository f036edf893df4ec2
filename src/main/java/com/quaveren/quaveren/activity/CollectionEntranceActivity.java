/*
 * Shows the logged-in user's collection categories as a vertical RecyclerView. Each row has a
 * title, an icon and a saved count taken from the account's collect info. Tapping a row opens
 * CollectionListContainerActivity with that row's type and title. For a user who is not logged in,
 * the screen closes before any layout is set.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.views.DividerDecoration;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.util.ArrayList;
import java.util.List;

public class CollectionEntranceActivity extends BaseActivity implements View.OnClickListener {

    private List<EntryItem> entries;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login is checked first because buildEntries reads the account info.
        if (!UserManager.isLoggedIn()) {
            finish();
        } else {
            setContentView(R.layout.activity_collection_enterance);
            entries = buildEntries();
            initRecycler();
        }
    }

    private void initRecycler() {
        HeaderBar header = new HeaderBar(this, findViewById(R.id.header_root_view));
        header.setup(true, getString(R.string.my_collection), null);

        RecyclerView view = ButterKnife.findById(this, R.id.recyclerview_collection_type);
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view.addItemDecoration(new DividerDecoration(this, 1, 1, getResources().getColor(R.color.divider_gray)));
        view.setAdapter(new EntryAdapter());
    }

    /**
     * Builds the rows in display order: diet, hotel, flight, feed. Each count is read once here,
     * so the numbers stay the same while the screen is open.
     */
    private List<EntryItem> buildEntries() {
        List<EntryItem> entries = new ArrayList<>();
        EntryItem diet = new EntryItem();
        diet.title = getString(R.string.diet_collection_title);
        diet.count = UserManager.getInstance().getAccountInfo().getCollectInfo().getBussiness();
        diet.iconRes = R.drawable.ic_collection_diet;
        // The type value is passed unchanged to CollectionListContainerActivity when the row is
        // tapped.
        diet.type = 3;
        entries.add(diet);

        EntryItem hotel = new EntryItem();
        hotel.title = getString(R.string.hotel_collection_title);
        hotel.count = UserManager.getInstance().getAccountInfo().getCollectInfo().getHotel();
        hotel.iconRes = R.drawable.ic_collection_hotel;
        hotel.type = 2;
        entries.add(hotel);

        EntryItem flight = new EntryItem();
        flight.title = getString(R.string.flight_collection_title);
        flight.count = UserManager.getInstance().getAccountInfo().getCollectInfo().getFlight();
        flight.iconRes = R.drawable.ic_collection_flight;
        flight.type = 1;
        entries.add(flight);

        EntryItem feed = new EntryItem();
        feed.title = getString(R.string.feed_collection_title);
        feed.count = UserManager.getInstance().getAccountInfo().getCollectInfo().getFeed();
        feed.iconRes = R.drawable.ic_collection_feed;
        feed.type = 4;
        entries.add(feed);
        return entries;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    /**
     * Rows come straight from the entries list built in onCreate, one view holder per entry.
     */
    private class EntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {

        @Override
        public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public EntryViewHolder createHolder(ViewGroup parent, int viewType) {
            return new EntryViewHolder(LayoutInflater.from(CollectionEntranceActivity.this)
                    .inflate(R.layout.item_collection_type, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(EntryViewHolder holder, int position) {
            holder.bind(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }

    private class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView countView;
        private ImageView iconView;
        private LinearLayout rootLayout;
        private EntryItem entry;

        public EntryViewHolder(View itemView) {
            super(itemView);
            titleView = ButterKnife.findById(itemView, R.id.tv_name);
            countView = ButterKnife.findById(itemView, R.id.tv_count);
            iconView = ButterKnife.findById(itemView, R.id.img_icon);
            rootLayout = ButterKnife.findById(itemView, R.id.linear_collection_root);
            // The whole row is the click target, and the holder itself handles the click.
            rootLayout.setOnClickListener(this);
        }

        public void bind(EntryItem entry) {
            this.entry = entry;
            titleView.setText(entry.title);
            // The count is converted to a string because TextView.setText with an int would treat
            // it as a resource id.
            countView.setText(entry.count + "");
            iconView.setImageResource(entry.iconRes);
        }

        @Override
        public void onClick(View v) {
            // entry is null until the first bind, so a tap before that does nothing.
            if (entry != null) {
                CollectionListContainerActivity.start(CollectionEntranceActivity.this, entry.type, entry.title);
            }
        }
    }

    /**
     * Plain row data filled in by buildEntries; type is the value handed on to the list screen.
     */
    private static class EntryItem {
        public String title;
        public int iconRes;
        public int count;
        public int type;
    }

    public static void start(Context context) {
        context.startActivity(IntentUtils.createIntent(context, CollectionEntranceActivity.class));
    }
}
