/*
 * Shows one membership card enlarged and rotated a quarter turn; tapping the card closes the
 * screen. The card data comes from the MembershipInfo extra, or from CardManager's current
 * membership when the extra is missing. If neither exists, the activity finishes at once.
 * createCard picks the view class from the membership's code and type, and showCard fills it and
 * adds it to the container.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CardManager;
import com.quaveren.quaveren.api.membership.CardType;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.AirlineMembershipCard;
import com.quaveren.quaveren.views.CkVipCard;
import com.quaveren.quaveren.views.HotelMembershipCard;
import com.quaveren.quaveren.views.MembershipCard;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

public class CKLargeCardActivity extends BaseActivity implements View.OnClickListener{
    private MyCardListModel.MembershipInfo membershipInfo;
    private MembershipCard card;

    public static void start(Context context,MyCardListModel.MembershipInfo membershipInfo){
        // A null membership starts nothing.
        if(membershipInfo == null){
            return;
        }
        Intent intent = IntentUtils.buildIntent(context, CKLargeCardActivity.class, null);
        intent.putExtra("MembershipInfo", membershipInfo);
        context.startActivity(intent);
    }

    /**
     * Does nothing without account info. At identity level 0, a parsed card count below 1 shows a
     * toast saying there is no membership yet, instead of opening the card.
     */
    public static void startDefault(Context context){
        AccountInfo accountInfo = UserManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            if (accountInfo.getIdentity_level() == 0) {
                if (NumberParser.parseDouble(accountInfo.getCardCount()) < 1) {
                    ToastUtil.show("暂无常客会籍");
                    return;
                }
            }
            // start returns silently if the current membership is null.
            CKLargeCardActivity.start(context, CardManager.getCurrentMembership());
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ckbig_card);

        membershipInfo = (MyCardListModel.MembershipInfo) getIntent().getSerializableExtra("MembershipInfo");
        if(membershipInfo == null){
            membershipInfo = CardManager.getCurrentMembership();
        }
        if(membershipInfo == null){
            finish();
        }else{
            showCard();
        }
    }

    private void showCard() {
        card = createCard();
        card.setData(membershipInfo);
        card.refresh();

        // The root gets this listener, but onClick handles only the container id, so taps outside
        // the card do nothing.
        findViewById(R.id.largecard_rootview).setOnClickListener(this);

        FrameLayout cardContainer = (FrameLayout) findViewById(R.id.layout_card_container);

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cardContainer.addView(card, lp);
        // Rotates the whole container 90 degrees, so the card is laid out for the container's full
        // size and then shown turned sideways.
        cardContainer.setRotation(90f);
        cardContainer.setOnClickListener(this);
    }

    private MembershipCard createCard() {

        MembershipCard card=null;
        // The code "ckvip" takes priority over type. Otherwise the numeric type maps to airline or
        // hotel cards, and any other type leaves card null.
        if("ckvip".equals(membershipInfo.getCode())){
            card = new CkVipCard(this);
        }else{
            final int type = NumberParser.parseInt(membershipInfo.getType());
            CardType cardType = CardType.fromValue(type);
            if (cardType == CardType.Airline) {
                card = new AirlineMembershipCard(this);
            } else if (cardType == CardType.Hotel) {
                card = new HotelMembershipCard(this);
            }
        }
        return card;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_card_container:
                finish();
                break;
        }
    }
}
