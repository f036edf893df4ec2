package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.fragment.DietCollectionListFragment;
import com.quaveren.quaveren.fragment.FeedCollectionListFragment;
import com.quaveren.quaveren.fragment.FlightCollectionListFragment;
import com.quaveren.quaveren.fragment.HotelCollectionListFragment;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

/**
 * One kind of the user's collections, as picked on CollectionEntranceActivity: the header shows
 * the entry's title and the list fragment of its type (1 flights, 2 hotels, 3 shops, 4 feeds)
 * fills the rest.
 */
public class CollectionListContainerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list_container);

        HeaderBar header = new HeaderBar(this, findViewById(R.id.header_root_view));
        header.setup(true, getIntent().getStringExtra("title"), null);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.view_to_transf_fragment, createListFragment(getIntent().getIntExtra("type", 0)))
                .commitAllowingStateLoss();
    }

    private Fragment createListFragment(int type) {
        switch (type) {
            case 1:
                return new FlightCollectionListFragment();
            case 2:
                return new HotelCollectionListFragment();
            case 3:
                return new DietCollectionListFragment();
            default:
                return new FeedCollectionListFragment();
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

    public static void start(Context context, int type, String title) {
        Intent intent = IntentUtils.createIntent(context, CollectionListContainerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
