/*
 * Shows the details of one membership level: it reads a level id from the launching intent,
 * requests that level's data from the server, and fills in a logo, name, description and three
 * sections of items. onCreate binds the views before requestDetail runs, because later steps write
 * into those views. populateDetail reads membershipDetail throughout, so it must be called only
 * after that field holds a result. The highlight, level-up and profit sections are built in that
 * order through one shared routine that turns each description into a ProfitItemView.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.views.ProfitItemView;
import com.quaveren.quaveren.widgets.HeaderView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MembershipDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * populateDetail and every fill method dereference this, so it must be non-null before
     * populateDetail is called.
     */
    MembershipDetailModel.MembershipDetail membershipDetail;

    /**
     * Created in populateDetail and shared by every item added to all three sections: full width,
     * with height wrapping the item.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Kept so that a repeated requestDetail can cancel the pending request before starting a new
     * one.
     */
    private com.quaveren.lib.server.request.ServerRequest request;

    View rootView;

    private ImageView logoView;
    private TextView nameView;
    private TextView descriptionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_detail);
        initViews();
        requestDetail();
    }

    private void requestDetail() {
        // The key matches the extra written by start; a missing or empty id closes the screen at
        // once instead of requesting a URL with no id.
        String membershipDetailId = getIntent().getStringExtra("memberLevelItemId");
        if (TextUtils.isEmpty(membershipDetailId)) {
            finish();
        } else {
            // Cancels any earlier request first, so only one detail response can reach a callback.
            com.quaveren.lib.server.request.ServerRequest.cancel(request);
            request = new com.quaveren.lib.server.request.ServerRequest(
                    this,
                    ApiUrls.getUrl("/api/membership/profit/" + membershipDetailId),
                    new MembershipDetailModel());
            // The callback is given this activity as its target.
            request.setCallback(new MembershipDetailCallback(
                    this));
            request.execute();
        }
    }

    final void populateDetail() {
        ImageLoader.getInstance().displayImage(membershipDetail.getLogoLarge(), logoView);
        nameView.setText(membershipDetail.getName());
        // The description is overwritten only when the color info and its text are both present;
        // otherwise the layout's existing text stays.
        if (membershipDetail.getColorInfo() != null && !TextUtils.isEmpty(membershipDetail.getColorInfo().getDescription())) {
            descriptionView.setText(membershipDetail.getColorInfo().getDescription());
        }
        // Must be built before the fill calls below, which pass it to every addView.
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fillHighlights(); // 权益亮点
        fillLevelUpPoints(); // 升级条件
        fillProfits(); // 权益
    }

    private void fillProfits() {
        LinearLayout profitContianer = findViewById(R.id.linearlayout_membership_profit);
        profitContianer.removeAllViews();
        TextView profitTv = findViewById(R.id.tv_profits);
        profitTv.setText("您所拥有的权益");

        ArrayList<MembershipDetailModel.MembershipDetail.Description> profits = membershipDetail.getProfits();
        // Unlike the other two sections, an empty profit list hides the whole block, title
        // included.
        if (profits == null || profits.size() < 1) {
            findViewById(R.id.block_membership_profit).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.block_membership_profit).setVisibility(View.VISIBLE);

        // Only profit items are drawn with a tag. Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse, so getColor must return a form such as #RRGGBB for any of
        // the three sections to fill.
        addDescriptionItems(profitContianer, profits, itemLayoutParams, true, Color.parseColor(membershipDetail.getColor()));
    }

    private void fillLevelUpPoints() {
        LinearLayout levelUpContainer = findViewById(R.id.linearlayout_membership_levelup);
        levelUpContainer.removeAllViews();
        TextView levelUpTitleTv = findViewById(R.id.tv_levelup);
        levelUpTitleTv.setText("升级条件");

        ArrayList<MembershipDetailModel.MembershipDetail.Description> levelUps = membershipDetail.getLevelupPoints();
        if (levelUps == null || levelUps.isEmpty()) {
            levelUpTitleTv.setVisibility(View.GONE);
            levelUpContainer.setVisibility(View.GONE);
            return;
        }
        levelUpTitleTv.setVisibility(View.VISIBLE);
        levelUpContainer.setVisibility(View.VISIBLE);

        addDescriptionItems(levelUpContainer, levelUps, itemLayoutParams, false, Color.parseColor(membershipDetail.getColor()));
    }

    private void fillHighlights() {
        LinearLayout splashContainer = findViewById(R.id.linearlayout_membership_profit_splash);
        splashContainer.removeAllViews();
        TextView splashTitleTv = findViewById(R.id.tv_profit_splash);
        splashTitleTv.setText("权益亮点");

        ArrayList<MembershipDetailModel.MembershipDetail.Description> splashs = membershipDetail.getHighlights();
        if (splashs == null || splashs.isEmpty()) {
            splashTitleTv.setVisibility(View.GONE);
            splashContainer.setVisibility(View.GONE);
            return;
        }
        splashTitleTv.setVisibility(View.VISIBLE);
        splashContainer.setVisibility(View.VISIBLE);

        addDescriptionItems(splashContainer, splashs, itemLayoutParams, false, Color.parseColor(membershipDetail.getColor()));
    }

    private void addDescriptionItems(LinearLayout container, ArrayList<MembershipDetailModel.MembershipDetail.Description> descriptions,
                                     LinearLayout.LayoutParams itemLayoutParams,
                                     boolean showTag, int color) {
        // A description whose list is null or empty produces no view. For example, three
        // descriptions where one has an empty list yield two item views, and a section whose lists
        // are all empty keeps its title over an empty container.
        for (int i = 0; i < descriptions.size(); i++) {
            MembershipDetailModel.MembershipDetail.Description description = descriptions.get(i);
            if (description.getList() != null && description.getList().size() > 0) {
                ProfitItemView itemView = new ProfitItemView(this, description.getTitle(),
                        description.getList(), showTag, color);
                container.addView(itemView, itemLayoutParams);
            }
        }
    }

    private void initViews() {
        new HeaderView(this, findViewById(R.id.header_root_view))
                .setup(true, getString(R.string.membershipdetail_title), null);

        rootView = findViewById(R.id.layout_membership_detail);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        nameView = findViewById(R.id.tv_name);
        descriptionView = findViewById(R.id.tv_decription);
    }

    /**
     * Writes the id under the same key that requestDetail reads; an empty id makes the new screen
     * finish right away.
     */
    public static void start(Context from, String memberLevelItemId) {
        Intent intent = IntentUtils.createIntent(from, MembershipDetailActivity.class, null);
        intent.putExtra("memberLevelItemId", memberLevelItemId);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header's left menu closes the screen.
            case R.id.header_left_menu:
                finish();
                break;
        }
    }
}
