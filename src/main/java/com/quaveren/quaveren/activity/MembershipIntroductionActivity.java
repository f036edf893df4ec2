/*
 * Lists membership programs in two grids, airline and hotel, over a blurred snapshot of the screen
 * that opened it. setupAdapters shows any cached response from ResponsePrefs at once and then
 * always fetches the groups again; the callback is expected to feed showGroups. start captures the
 * caller's view as JPEG bytes in the intent, and initViews decodes, blurs and darkens them into
 * the root background. A grid tap opens MembershipLevelActivity with the tapped item and that
 * background bitmap.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.MembershipIntroGridAdapter;
import com.quaveren.quaveren.cache.ResponsePrefs;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.MemberShipListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.BlurHelper;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;

/**
 * 会员常客等级列表
 */
public class MembershipIntroductionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView hotelGrid;
    private GridView flightGrid;

    private MembershipIntroGridAdapter flightAdapter;
    private MembershipIntroGridAdapter hotelAdapter;

    private ServerRequest groupsRequest;

    private View rootView;
    private View contentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_membership_introduction);

        initViews();
        setupAdapters();
    }


    private void setupAdapters() {
        flightAdapter = new MembershipIntroGridAdapter(this);
        hotelAdapter = new MembershipIntroGridAdapter(this);
        flightGrid.setAdapter(flightAdapter);
        hotelGrid.setAdapter(hotelAdapter);
        // Cached data is shown before the network request, so the grids fill without waiting when
        // a previous response exists.
        if (ResponsePrefs.hasResponse("response_membershipintroduction")) {
            ArrayList<MemberShipListModel.MemberShipItem> membershipIntroList = ResponsePrefs.getMembershipIntroList();
            showGroups(membershipIntroList);
        }
        loadGroups();
    }

    private void loadGroups() {
        ServerRequest.cancel(groupsRequest);

        // Only when a cached response exists is the request built without the activity argument.
        if (!ResponsePrefs.hasResponse("response_membershipintroduction")) {
            groupsRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/membership/groups"), new MemberShipListModel());
        } else {
            groupsRequest = new ServerRequest(ApiUrls.buildUrl("/api/membership/groups"), new MemberShipListModel());
        }
        groupsRequest.setCallback(new MembershipListCallback(this));
        groupsRequest.execute();
    }

    /**
     * A null list leaves the content hidden; items whose type is neither "airline" nor "hotel" are
     * dropped.
     */
    final void showGroups(ArrayList<MemberShipListModel.MemberShipItem> memberShipList) {
        if (memberShipList != null) {
            contentLayout.setVisibility(View.VISIBLE);
            ArrayList<MemberShipListModel.MemberShipItem> flightList = new ArrayList<MemberShipListModel.MemberShipItem>();
            ArrayList<MemberShipListModel.MemberShipItem> hotelList = new ArrayList<MemberShipListModel.MemberShipItem>();

            for (MemberShipListModel.MemberShipItem item : memberShipList) {
                String type = item.getType();
                if ("airline".equals(type)) {
                    flightList.add(item);
                } else if ("hotel".equals(type)) {
                    hotelList.add(item);
                }
            }
            flightAdapter.replaceItems(flightList);
            hotelAdapter.replaceItems(hotelList);

            flightAdapter.notifyDataSetChanged();
            hotelAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        contentLayout = findViewById(R.id.layout_membership_content);
        // Stays hidden until showGroups receives a non-null list.
        contentLayout.setVisibility(View.GONE);
        flightGrid = (GridView) findViewById(R.id.gv_membership_introflight);
        hotelGrid = (GridView) findViewById(R.id.gv_membership_introhotel);

        ((TextView) findViewById(R.id.tv_membershipintro_cancle)).setOnClickListener(new MembershipIntroBackListener(this));

        flightGrid.setOnItemClickListener(this);
        hotelGrid.setOnItemClickListener(this);

        rootView = findViewById(R.id.rootview);

        byte[] bgByteArray = getIntent().getByteArrayExtra("intentkey_backgroundbitmap");

        if (bgByteArray != null) {

            Bitmap srcBitmap = BitmapFactory.decodeByteArray(bgByteArray, 0, bgByteArray.length);
            // Measuring with UNSPECIFIED specs gives the root view a size before layout, which
            // sets the target size of the blurred bitmap.
            int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rootView.measure(widthMS, heightMS);
            Bitmap blurred = BlurHelper.blurScaled(this, srcBitmap, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            if (blurred != null) {
                Canvas canvas = new Canvas(blurred);
                // Alpha 102 of 255 paints a black layer at about 40% opacity over the blur to
                // darken it.
                canvas.drawARGB(102, 0, 0, 0);
                rootView.setBackgroundDrawable(new BitmapDrawable(blurred));
                // The decoded source is recycled only after the blur succeeds; if blurring returns
                // null, the background is left unchanged.
                srcBitmap.recycle();
            }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberShipListModel.MemberShipItem item = (MemberShipListModel.MemberShipItem) parent.getAdapter().getItem(position);
        // Only a bitmap-backed background is passed on; any other background, or none, passes
        // null.
        Drawable drawable = rootView.getBackground();

        Bitmap bm = null;
        if (drawable instanceof BitmapDrawable)
            bm = ((BitmapDrawable) drawable).getBitmap();
        MembershipLevelActivity.start(this, item, view, bm);
    }

    public static void start(Context context, View currentView) {
        Intent intent = new Intent(context, MembershipIntroductionActivity.class);


        // The drawing cache is destroyed and rebuilt so the snapshot reflects the view's current
        // content rather than an older cache.
        currentView.destroyDrawingCache();
        currentView.setDrawingCacheEnabled(true);
        currentView.buildDrawingCache(true);
        Bitmap drawingcache = currentView.getDrawingCache(true);

        if (drawingcache != null) {
            // Compressed as JPEG at quality 70 to keep the intent extra small; if no cache bitmap
            // is produced, no extra is added and no background is drawn.
            byte[] bytes = BitmapUtil.bitmapToJpegBytesWithQuality(drawingcache, 70, false);
            intent.putExtra("intentkey_backgroundbitmap", bytes);
        }
        context.startActivity(intent);

    }
}
