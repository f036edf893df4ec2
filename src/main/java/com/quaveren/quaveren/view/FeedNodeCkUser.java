/*
 * A list row that shows one recommended user: avatar, nickname, a row of badge icons, gender icon,
 * "living profession" text and a relationship button. The constructor inflates the layout and
 * registers this view as the button's change listener. bindData fills every widget from an
 * AccountInfo and stores that object, and onRelationshipChanged later writes the button's new
 * status back into it. Because of that, bindData must run before the button can report a change.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.GenderIconMapper;
import com.quaveren.quaveren.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedNodeCkUser extends LinearLayout implements RelationshipButton.RelationshipChangeListener {

    private ImageView userIcon;
    private TextView userName;
    private LinearLayout badgeContainer;
    private ImageView genderIcon;
    private TextView extraInfo;
    private RelationshipButton relationshipButton;
    private View itemView;
    /**
     * Set by bindData and updated by onRelationshipChanged, so it always reflects the relationship
     * the button last reported.
     */
    AccountInfo accountInfo;

    public FeedNodeCkUser(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_elite_recommend, this);
        userIcon = (ImageView) findViewById(R.id.img_usericon);
        userName = (TextView) findViewById(R.id.tv_username);
        badgeContainer = (LinearLayout) findViewById(R.id.linear_logo_container);
        genderIcon = (ImageView) findViewById(R.id.iv_gender);
        extraInfo = (TextView) findViewById(R.id.tv_user_extrainfo);
        relationshipButton = (RelationshipButton) findViewById(R.id.tv_attend_tag);
        itemView = findViewById(R.id.layout_eliterecomend_item);
        // With this view as listener, a status change made through the button flows back into
        // accountInfo.
        relationshipButton.setOnRelationshipChangedListener(this);
    }

    /**
     * Rebinding a recycled row is supported: badges are cleared and rebuilt, and the click
     * listener is replaced each time.
     */
    public void bindData(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), this
                .userIcon, ImageOptions.avatar(2));
        this.userName.setText(accountInfo.getNickname());
        badgeContainer.removeAllViews();
        ArrayList<AccountInfo.CardInfo> goupIconList;
        goupIconList = accountInfo.getGoupIconList();
        LinearLayout.LayoutParams layoutParams;
        // One 17dp-square LayoutParams instance is shared by every badge added below.
        layoutParams = new LinearLayout.LayoutParams(DimenUtil.dpToPx(17), DimenUtil
                        .dpToPx(17));
        badgeContainer.removeAllViews();
        if (goupIconList != null && goupIconList.size() > 0) {
            // Only group-icon badges get the 8dp left margin; the special-type fallback icon is
            // added without it.
            layoutParams.setMargins(DimenUtil.dpToPx(8), 0, 0, 0);
            for (AccountInfo.CardInfo info : goupIconList) {
                ImageView logoView = new ImageView(getContext());
                ImageLoader.getInstance().displayImage(info.getLogoUrl(), logoView,
                        ImageOptions.withDefaults(R.drawable.colordrawable_J, R.drawable
                                .colordrawable_J));
                badgeContainer.addView(logoView, layoutParams);
            }
        } else {
            // Fallback used only when there are no group icons; a null result from the parser
            // means no badge is shown at all.
            AccountSpecialIcon specialIcon = AccountSpecialIcon.parser(accountInfo.getSpecial_type
                    ());
            if (specialIcon != null) {
                ImageView logoView = new ImageView(getContext());
                logoView.setImageResource(specialIcon.getIconRes());
                badgeContainer.addView(logoView, layoutParams);
            }
        }
        //性别
        String gender = accountInfo.getExtralInfo().getGender();

        genderIcon.setImageResource(GenderIconMapper.getGenderIcon(gender));
        // The button starts from the stored ship value, which onRelationshipChanged keeps current.
        relationshipButton.bindUser(accountInfo.getUid(), accountInfo.getShip());
        extraInfo.setText(accountInfo.getExtralInfo().getLiving() + " " + accountInfo
                .getExtralInfo().getProfession());
        // A new listener object is created per bind and receives this row, so clicks act on
        // whatever was bound last.
        itemView.setOnClickListener(new CkUserItemClickListener(this));
    }

    @Override
    public void onRelationshipChanged(AttendStatus oldRs, AttendStatus newRs) {
        // Keeping the model in sync means a later bindData with the same AccountInfo shows the
        // changed status instead of the old one.
        accountInfo.setShip(newRs.getValue());
    }
}
