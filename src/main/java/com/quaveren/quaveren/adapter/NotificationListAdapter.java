/*
 * Renders notification rows showing the sender's avatar and name, a relative time, feed text,
 * membership icons and an optional picture. Notifications are appended or cleared without
 * notifying the list, and getView recycles item_notification_list rows through a holder in the
 * view tag. Because rows are reused, bind resets each view an earlier notification may have
 * filled: pending avatar loads are canceled, the icon row is emptied, and the picture is hidden
 * when absent. Each bind also attaches a new click listener tied to the current notification.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.NotificationModel.Icon;
import com.quaveren.quaveren.model.NotificationModel.NotificationItem;
import com.quaveren.quaveren.model.NotificationModel.UserInfo;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.TimeFormatter;
import com.quaveren.quaveren.view.FeedMsgTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter {
    Context context;
    private ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();

    private DisplayImageOptions avatarOptions;

    public NotificationListAdapter(Context context) {
        this.context = context;
        // Avatars are cached in memory and on disk and drawn with rounded corners of 14 pixels.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(14))
                .build();
    }

    /**
     * Null is ignored, and no notifyDataSetChanged call is made, so the caller refreshes the list
     * after adding or clearing.
     */
    public void addNotifications(ArrayList<NotificationItem> items) {
        if (items != null) {
            this.notifications.addAll(items);
        }
    }

    public void clearNotifications() {
        this.notifications.clear();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    public NotificationItem getNotification(int location) {
        return notifications.get(location);
    }

    @Override
    public Object getItem(int i) {
        return getNotification(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        NotificationViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_list, viewGroup, false);
            holder = new NotificationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        holder.bind(notifications.get(i));
        return convertView;
    }

    class NotificationViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        FeedMsgTextView contentView;
        ImageView picView; //图片
        LinearLayout iconsLayout; //icon
        LinearLayout headerLayout;

        public NotificationViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.iv_headimg_notification);
            nameView = (TextView) view.findViewById(R.id.tv_notification_name);
            timeView = (TextView) view.findViewById(R.id.tv_notification_time);
            contentView = (FeedMsgTextView) view.findViewById(R.id.tv_notification_content);
            picView = (ImageView) view.findViewById(R.id.iv_large_image);
            iconsLayout = (LinearLayout) view.findViewById(R.id.layout_membership_icons);
            headerLayout = (LinearLayout) view.findViewById(R.id.layout_user_header);
        }

        public void bind(NotificationItem notification) {

            UserInfo userinfo = notification.getUserinfo();
            // A saved remark for the sender's uid takes priority over the nickname. With no
            // userinfo, no lookup happens and the name is set to null.
            String remark = userinfo == null ? null : AccountPrefs.getRemark(userinfo.getUid());
            nameView.setText(remark != null ? remark : userinfo == null ? null : userinfo.getNickname());
            // The creation time is shown relative to now through TimeFormatter.
            timeView.setText(TimeFormatter.formatRelativeTime(notification.getCreate_time()));
            contentView.setFeedText(notification.getContent());

            if (userinfo != null) {
                // The avatar loads only when both the extended info and its avatar value are
                // present.
                if (notification.getUserinfo().getExt_info() != null && notification.getUserinfo().getExt_info().getAvatar() != null) {
                    ImageLoader.getInstance().displayImage(notification.getUserinfo().getExt_info().getAvatar(), avatarView, avatarOptions);
                } else {
                    // Canceling first stops an earlier load on this recycled view from putting a
                    // previous user's avatar back after it is cleared.
                    ImageLoader.getInstance().cancelDisplayTask(avatarView);
                    avatarView.setImageDrawable(null);
                }

                // Emptied on every bind, because a recycled row still holds the previous
                // notification's icons.
                iconsLayout.removeAllViews();
                if (notification.getUserinfo().getIcons() != null && !notification.getUserinfo().getIcons().isEmpty()) {
                    ArrayList<Icon> icons = notification.getUserinfo().getIcons();
                    // One 15dp square params object with a 3dp left margin is shared by all icons;
                    // for example, three icons give three 15dp images, each 3dp from the one
                    // before.
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(15),
                            DisplayUtils.dpToPx(15));
                    iconParams.leftMargin = DisplayUtils.dpToPx(3);
                    for (Icon icon : icons) {
                        ImageView iconView = new ImageView(context);
                        ImageLoader.getInstance().displayImage(icon.getLogo(), iconView);
                        iconsLayout.addView(iconView, iconParams);
                    }
                }
            } else {
                // Without userinfo, the avatar and icons are reset the same way, so nothing from a
                // recycled row remains.
                ImageLoader.getInstance().cancelDisplayTask(avatarView);
                avatarView.setImageDrawable(null);
                iconsLayout.removeAllViews();
            }
            // The picture view is shown only for a non-empty picture value and is otherwise
            // removed from the layout with GONE.
            if (!TextUtils.isEmpty(notification.getPic())) {
                picView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(notification.getPic(), picView);
                if (!TextUtils.isEmpty(notification.getKey())) {
                    picView.setOnClickListener(new PicClickListener(this, notification));
                }
            } else {
                picView.setVisibility(View.GONE);
            }

            // A new listener per bind carries this holder and the current notification, so taps on
            // the picture, header, text or avatar refer to the row's present item.
            ItemClickListener clickListener = new ItemClickListener(this, notification);
            picView.setOnClickListener(clickListener);
            headerLayout.setOnClickListener(clickListener);
            contentView.setOnClickListener(clickListener);
            avatarView.setOnClickListener(clickListener);

        }
    }
}
