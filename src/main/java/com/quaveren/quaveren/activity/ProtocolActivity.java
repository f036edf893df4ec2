/*
 * Shows the title, optional name and detail text of one agreement, chosen by a ProtocolType passed
 * in the launch intent. start stores the enum under "protocol_id", and onCreate reads it back from
 * that key. Each enum constant carries the three string resource ids used to fill the header and
 * the two text views. A name id of 0 hides the name view.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;

/**
 * 协议详情页
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

    private ProtocolType protocol;
    private TextView nameText, detailText;
    private HeaderBarController titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If reading or casting the extra throws, the activity finishes before any layout is set.
        try {
            protocol = (ProtocolType) getIntent().getSerializableExtra("protocol_id");
        } catch (Exception e) {
            finish();
            return;
        }

        setContentView(R.layout.activity_auth_protocol_detail);

        // A missing extra leaves the layout shown with the header and texts unfilled.
        if (protocol == null)
            return;

        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(protocol.getTitleRes()), null);
        nameText = (TextView) findViewById(R.id.tv_protocol_name);
        detailText = (TextView) findViewById(R.id.tv_protocol_detail);

        // 0 is the "no name" marker: SERVICE_PROTOCOL passes 0, so its name view is removed from
        // the layout.
        if (protocol.getNameRes() > 0)
            nameText.setText(getString(protocol.getNameRes()));
        else
            nameText.setVisibility(View.GONE);
        detailText.setText(getString(protocol.getDetailRes()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_left_menu:
            finish();
            break;

        default:
            break;
        }
    }

    /**
     * 跳转协议详情页
     * @param context 启动页面对应的上下文
     * @param pid protocol对象
     */
    public static void start(Context context, ProtocolType pid) {
        // A null type starts nothing.
        if(pid!=null){
            Bundle extras = new Bundle();
            extras.putSerializable("protocol_id", pid);
            context.startActivity(IntentUtil.createActivityIntent(context, ProtocolActivity.class, extras));
        }
    }

    enum ProtocolType {

        PRIVACY_PROTOCOL(R.string.ck_privacy_strategy, R.string.auth_protocol_name, R.string.auth_protocol_detail),
        /**
         * Name id 0 makes ProtocolActivity hide the name view for this agreement.
         */
        SERVICE_PROTOCOL(R.string.ck_service_protocol_title, 0, R.string.ck_service_protocol_detail);

        private int nameRes, detailRes,titleRes;

        /**
         * The arguments come in title, name, detail order, which differs from the order of the
         * field declaration above.
         */
        ProtocolType(int title,int name, int detail) {
            titleRes = title;
            nameRes = name;
            detailRes = detail;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getDetailRes() {
            return detailRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

    }

}
