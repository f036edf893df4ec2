/*
 * Bottom sheet that lists share targets in a grid and hands the chosen one to ShareHelper. A
 * ShareChannelProvider decides which channels appear and in what order. loadChannels turns each
 * one into a ShareChannelItem with icon, label and enabled flag, and ShareChannelAdapter renders
 * that list. Tapping an enabled item calls ShareHelper.shareToPlatform with the activity and
 * ShareContent, then cancels the dialog. Tapping a disabled item shows an install hint and leaves
 * the dialog open. The constructor fills the list before bindViews attaches the adapter.
 */
package com.quaveren.quaveren.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ShareHelper;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

import java.util.ArrayList;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {

    private GridView channelGrid;
    private Button cancelButton;

    /**
     * Passed to ShareHelper.shareToPlatform when an enabled item is tapped.
     */
    private ShareContent shareContent;
    private ShareChannelProvider provider;
    /**
     * Kept apart from the dialog's context because ShareHelper.shareToPlatform takes an Activity.
     */
    private Activity activity;

    /**
     * Grid positions map one-to-one onto this list, because the adapter and onItemClick both index
     * it directly.
     */
    private ArrayList<ShareChannelItem> channels = new ArrayList<>();
    private ShareChannelAdapter adapter;

    public ShareDialog(Activity activity, ShareContent shareContent, ShareChannelProvider provider) {
        super(activity, R.style.Dialog_Theme);
        setContentView(R.layout.dialog_share);

        this.activity = activity;
        this.shareContent = shareContent;
        this.provider = provider;

        // loadChannels must fill channels before bindViews creates the adapter that reads them.
        setupWindow();
        loadChannels();
        bindViews();
    }


    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.Animation_Dialog_Bottom);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A null provider, or a null or empty array, leaves the grid empty. Null results from
     * createChannel are dropped. A channel listed twice appears twice.
     */
    private void loadChannels() {
        if (provider != null) {
            ShareChannel[] itemChannels = provider.getChannels();

            if (itemChannels != null && itemChannels.length > 0) {
                for (ShareChannel channel : itemChannels) {
                    ShareChannelItem item = ShareChannel.createChannel(channel, shareContent);

                    if (item != null) {
                        channels.add(item);
                    }
                }
            }
        }
    }

    private void bindViews() {
        channelGrid = (GridView) findViewById(R.id.gridview_share_channels);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        adapter = new ShareChannelAdapter();
        channelGrid.setAdapter(adapter);
        channelGrid.setOnItemClickListener(this);

        cancelButton.setOnClickListener(new ShareCancelClickListener(this));
    }

    /**
     * position indexes channels directly, which is valid because the adapter renders that same
     * list in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareChannelItem channel = channels.get(position);

        // Only the three channels whose builders check an installed package can be disabled. All
        // others keep the default true.
        if (!channel.enabled) {
            ToastUtil.show(ShareChannel.getInstallHint(channel.channel));
        } else {
            ShareHelper.shareToPlatform(
                    activity,
                    shareContent,
                    channel.channel
            );

            // Cancelled only after the hand-off, so a disabled tap keeps the sheet open for
            // another choice.
            cancel();
        }
    }

    // --------------------------------------------------------1 分享渠道

    public enum ShareChannel {
        /**
         * Channel identifiers. createChannel maps each one to a builder, and ShareHelper receives
         * the chosen one.
         */
        WXTIMELINE, WXFRIEND, SINAWB, SMS, COPYURL, NATIVEWEB,CKFRIEND;


        /**
         * Returns null for a null channel, and loadChannels drops that result.
         */
        public static ShareChannelItem createChannel(ShareChannel channel, ShareContent shareContent) {
            if (channel == WXTIMELINE) {
                return buildWeChatTimeline(shareContent);
            } else if (channel == WXFRIEND) {
                return buildWeChatFriend(shareContent);
            } else if (channel == SINAWB) {
                return buildWeibo(shareContent);
            } else if (channel == SMS) {
                return buildSms(shareContent);
            } else if (channel == COPYURL) {
                return buildCopyLink(shareContent);
            } else if (channel == NATIVEWEB) {
                return buildNativeWeb(shareContent);
            }else if(channel == CKFRIEND){
                return buildCkFriend(shareContent);
            }

            return null;
        }

        /**
         * The two chat channels share one hint string and SINAWB has its own. Every other channel
         * returns an empty string.
         */
        public static String getInstallHint(ShareChannel channel) {
            if (channel == WXTIMELINE || channel == WXFRIEND) {
                return KeyboardUtil.getString(R.string.install_wx_app);
            } else if (channel == SINAWB) {
                return KeyboardUtil.getString(R.string.install_wb_app);
            }

            return "";
        }

        // 朋友圈
        private static ShareChannelItem buildWeChatTimeline(ShareContent shareContent) {
            ShareChannelItem item = new ShareChannelItem();

            item.channel = ShareChannel.WXTIMELINE;
            item.iconRes = R.drawable.drawable_wxtl_click_selector;
            item.label = KeyboardUtil.getString(R.string.share_to_wxtimeline);
            // Disabled unless DeviceInfo reports this package installed. A tap then shows the
            // install hint instead of sharing.
            item.enabled = DeviceInfo.isPackageInstalled("com.tencent.mm");

            return item;
        }

        // 微信好友
        private static ShareChannelItem buildWeChatFriend(ShareContent shareContent) {
            ShareChannelItem item = new ShareChannelItem();

            item.channel = ShareChannel.WXFRIEND;
            item.iconRes = R.drawable.drawable_wxhy_click_selector;
            item.label = KeyboardUtil.getString(R.string.share_to_wxfirend);
            // Uses the same package check as the timeline channel, so both are enabled or disabled
            // together.
            item.enabled = DeviceInfo.isPackageInstalled("com.tencent.mm");

            return item;
        }


        // 微博
        private static ShareChannelItem buildWeibo(ShareContent shareContent) {

            ShareChannelItem item = new ShareChannelItem();

            item.channel = ShareChannel.SINAWB;
            item.iconRes = R.drawable.drawable_weibo_click_selector;
            item.label = KeyboardUtil.getString(R.string.share_to_sinawb);
            // Enabled only when DeviceInfo reports this package installed.
            item.enabled = DeviceInfo.isPackageInstalled("com.sina.weibo");

            return item;
        }

        // 短信
        private static ShareChannelItem buildSms(ShareContent shareContent) {
            ShareChannelItem item = new ShareChannelItem();

            // No package check, so this channel is always enabled.
            item.channel = ShareChannel.SMS;
            item.iconRes = R.drawable.drawable_sms_click_selector;
            item.label = KeyboardUtil.getString(R.string.share_to_sms);

            return item;
        }

        // 拷贝链接
        private static ShareChannelItem buildCopyLink(ShareContent shareContent) {
            ShareChannelItem item = new ShareChannelItem();

            item.channel = ShareChannel.COPYURL;
            item.iconRes = R.drawable.drawable_copylink_click_selector;
            item.label = KeyboardUtil.getString(R.string.copy_link_url);

            return item;
        }

        // 在原生进行展示
        private static ShareChannelItem buildNativeWeb(ShareContent shareContent) {
            ShareChannelItem item = new ShareChannelItem();

            item.channel = ShareChannel.NATIVEWEB;
            item.iconRes = R.drawable.drawable_browser_click_selector;
            item.label = KeyboardUtil.getString(R.string.open_native_web);

            return item;
        }

        // CK 好友
        private static ShareChannelItem buildCkFriend(ShareContent shareContent) {
            ShareChannelItem item = new ShareChannelItem();

            // No package check, so this channel is always enabled. It uses the app's own logo as
            // its icon.
            item.channel = ShareChannel.CKFRIEND;
            item.iconRes = R.drawable.icon_logo;
            item.label = KeyboardUtil.getString(R.string.ck_firend);

            return item;
        }
    }

    /**
     * Per-grid-cell data built by ShareChannel. enabled starts true, so builders that don't set it
     * produce items that are always tappable.
     */
    private static class ShareChannelItem {
        ShareChannel channel;
        String label;
        int iconRes;
        boolean enabled = true;
    }

    // ------------------------------------------------------2 分享内容
    public static class ShareContent {
        public String title;
        public String url;
        public int style = 1;
        public String imageUrl;
        public boolean enabled = true;
        public Bitmap thumbnail;

        public Object payload;
        // 当前数据状态值
        public Object state;

        /**
         * When enabled is false the bare title is returned whatever the channel. Otherwise
         * ShareHelper builds channel-specific text from this object.
         */
        public String getContentFor(ShareChannel channel) {

            if (!enabled)
                return title;

            return ShareHelper.getShareText(this, channel);
        }
    }


    // -------------------------------------------------------3 渠道
    private class ShareChannelAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        public ShareChannelItem getChannel(int index) {
            return channels.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The label, icon and text are set on every call, so a reused view
            // shows no stale values.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_share_channel, parent, false);
            }

            TextView channelName = (TextView) convertView
                    .findViewById(R.id.tv_channel_name);

            ShareChannelItem channel = channels.get(position);

            Drawable drawable= getContext().getResources().getDrawable(channel.iconRes);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a 50dp
            // square before the icon is placed above the label.
            drawable.setBounds(0, 0, DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50));
            channelName.setCompoundDrawables(null, drawable, null, null);
            channelName.setText(channel.label);

            return convertView;
        }

    }

    //-----------------------------------------------------4 渠道提供者

    public interface ShareChannelProvider {
        ShareChannel[] getChannels();
    }

    /**
     * Six general channels, without CKFRIEND.
     */
    public static class DefaultShareChannelProvider implements ShareChannelProvider {

        @Override
        public ShareChannel[] getChannels() {
            return new ShareChannel[]{
                    ShareChannel.WXTIMELINE,
                    ShareChannel.WXFRIEND,
                    ShareChannel.SINAWB,
                    ShareChannel.SMS,
                    ShareChannel.NATIVEWEB,
                    ShareChannel.COPYURL
            };
        }
    }

    /**
     * CKFRIEND first, followed by the three package-checked channels.
     */
    public static class CkFriendShareChannelProvider implements ShareChannelProvider {

        @Override
        public ShareChannel[] getChannels() {
            return new ShareChannel[]{
                    ShareChannel.CKFRIEND,
                    ShareChannel.WXTIMELINE,
                    ShareChannel.WXFRIEND,
                    ShareChannel.SINAWB
            };
        }
    }

    /**
     * Only the three package-checked channels, each disabled when its app is missing.
     */
    public static class WeChatShareChannelProvider implements ShareChannelProvider {

        @Override
        public ShareChannel[] getChannels() {
            return new ShareChannel[]{
                    ShareChannel.WXTIMELINE,
                    ShareChannel.WXFRIEND,
                    ShareChannel.SINAWB
            };
        }
    }

    /**
     * CK 好友分享优先
     */
    public static class CkFriendFirstChannelProvider implements ShareChannelProvider {

        /**
         * Same order as CkFriendShareChannelProvider: CKFRIEND, then the three package-checked
         * channels.
         */
        @Override
        public ShareChannel[] getChannels() {
            return new ShareChannel[]{
                    ShareChannel.CKFRIEND,
                    ShareChannel.WXTIMELINE,
                    ShareChannel.WXFRIEND,
                    ShareChannel.SINAWB
            };
        }
    }

}
