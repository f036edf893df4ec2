/*
 * Lists users, each with a follow-state button. Pages are appended with addUsers or its alias
 * addItems, and getLastUserId returns the last item's id, or an empty string when the list is
 * empty. Each row shows the avatar, display name, card icons, gender icon, living and profession,
 * and binds the relationship button to the user's uid and ship value. When the button's state
 * changes, the holder writes the new value back into the item so a rebind shows it.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountInfo.CardInfo;
import com.quaveren.quaveren.model.UserShipModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.view.RelationshipButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AttendsListAdapter extends BaseAdapter {
	private ArrayList<UserShipModel.UserShipItem> userShips = new ArrayList<>();
    private Context context;
    public AttendsListAdapter(Context context) {
        this.context = context;
    }

    public void addUsers(ArrayList<UserShipModel.UserShipItem> infos) {
        // Null or empty pages are ignored; items are appended in order, with no check for
        // duplicates.
        if(null != infos && !infos.isEmpty()) {
            userShips.addAll(infos);
        }
    }
    public void  clearUsers() {
        userShips.clear();
    }

    // Names the list's callbacks use for the members above.
    public void addItems(ArrayList<UserShipModel.UserShipItem> infos) { addUsers(infos); }

    public void clearItems() { clearUsers(); }

    public String getLastId() { return getLastUserId(); }

    public String getLastUserId() {
        return userShips.isEmpty() ? "" : userShips.get(userShips.size() - 1).getId();
    }

    @Override
    public int getCount() {
        return userShips.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserShip(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttendViewHolder holder;
        // The holder and its listener are made once per inflated row; a reused row gets its new
        // item only through bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attend_user_list, parent, false);
            holder = new AttendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AttendViewHolder) convertView.getTag();
        }
        holder.bind(userShips.get(position));
        return convertView;
    }

    public UserShipModel.UserShipItem getUserShip(int position) {
        return userShips.get(position);
    }

    private class AttendViewHolder implements RelationshipButton.RelationshipChangeListener {
        private ImageView avatarView ;
        private TextView nameView;
        private LinearLayout groupContainer;
        private TextView infoView;
        private RelationshipButton relationshipButton;

        /**
         * The item this row bound last; the relationship callback writes into it, so it must
         * follow the row's current item.
         */
        private UserShipModel.UserShipItem userShip;

        public AttendViewHolder(View rootView) {
            avatarView = (ImageView) rootView.findViewById(R.id.img_user_avator);
            nameView = (TextView) rootView.findViewById(R.id.tv_username);
            groupContainer = (LinearLayout) rootView.findViewById(R.id.linear_username_container);
            infoView = (TextView) rootView.findViewById(R.id.tv_other_info);
            relationshipButton = (RelationshipButton) rootView.findViewById(R.id.btn_relationship);

            // The holder registers itself once and reads userShip only when the callback fires, so
            // it always updates the item bound last.
            relationshipButton.setOnRelationshipChangedListener(this);

        }

        public void bind(UserShipModel.UserShipItem userShip){
            // A null item changes nothing; an item without account info becomes the callback's
            // target but leaves the views as they were.
            if(null != userShip){
                this.userShip = userShip;
                AccountInfo userInfo = this.userShip.getAccountInfo();
                if (null != userInfo) {

                    nameView.setText(AccountPrefs.getDisplayName(userInfo));
                    ImageLoader.getInstance().displayImage(userInfo.getExtralInfo().getAvatar(), avatarView);

                    //卡板图标
                    ArrayList<CardInfo> cardList = userInfo.getGoupIconList();

                    // One 17 dp square layout, shared by every card icon added in this bind.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(17));
                    // Counting down from the last child to index 1 removes the icons added by
                    // earlier binds while keeping the first child; counting down keeps the indices
                    // valid as views are removed.
                    for (int i = groupContainer.getChildCount() - 1; i > 0; i--) {
                        groupContainer.removeViewAt(i);
                    }
                    if (null != cardList && cardList.size() > 0) {
                        // Each icon sits 8 dp to the right of the view before it.
                        params.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
                        for (CardInfo cardInfo : cardList) {
                            ImageView logoView = new ImageView(context);
                            ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), logoView);
                            groupContainer.addView(logoView, params);
                        }

                    }

                    // The gender icon is drawn 10 dp square, to the left of the text and 5 dp from
                    // it; setCompoundDrawables needs its bounds set first.
                    Drawable genderDrawable = context.getResources().getDrawable(genderIconRes(userInfo.getExtralInfo().getGender()));
                    genderDrawable.setBounds(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
                    infoView.setCompoundDrawables(genderDrawable, null, null, null);
                    infoView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
                    infoView.setText(userInfo.getExtralInfo().getLiving() + " " + userInfo.getExtralInfo().getProfession());
                    relationshipButton.bindUser(userInfo.getUid(), this.userShip.getShip());

                }
            }
        }
        /**
         * "1" maps to the male icon, "2" to the female icon, and anything else, null included, to
         * the rainbow icon.
         */
        private int genderIconRes(String gender){
            return "1".equals(gender) ? R.drawable.ic_male : ("2".equals(gender) ? R.drawable.ic_female : R.drawable.ic_rainbow);
        }

        @Override
        public void onRelationshipChanged(AttendStatus oldStatus, AttendStatus newStatus) {
            // Stores the new status value in the item so the row shows it if rebound.
            userShip.setShip(newStatus.getValue());
        }
    }
}
