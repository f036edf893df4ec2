/*
 * Lists memberships with an on/off switch each, so the user can choose which are displayed. Each
 * row's holder listens to its SwitchView. A toggle flips the bound MembershipInfo's display flag,
 * recounts displayed items across the whole list with countDisplayed, and asks the
 * DisplayChangeListener whether the new count is allowed, undoing the flag and switch if it is
 * not. The list given to setMemberships is used as is, so these flips change the caller's objects.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.MyCardListModel.MembershipInfo;
import com.quaveren.quaveren.widgets.SwitchView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MembershipSettingListAdapter extends BaseAdapter {

    private Context context;
    private DisplayChangeListener listener;

    /**
     * Starts empty. setMemberships replaces the reference, and getCount needs it to be non-null.
     */
    private List<MembershipInfo> memberships = new ArrayList<MembershipInfo>();

    public MembershipSettingListAdapter(Context context) {
        this.context = context;
    }

    public void setMemberships(List<MembershipInfo> memberships) {
        this.memberships = memberships;
    }

    public void setDisplayChangeListener(DisplayChangeListener listener){
        this.listener = listener;
    }

    /**
     * Counts items whose display flag is set. Null or empty lists give 0; flags true, false, true
     * give 2.
     */
    public int countDisplayed(){
        int result = 0;
        if (memberships == null || memberships.size() == 0) {
            return 0;
        }
        for (MembershipInfo membership : memberships) {
            if (membership.isDisplay()) {
                result++;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return memberships.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        MembershipSettingViewHolder holder;

        // The holder is built only for new views and registers itself as the switch listener once,
        // so recycled rows keep one listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_membershipicon_display_setting_view, viewGroup, false);

            holder = new MembershipSettingViewHolder(context,convertView);
            convertView.setTag(holder);
        }else{
            holder = (MembershipSettingViewHolder) convertView.getTag();
        }
        holder.bind(memberships.get(i));
        return convertView;
    }

    /**
     * 会员option的视图holder
     */
    private class MembershipSettingViewHolder implements SwitchView.OnStateChangedListener{

        private Context context;

        /**
         * The item last bound to this row. The switch callbacks act on it, so after recycling they
         * change the newly bound item.
         */
        private MembershipInfo membership;

        private ImageView iconView;
        private TextView nameView;
        private SwitchView switchView;

        public MembershipSettingViewHolder(Context context, View view) {
            // With a null view every field stays null, and bind would then fail on nameView.
            if (view != null) {
                this.context = context;
                iconView = (ImageView) view.findViewById(R.id.img_membership_icon);
                nameView = (TextView) view.findViewById(R.id.tv_membership_name);
                switchView = (SwitchView) view.findViewById(R.id.btn_switch_display);
                switchView.setOnStateChangedListener(this);
            }
        }

        public void bind(MyCardListModel.MembershipInfo membership){
            if (membership != null) {
                this.membership = membership;
                nameView.setText(membership.getMembership_benefit().getName());
                // setOpened runs only on a mismatch, so rebinding a row whose switch already
                // matches leaves the switch alone.
                if (membership.isDisplay() != switchView.isOpened()) {
                    switchView.setOpened(membership.isDisplay());
                }
                ImageLoader.getInstance().displayImage(membership.getMembership_benefit().getLogo(),iconView);
            }
        }

        @Override
        public void toggleToOn(View view) {
            // The flag is set before counting so countDisplayed includes this change. For example,
            // with 2 shown, turning a third on passes 3, and a false reply sets it and the switch
            // back off.
            membership.setDisplay(true);
            if (listener != null) {
                // Without a listener every change is accepted as it is.
                boolean result = listener.onDisplayCountChange(countDisplayed());
                if (!result) { //not allow
                    membership.setDisplay(false);
                    switchView.setOpened(false);
                }
            }
        }

        @Override
        public void toggleToOff(View view) {
            // Mirrors toggleToOn: the count passed already excludes this item, and a rejection
            // turns the item and switch back on.
            membership.setDisplay(false);
            if (listener != null) {
                boolean result = listener.onDisplayCountChange(countDisplayed());
                if (!result) {
                    membership.setDisplay(true);
                    switchView.setOpened(true);
                }
            }
        }
    }

    /**
     * 会员显示状态改变监听器
     */
    public interface DisplayChangeListener {
        /**
         * Receives the number of displayed items after a change; returning false makes the holder
         * undo that change.
         */
        boolean onDisplayCountChange(int count); // 设置了多少会员显示
    }
}
