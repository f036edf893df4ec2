package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.views.AirlineMembershipCard;
import com.quaveren.quaveren.views.HotelMembershipCard;
import com.quaveren.quaveren.views.MembershipCard;
import com.quaveren.quaveren.views.MembershipInfoContainer;
import com.quaveren.quaveren.widgets.HeaderBar;

/**
 * One membership card on its own, as on the card tab: the card (airline for type "1", hotel
 * otherwise) with its details below, for a card that another screen shows, such as a hotel
 * reservation's.
 */
public class MembershipCardDetailAcitivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, MyCardListModel.MembershipInfo membershipInfo) {
        Intent intent = IntentUtil.createActivityIntent(context, MembershipCardDetailAcitivity.class, null);
        intent.putExtra("MembershipInfo", membershipInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_card_detail);

        MyCardListModel.MembershipInfo membershipInfo =
                (MyCardListModel.MembershipInfo) getIntent().getSerializableExtra("MembershipInfo");
        // A card without data has nothing to show.
        if (membershipInfo == null) {
            finish();
            return;
        }
        String title = TextUtils.isEmpty(membershipInfo.getCard_name())
                ? getString(R.string.membershipdetail_title) : membershipInfo.getCard_name();
        new HeaderBar(this, findViewById(R.id.header_root_view)).init(true, title, null);

        MembershipCard card = "1".equals(membershipInfo.getType())
                ? new AirlineMembershipCard(this) : new HotelMembershipCard(this);
        card.setData(membershipInfo);
        card.refresh();
        FrameLayout cardContainer = (FrameLayout) findViewById(R.id.layout_card_container);
        cardContainer.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        MembershipInfoContainer infoContainer = (MembershipInfoContainer) findViewById(R.id.membershipinfo_container);
        infoContainer.setMembershipInfo(membershipInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }
}
