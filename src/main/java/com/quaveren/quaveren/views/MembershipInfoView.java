/*
 * Abstract base for membership info panels. setData stores the card, and refresh redraws it
 * through the subclass's bindView. callService builds a two-entry bottom menu from the card's
 * phone list. setTrendDrawable turns the sign of a number into an up arrow, a down arrow or no
 * icon. Subclasses bind their own layouts and share these helpers.
 */
package com.quaveren.quaveren.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.model.MyCardListModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 会员卡信息展示控件
 */
public abstract class MembershipInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * The trailing spaces separate this label from the phone number that callService appends to
     * it.
     */
    static String customerServiceLabel = "中国区客服    ";
    protected MyCardListModel.MembershipInfo membershipInfo;

    public MembershipInfoView(Context context) {
        super(context);
    }

    public MembershipInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MembershipInfoView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EventBus.getDefault().register(this);
    }

    /**
     * 请求手动更新
     */
    public void manualUpdate(){}

    public void setData(MyCardListModel.MembershipInfo membershipInfo) {
        this.membershipInfo = membershipInfo;
    }

    public void refresh() {
        bindView();
    }

    /**
     * 拨打客服电话
     */
    protected void callService() {
        if (membershipInfo != null) {
            ArrayList<MyCardListModel.PhoneInfos> phoneList = membershipInfo.getPhoneList();
            // With no phone list, or an empty one, no menu is shown.
            if (phoneList != null && !phoneList.isEmpty()) {
                // The menu always has two entries. The first is the label plus the phone of the
                // first entry whose zone is "中国", or the label alone if there is none. The second
                // opens the other zones. The listener is given both entries and the full phone
                // list.
                String[] phones = new String[2];
                phones[0] = customerServiceLabel;
                for (MyCardListModel.PhoneInfos phoneInfo : phoneList) {
                    if ("中国".equals(phoneInfo.getZone())) {
                        phones[0] = customerServiceLabel + phoneInfo.getPhone();
                        break;
                    }
                }
                phones[1] = getContext().getString(R.string.see_other_zone);
                BottomMenuDialog.showDialog(getContext(), phones, new PhoneMenuListener(this, phones, phoneList));
            }
        }
    }

    /**
     * 绘制界面
     */
    protected abstract void bindView();

    protected void setTrendDrawable(TextView textView, double trendValue) {
        if (textView != null) {
            // Only the sign matters: for example, 2.5 gives the up arrow, -0.1 the down arrow, and
            // 0 clears the icon.
            if (trendValue > 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_lift_icon, 0);
            } else if (trendValue < 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_lift_icon, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
