/*
 * Feeds one list with two kinds of rows taken from a single untyped list: AccountInfo entries
 * become praise-user rows and CommentListModel.CommentItemInfo entries become comment rows.
 * getItemViewType picks the kind. getView inflates the matching layout and keeps a holder as the
 * row's tag, and each holder's bind fills the reused views for the current item. Account rows send
 * follow and unfollow requests through ServerRequest. Comment rows open the commenter's page, or a
 * menu whose entries depend on who wrote the comment and who owns the feed. setItems and
 * setFeedUid do not call notifyDataSetChanged, so the caller must refresh the list after changing
 * them.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.quaveren.util.DateTitleFormatter;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.view.FeedMsgTextView;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示点赞用户的adapter和评论
 */
public class FeedDetailTabListAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Mixed list of AccountInfo and comment items, held as given. getCount treats null as empty,
     * but getItem and getItemViewType index it directly.
     */
    List items;
    /**
     * Uid of the feed's author; showCommentMenu compares it with the current user's uid to pick
     * the myfeed menu.
     */
    private String feedUid;

    public FeedDetailTabListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setFeedUid(String uid){
        feedUid = uid;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, 0 for accounts and 1 for comments, so the list only hands a recycled view
        // back to a row of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Objects of neither type also map to kind 0, the account row.
        if (items.get(position) instanceof AccountInfo) {
            return 0;
        } else if(items.get(position) instanceof CommentListModel.CommentItemInfo) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BaseViewHolder holder;
        // A new row inflates the layout for its kind and stores its holder as the tag, so later
        // reuses skip the view lookups.
        if (convertView == null) {
            View v;
            if (type == 0) {
                v = LayoutInflater.from(context).inflate(R.layout.item_praise_user_list, parent, false);
                holder = new AccountViewHolder(v);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
                holder = new CommentViewHolder(v);
            }
            v.setTag(holder);
            convertView = v;
        } else {
            // Recycled rows come from the same view type, so the tag is the matching holder
            // subclass.
            holder = (BaseViewHolder) convertView.getTag();
        }
        if (type == 0) {
            ((AccountViewHolder) holder).bind((AccountInfo)items.get(position));
        } else {
            ((CommentViewHolder)holder).bind((CommentListModel.CommentItemInfo) items.get(position));
        }
        return convertView;
    }

    /**
     * Empty common supertype that lets getView keep either holder in one variable before casting
     * by type.
     */
    private abstract class BaseViewHolder {

    }

    /**
     * Holds one praise-user row and remembers the bound AccountInfo, so the click handlers know
     * which uid to follow or unfollow.
     */
    class AccountViewHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView avatarView;
        private TextView nameView;
        private LinearLayout groupIconContainer;
        private TextView otherInfoView;
        private TextView attentionButton;
        private ImageView attentionOption;
        /**
         * Last follow or unfollow request; it is handed to ServerRequest.cancel before each new
         * request replaces it.
         */
        private ServerRequest request;
        AccountInfo accountInfo;
        /**
         * One callback built with this holder, shared by attend and cancelAttend.
         */
        private ApiCallback attendListener = new AttendResponseListener(this);

        public AccountViewHolder(View itemView) {
            super();
            avatarView = (ImageView) itemView.findViewById(R.id.img_user_avator);
            nameView = (TextView) itemView.findViewById(R.id.tv_username);
            groupIconContainer = (LinearLayout) itemView.findViewById(R.id.linear_username_container);
            otherInfoView = (TextView) itemView.findViewById(R.id.tv_other_info);
            attentionButton = (TextView) itemView.findViewById(R.id.tv_add_attention);
            attentionOption = (ImageView) itemView.findViewById(R.id.iv_attention_option);
            attentionButton.setOnClickListener(this);
            attentionOption.setOnClickListener(this);
        }

        public void bind(AccountInfo info) {
            if (info == null) return;
            accountInfo = info;
            // A locally saved remark for the uid takes precedence over the nickname; null means no
            // remark is saved.
            String displayName = AccountPrefs.getRemark(info.getUid());
            nameView.setText(displayName == null ? info.getNickname() : displayName);
            ImageLoader.getInstance().displayImage(info.getExtralInfo().getAvatar(), avatarView);
            ArrayList<AccountInfo.CardInfo> goupIconList = info.getGoupIconList();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dp2px(15), DimenUtil.dp2px(15));
            // Removes icons left by a previous bind, walking from the last child down to index 1
            // so that removals do not shift the indices still to visit. The first child of the
            // container stays; with 4 children, indices 3, 2 and 1 are removed.
            for (int i = groupIconContainer.getChildCount() - 1; i > 0; i--) {
                groupIconContainer.removeViewAt(i);
            }
            // Each card logo becomes a 15dp square ImageView with a 5dp left margin, appended
            // after the kept first child.
            if (goupIconList != null && goupIconList.size() > 0) {
                layoutParams.setMargins(DimenUtil.dp2px(5), 0, 0, 0);
                for (AccountInfo.CardInfo iconInfo : goupIconList) {
                    ImageView imageView = new ImageView(context);
                    ImageLoader.getInstance().displayImage(iconInfo.getLogoUrl(), imageView);
                    groupIconContainer.addView(imageView, layoutParams);
                }
            }
            // The gender icon is bounded to 10dp because setCompoundDrawables draws a drawable at
            // its own bounds, here to the left of the text.
            Drawable drawable = context.getResources().getDrawable(genderIcon(info.getExtralInfo().getGender()));
            drawable.setBounds(0, 0, DimenUtil.dp2px(10), DimenUtil.dp2px(10));
            otherInfoView.setCompoundDrawables(drawable, null, null, null);
            otherInfoView.setCompoundDrawablePadding(DimenUtil.dp2px(5));
            // Living place and profession joined by one space; a null field appears as the text
            // null through string concatenation.
            otherInfoView.setText(info.getExtralInfo().getLiving() + " " + info.getExtralInfo().getProfession());

            // Follow controls are refreshed last, once accountInfo points at the new item.
            updateAttentionState();

        }

        /**
         * Shows either the follow button or the state icon from the account's ship value. The
         * current user's own row hides both, 0 or 4 shows only the button, and 1 and 2 show only
         * the icon with different drawables. Any other value leaves both views as a previous bind
         * set them.
         */
        final void updateAttentionState() {
            if (accountInfo == null) {
                return;
            }
            // Assumes UserManager holds a current AccountInfo to compare against.
            if (accountInfo.getUid().equals(UserManager.getInstance().getAccountInfo().getUid())) {
                attentionButton.setVisibility(View.GONE);
                attentionOption.setVisibility(View.GONE);
            } else if (accountInfo.getShip() == 0 || accountInfo.getShip() == 4) {
                attentionButton.setVisibility(View.VISIBLE);
                attentionOption.setVisibility(View.GONE);
            } else if (accountInfo.getShip() == 1){
                attentionButton.setVisibility(View.GONE);
                attentionOption.setImageResource(R.drawable.icon_has_attended);
                attentionOption.setVisibility(View.VISIBLE);
            } else if (accountInfo.getShip() == 2) {
                attentionButton.setVisibility(View.GONE);
                attentionOption.setImageResource(R.drawable.icon_attend_each);
                attentionOption.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Gender codes "1" and "2" pick the male and female icons; any other value, null included,
         * gets the rainbow icon.
         */
        private int genderIcon(String gender) {
            if ("1".equals(gender)) {
                return R.drawable.ic_male;
            } else if ("2".equals(gender)) {
                return R.drawable.ic_female;
            }
            return R.drawable.ic_rainbow;
        }

        /**
         * Posts the row's uid to the attend endpoint, and the response goes to attendListener.
         * Nothing here changes the account's ship value or the visible controls.
         */
        private void attend() {
            ServerRequest.cancel(request);
            HashMap paramsMap = new HashMap();
            paramsMap.put("uid", accountInfo.getUid());
            request = new ServerRequest(context, ApiUrls.buildUrl("/api/user/attend"), new BaseModel(), paramsMap);
            request.setCallback(attendListener);
            request.execute();
        }

        /**
         * Same as attend but against the cancel endpoint. It reuses the same request slot, so a
         * pending follow is passed to ServerRequest.cancel first.
         */
        private void cancelAttend() {
            ServerRequest.cancel(request);
            HashMap paramsMap = new HashMap();
            paramsMap.put("uid", accountInfo.getUid());
            request = new ServerRequest(context, ApiUrls.buildUrl("/api/user/attend/cancel"), new BaseModel(), paramsMap);
            request.setCallback(attendListener);
            request.execute();
        }

        @Override
        public void onClick(View v) {
            // The button follows. The icon, which is shown only when ship is 1 or 2, unfollows.
            switch (v.getId()) {
                case R.id.tv_add_attention:
                    attend();
                    break;
                case R.id.iv_attention_option:
                    cancelAttend();
                    break;
            }
        }
    }

    /**
     * Holds one comment row and keeps the bound comment, so clicks and the delete flow know its
     * uid, feed id and comment id.
     */
    public class CommentViewHolder extends BaseViewHolder implements View.OnClickListener {

        private ImageView avatarView;
        private TextView usernameView;
        private LinearLayout groupIconContainer;
        private TextView otherInfoView;
        private LinearLayout rootView;
        private FeedMsgTextView contentView;

        CommentListModel.CommentItemInfo commentItem;
        /**
         * Explicit, non-private reference to the outer adapter, reachable from objects that
         * receive this holder.
         */
        final FeedDetailTabListAdapter adapter = FeedDetailTabListAdapter.this;
        /**
         * Pending delete request, passed to ServerRequest.cancel before a new one replaces it.
         */
        private ServerRequest deleteRequest;

        public CommentViewHolder(View itemView) {
            super();
            avatarView = (ImageView) itemView.findViewById(R.id.img_user_avator);
            groupIconContainer = (LinearLayout) itemView.findViewById(R.id.linear_username_container);
            otherInfoView = (TextView) itemView.findViewById(R.id.tv_other_info);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            rootView = (LinearLayout) itemView.findViewById(R.id.linear_comment_item_rootview);
            contentView = (FeedMsgTextView) itemView.findViewById(R.id.tv_comment_content);
            // The row body and the comment text both open the menu, while the avatar opens the
            // commenter's page.
            rootView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            contentView.setOnClickListener(this);
        }

        public void bind(CommentListModel.CommentItemInfo commentItem) {
            if (commentItem == null) {
                return;
            }
            this.commentItem = commentItem;
            // Assumes every comment carries a userinfo; only its extra info and avatar are
            // null-checked.
            AccountInfo info = commentItem.getUserinfo();
            if (info.getExtralInfo() != null && info.getExtralInfo().getAvatar() != null) {
                ImageLoader.getInstance().displayImage(info.getExtralInfo().getAvatar(), avatarView);
            }
            String displayName = AccountPrefs.getRemark(info.getUid());
            usernameView.setText(displayName == null ? info.getNickname() : displayName);
            // Subtitle is the formatted creation time, two spaces, the place text, one space, then
            // the distance to the comment's poi.
            otherInfoView.setText(DateTitleFormatter.format(commentItem.getCreateTime()) + "  " + commentItem.getPoiInfo() + " " + DistanceUtils.formatDistanceTo(commentItem.getPoi()));
            ArrayList<AccountInfo.CardInfo> goupIconList = info.getGoupIconList();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtil.dp2px(15), DimenUtil.dp2px(15));
            // Clears icons from the previous bind back to the first child, highest index first.
            for (int i = groupIconContainer.getChildCount() - 1; i > 0; i--) {
                groupIconContainer.removeViewAt(i);
            }
            layoutParams.setMargins(DimenUtil.dp2px(5), 0, 0, 0);
            // Card logos take precedence. Only when there are none does the account's special type
            // choose one local icon, and a null result from AccountSpecialIcon.parser adds
            // nothing.
            if (goupIconList != null && goupIconList.size() > 0) {
                for (AccountInfo.CardInfo iconInfo : goupIconList) {
                    ImageView imageView = new ImageView(context);
                    ImageLoader.getInstance().displayImage(iconInfo.getLogoUrl(), imageView);
                    groupIconContainer.addView(imageView, layoutParams);
                }
            } else {
                AccountSpecialIcon icon = AccountSpecialIcon.parser(info.getSpecial_type());
                if (icon != null) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(icon.getIconRes());
                    groupIconContainer.addView(imageView, layoutParams);
                }
            }
            contentView.setFeedText(commentItem.getContent());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_user_avator:
                    OtherUserPageAcivity.start(context, commentItem.getUid());
                    break;
                case R.id.linear_comment_item_rootview:
                case R.id.tv_comment_content:
                    showCommentMenu();
                    break;
                default:
                    break;
            }
        }

        /**
         * Needs the feed authority in the current user's authorities; without it only a notice is
         * shown. The comment's author gets the myself menu, otherwise the feed's owner gets the
         * myfeed menu, and everyone else gets the other menu. The author match ignores case, the
         * owner match does not, and an empty feedUid never matches.
         */
        private void showCommentMenu() {
            AccountInfo.Authorities authorities = UserManager.getInstance().getAccountInfo().getUserAuthorities();
            if (authorities != null && authorities.isFeed()) {
                String uid = commentItem.getUid();
                int menuArrRes;
                String myuid = UserManager.getInstance().getAccountInfo().getUid();
                boolean owner = uid.equalsIgnoreCase(myuid);
                boolean myFeed = TextUtils.isEmpty(feedUid) ? false : feedUid.equals(myuid);
                if (owner) {
                    menuArrRes = R.array.comment_menu_list_myself;
                } else if (myFeed) {
                    menuArrRes = R.array.comment_menu_list_myfeed;
                } else {
                    menuArrRes = R.array.comment_menu_list_other;
                }
                String[] menuArr = context.getResources().getStringArray(menuArrRes);
                BottomMenuDialog.show(context, menuArr, new CommentViewMenuListener(this));
            } else {
                CustomDialog.showMessage(context, context.getString(R.string.authority_limit_tip));
            }
        }

        /**
         * Confirmation dialog whose confirm and cancel callbacks are each built with this holder.
         */
        final void confirmDelete() {
            CustomDialog.showConfirm(context, context.getString(R.string.confirm_to_delete), new ConfirmDeleteListener(this), new CancelDeleteListener(this));
        }

        /**
         * Sends feed_id as a parameter and the comment id in the path; for example, comment id 42
         * gives /api/feed/comment/delete/42 before ApiUrls.buildUrl. Unlike the follow requests,
         * this ServerRequest is built without a Context.
         */
        protected void deleteComment() {
            HashMap paramsMap = new HashMap();
            paramsMap.put("feed_id", commentItem.getFeedId());
            ServerRequest.cancel(deleteRequest);
            deleteRequest = new ServerRequest(ApiUrls.buildUrl(String.format("/api/feed/comment/delete/%s", commentItem.getId())), new BaseModel(), paramsMap);
            deleteRequest.setCallback(new DeleteResponseListener(this));
            deleteRequest.execute();
        }
    }


}
