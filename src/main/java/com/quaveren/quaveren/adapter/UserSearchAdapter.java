/*
 * Lists user search results, appending each page of accounts and binding every row through a
 * holder stored in the row view's tag. The holder fills in the name, avatar, a row of card icons,
 * the gender icon and profile text, and hands the uid and relationship value to a
 * RelationshipButton. When that button reports a change, the holder writes the new value back into
 * the account it is showing, so later rebinds of that account show the new relationship.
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
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.util.GenderIconMapper;
import com.quaveren.quaveren.view.RelationshipButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();

    public UserSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so successive pages accumulate. Null or empty input changes
     * nothing and sends no notification.
     */
    public void addAccounts(ArrayList<AccountInfo> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }

        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    public void clear() {
        this.accounts.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return accounts.size();
    }

    public Object getItem(int position) {
        return getAccount(position);
    }

    /**
     * Position must be in range, since ArrayList.get throws otherwise.
     */
    public AccountInfo getAccount(int position) {
        return accounts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {        
        AccountViewHolder holder;
        // The layout is inflated and its views are looked up once per row view; recycled views
        // reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user_list, parent, false);
            holder = new AccountViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        holder.bind(accounts.get(position));
        
        return convertView;
    }

    /**
     * Also serves as the relationship listener, so it must keep the account it last bound.
     */
    private class AccountViewHolder implements RelationshipButton.RelationshipChangeListener {

        private AccountInfo account;

        private ImageView avatarView;
        private TextView nameView;
        private TextView infoView;
        private LinearLayout tagContainer;
        private RelationshipButton relationButton;

        public AccountViewHolder(View rootView) {
            avatarView = (ImageView) rootView.findViewById(R.id.img_user_avator);
            nameView = (TextView) rootView.findViewById(R.id.tv_username);
            tagContainer = (LinearLayout) rootView.findViewById(R.id.linear_username_container);
            infoView = (TextView) rootView.findViewById(R.id.tv_other_info);
            relationButton = (RelationshipButton) rootView.findViewById(R.id.btn_relationship);
            relationButton.setOnRelationshipChangedListener(this);
        }

        public void bind(AccountInfo info) {
            if (info == null) {
                return;
            }
            // Replaced on every bind so a relationship change is written to the account this row
            // now shows, not to one it showed before recycling.
            this.account = info;

            String name = AccountPrefs.getDisplayName(info);
            nameView.setText(name);
            
            ImageLoader.getInstance().displayImage(info.getExtralInfo().getAvatar(), avatarView);

            ArrayList<AccountInfo.CardInfo> cards = info.getGoupIconList();
            ImageView card;
            // One LayoutParams instance is shared by all card icons, and its left margin is set
            // only when there are cards.
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(17), DimenUtil.dpToPx(17));
            // 保留第一个子视图（用户名），移除旧的卡片图标
            for (int k = tagContainer.getChildCount() - 1; k > 0; k--) {
                tagContainer.removeViewAt(k);
            }
            if (cards != null && cards.size() > 0) {
                clp.setMargins(DimenUtil.dpToPx(8), 0, 0, 0);
                for (AccountInfo.CardInfo cardInfo : cards) {
                    card = new ImageView(context);
                    ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), card);
                    tagContainer.addView(card, clp);
                }
            }

            Drawable genderDrawable = context.getResources().getDrawable(GenderIconMapper.getGenderIcon(info.getExtralInfo().getGender()));
            // setCompoundDrawables uses the drawable's own bounds, so they are set to a 10dp
            // square first.
            genderDrawable.setBounds(0, 0, DimenUtil.dpToPx(10), DimenUtil.dpToPx(10));
            infoView.setCompoundDrawables(genderDrawable, null, null, null);
            infoView.setCompoundDrawablePadding(DimenUtil.dpToPx(5));

            infoView.setText(info.getExtralInfo().getLiving() + " " + info.getExtralInfo().getProfession());

            relationButton.bindUser(info.getUid(), info.getShip());
        }

        @Override
        public void onRelationshipChanged(AttendStatus oldStatus, AttendStatus newStatus) {
            // Stores the new status value in the bound account so a later bind passes the updated
            // value to bindUser.
            account.setShip(newStatus.getValue());
        }

    }

}
