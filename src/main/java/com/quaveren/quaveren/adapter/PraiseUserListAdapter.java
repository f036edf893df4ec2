/*
 * Lists users who praised something and lets the viewer follow or unfollow each of them from the
 * row. The adapter keeps its own list of AccountInfo, filled by addUsers and emptied by
 * clearUsers. addSelf and removeSelf insert or drop the signed-in account, matched by uid from
 * AccountManager. Each AttentionViewHolder binds one user: remark or nickname, avatar, card icons,
 * gender and details, then follow controls chosen by the user's ship value. Clicks on those
 * controls send a follow or cancel request through ServerRequest, answered by a
 * PraiseUserShipCallback built around that holder.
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
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class PraiseUserListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AccountInfo> userList = new ArrayList<AccountInfo>();

    public PraiseUserListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends without calling notifyDataSetChanged, so the list redraws only once the caller
     * notifies. Null or empty input is ignored.
     */
    public void addUsers(ArrayList<AccountInfo> users) {
        if (users != null && !users.isEmpty()) {
            userList.addAll(users);
        }
    }

    /**
     * Like addUsers, this does not notify, so the old rows stay visible until the caller
     * refreshes.
     */
    public void clearUsers() {
        userList.clear();
    }

    public void addSelf() {
        //如果已经存在了自己，便不进行重复插入
        if (containsSelf()) {
            return;
        }

        // The signed-in account goes to index 0, so the viewer appears first.
        AccountInfo me = AccountManager.getInstance().getAccountInfo();

        userList.add(0, me);
        notifyDataSetChanged();
    }

    public void removeSelf() {
        if (!containsSelf()) {
            return;
        }
        String selfId = AccountManager.getInstance().getAccountInfo().getUid();
        // Uids are compared ignoring case, the same rule containsSelf uses.
        for (AccountInfo user : userList) {
            String selectedID = user.getUid();
            if (selectedID.equalsIgnoreCase(selfId)) {
                // The loop returns right after the removal, so the iterator never advances past
                // the change and no ConcurrentModificationException is thrown. Only the first
                // match is removed.
                userList.remove(user);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Linear scan of userList. addSelf and removeSelf each call it before they change anything.
     */
    private boolean containsSelf() {
        String selfId = AccountManager.getInstance().getAccountInfo().getUid();
        for (AccountInfo user : userList) {
            String selectedID = user.getUid();
            if (selectedID.equalsIgnoreCase(selfId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public AccountInfo getUser(int position) {

        return userList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttentionViewHolder holder = null;

        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the layout's own layout parameters
            // apply, while ListView adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_praise_user_list, parent, false);
            holder = new AttentionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AttentionViewHolder) convertView.getTag();
        }

        holder.bindUser(userList.get(position));

        return convertView;
    }

    class AttentionViewHolder implements View.OnClickListener {

        private ImageView avatarView;
        private TextView nameView;
        private LinearLayout usernameContainer;
        private TextView otherInfoView;
        private TextView attendButton;
        private ImageView attentionOption;
        /**
         * Holds the last request sent from this row. It is handed to ServerRequest.cancelRequest
         * before each new request.
         */
        private ServerRequest request;
        /**
         * One callback per holder, built with a reference to this holder and shared by follow and
         * cancel requests.
         */
        private ApiCallback requestCallback = new PraiseUserShipCallback(this);
        /**
         * The user most recently bound. The click handlers read its uid, and updateAttentionState
         * reads its uid and ship.
         */
        AccountInfo user;


        public AttentionViewHolder(View containerView) {
            avatarView = (ImageView) containerView.findViewById(R.id.img_user_avator);
            nameView = (TextView) containerView.findViewById(R.id.tv_username);
            usernameContainer = (LinearLayout) containerView.findViewById(R.id.linear_username_container);
            otherInfoView = (TextView) containerView.findViewById(R.id.tv_other_info);
            attendButton = (TextView) containerView.findViewById(R.id.tv_add_attention);
            attentionOption = (ImageView) containerView.findViewById(R.id.iv_attention_option);
            attendButton.setOnClickListener(this);
            attentionOption.setOnClickListener(this);

        }

        public void bindUser(AccountInfo r) {
            if (r != null) {
                this.user = r;
                String r_uid = r.getUid();
                String remark4id = AccountPrefs.getRemark(r_uid);
                // A remark saved in AccountPrefs for this uid takes precedence. The nickname shows
                // only when getRemark returns null.
                nameView.setText(remark4id == null ? r.getNickname() : remark4id);//显示备注，有的话
                ImageLoader.getInstance().displayImage(r.getExtralInfo().getAvatar(), avatarView);
                ArrayList<AccountInfo.CardInfo> cardInfos = r.getGoupIconList();

                // One 15 by 15 dp params object is shared by every card icon added below.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15));

                // Counts down and stops before index 0, so the first child stays and card icons
                // added by an earlier bind of this recycled row are removed. Going backwards keeps
                // the remaining indices valid while views are removed.
                for (int z = usernameContainer.getChildCount() - 1; z > 0; z--) {
                    usernameContainer.removeViewAt(z);
                }


                if (cardInfos != null && cardInfos.size() > 0) {
                    // Each icon gets a 5 dp left margin, spacing it from the view before it.
                    layoutParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
                    for (AccountInfo.CardInfo card : cardInfos) {
                        ImageView imageView = new ImageView(context);
                        ImageLoader.getInstance().displayImage(card.getLogoUrl(), imageView);
                        usernameContainer.addView(imageView, layoutParams);
                    }
                }

                Drawable drawable = context.getResources().getDrawable(genderIconRes(r.getExtralInfo().getGender()));
                // Bounds of 10 by 10 dp are required here because setCompoundDrawables, unlike the
                // WithIntrinsicBounds variant, draws only within bounds already set.
                drawable.setBounds(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
                otherInfoView.setCompoundDrawables(drawable, null, null, null);
                otherInfoView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
                // Living place and profession are joined by one space.
                otherInfoView.setText(r.getExtralInfo().getLiving() + " " + r.getExtralInfo().getProfession());

                updateAttentionState();
            }
        }

        final void updateAttentionState() {
            if (user != null) {
                // The signed-in user gets no follow controls, whatever their ship value.
                boolean isSelf = user.getUid().equals(AccountManager.getInstance().getAccountInfo().getUid());
                if (isSelf) {
                    attendButton.setVisibility(View.GONE);
                    attentionOption.setVisibility(View.GONE);
                } else {

                    // Ship 0 shows the follow button, 1 shows a followed icon and 2 a mutual icon.
                    // Any other value leaves both views as an earlier bind of this row set them.
                    int ship = user.getShip();
                    if (ship == 0) {
                        attendButton.setVisibility(View.VISIBLE);
                        attentionOption.setVisibility(View.GONE);

                    } else if (ship == 1) {
                        attendButton.setVisibility(View.GONE);
                        attentionOption.setImageResource(R.drawable.icon_has_attended);
                        attentionOption.setVisibility(View.VISIBLE);

                    } else if (ship == 2) {
                        attendButton.setVisibility(View.GONE);
                        attentionOption.setImageResource(R.drawable.icon_attend_each);
                        attentionOption.setVisibility(View.VISIBLE);

                    }

                }
            }

        }


        private int genderIconRes(String gender) {
            // "1" maps to the male icon and "2" to the female icon. Anything else, null included,
            // gets the rainbow icon.
            return "1".equals(gender) ? R.drawable.ic_male : ("2".equals(gender) ? R.drawable.ic_female : R.drawable.ic_rainbow);
        }


        private void attend() {
            // Cancels this row's earlier request first, so only the latest click on the row is
            // pending.
            ServerRequest.cancelRequest(request);
            HashMap<String, String> headers = new HashMap<>();
            // The target user's uid travels as a header named uid.
            headers.put("uid", user.getUid());
            request = new ServerRequest(context,
                    ApiUrls.buildUrl("/api/user/attend"),
                    new BaseModel(), headers);
            request.setCallback(requestCallback);
            request.execute();
        }

        private void cancelAttend() {
            // Same flow as attend against the cancel path, sharing the request slot and the
            // callback.
            ServerRequest.cancelRequest(request);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("uid", user.getUid());
            request = new ServerRequest(context,
                    ApiUrls.buildUrl("/api/user/attend/cancel"),
                    new BaseModel(), headers);
            request.setCallback(requestCallback);
            request.execute();
        }


        @Override
        public void onClick(View view) {
            // The follow button sends attend, and the status icon sends cancel. Tapping a followed
            // or mutual icon therefore unfollows.
            switch (view.getId()) {

                case R.id.tv_add_attention:  //关注
                    attend();
                    break;
                case R.id.iv_attention_option:   //取消关注
                    cancelAttend();
                    break;
            }

        }
    }
}
