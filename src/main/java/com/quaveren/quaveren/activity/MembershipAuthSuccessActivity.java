/*
 * Shows the result after membership authentication, built from a MembershipInfo passed as the
 * "data" extra together with "rankup" and "auth_from". If the extra is missing or of another type,
 * a toast is shown and the activity finishes without building views. initViews fills the logo,
 * card name, badge and colour text, benefit list and rank message. The done button returns
 * RESULT_OK and the continue button returns 16, which the activity that called start receives
 * under its requestCode.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ProfitVerticalListAdapter;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

public class MembershipAuthSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView logoView;
    private TextView nameText;
    private TextView levelDescText;
    private RecyclerView profitList;
    private Button doneButton;
    private Button continueButton;
    private TextView rankInfoText;

    private ProfitVerticalListAdapter profitAdapter;

    private MyCardListModel.MembershipInfo membershipInfo;

    /**
     * Number of places gained, read from "rankup"; 0 or less hides the rank message.
     */
    private int rankUp = 0;
    /**
     * Read from "auth_from"; the value 2 hides the continue button.
     */
    private int authFrom = 1; // 认证来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_auth_success);
        Serializable serializable = getIntent().getSerializableExtra("data");
        if (serializable != null && serializable instanceof MyCardListModel.MembershipInfo) {
            // All three extras are read only once the data has been checked, so the views are
            // never built without a MembershipInfo.
            rankUp = getIntent().getIntExtra("rankup", 0);
            membershipInfo = (MyCardListModel.MembershipInfo) serializable;
            authFrom = getIntent().getIntExtra("auth_from", 1);
            initViews();
        } else {
            ToastUtil.show("data error");
            finish();
        }
    }

    private void initViews() {
        logoView = (ImageView) findViewById(R.id.img_logo);
        nameText = (TextView) findViewById(R.id.tv_membership_name);
        levelDescText = (TextView) findViewById(R.id.tv_membership_level_desc);
        profitList = (RecyclerView) findViewById(R.id.recyclerview_profit_list);
        continueButton = (Button) findViewById(R.id.btn_continue_to_auth);
        doneButton = (Button) findViewById(R.id.btn_done);
        rankInfoText = (TextView) findViewById(R.id.tv_rank_info);

        doneButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        if (authFrom == 2){ // 该来源下不显示继续认证按钮
            continueButton.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        profitList.setLayoutManager(layoutManager);
        profitAdapter = new ProfitVerticalListAdapter(this);
        profitAdapter.setMembershipInfo(membershipInfo);
        profitList.setAdapter(profitAdapter);

        ImageLoader.getInstance().displayImage(membershipInfo.getMembership_benefit().getLogoLarge(), logoView);
        nameText.setText(membershipInfo.getCard_name());

        MembershipDetailModel.MembershipDetail detail = membershipInfo.getMembership_benefit();
        MembershipDetailModel.MembershipDetail.ColorInfo colorInfo = detail.getColorInfo();
        // The line is hidden only when there is neither a colour object nor a colour description.
        if (colorInfo == null && TextUtils.isEmpty(detail.getColorDesc())) {
            levelDescText.setVisibility(View.GONE);
        } else {
            // With a badge name and a description, the text is the formatted badge string, a
            // newline, then the description; with only one of them, just that part is shown with
            // no newline.
            String desc = "";
            if (colorInfo != null && !TextUtils.isEmpty(colorInfo.getName())) {
                desc += getString(R.string.gain_ck_badge, colorInfo.getName());
            }
            if (!TextUtils.isEmpty(detail.getColorDesc())) {
                if (!TextUtils.isEmpty(desc)) {
                    desc += "\n";
                }
                desc += detail.getColorDesc();
            }
            levelDescText.setText(desc);
        }

        // For any rank gain, the count is put into the message string, and TextFormatter then
        // colours its numbers with color M.
        if (rankUp <= 0) {
            rankInfoText.setVisibility(View.GONE);
        } else {
            String msg = getString(R.string.busy_rank_increase_msg2, rankUp);
            CharSequence text = TextFormatter.colorNumbers(msg, getResources().getColor(R.color.M));
            rankInfoText.setText(text);
        }
    }

    private void continueAuth() {
        // 16 lets the caller tell "continue authenticating" apart from RESULT_OK (-1) in its
        // result handling.
        this.setResult(16);
        finish();
    }

    private void finishDone() {
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue_to_auth:
                continueAuth();
                break;
            case R.id.btn_done:
                finishDone();
                break;
        }
    }

    /**
     * The requestCode passed here comes back in the caller's onActivityResult along with RESULT_OK
     * or 16.
     */
    public static void start(Activity activity, int requestCode, MyCardListModel.MembershipInfo info, int rankUp, int authFrom) {
        Intent intent = IntentUtil.createActivityIntent(activity, MembershipAuthSuccessActivity.class, null);
        intent.putExtra("data", info);
        intent.putExtra("rankup", rankUp);
        intent.putExtra("auth_from", authFrom);
        activity.startActivityForResult(intent, requestCode);
    }
}
