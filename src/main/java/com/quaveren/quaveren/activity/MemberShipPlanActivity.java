/*
 * Shows the membership plan page: the current user's level text and icon, three card tabs and a
 * styled description for the selected tab. onCreate builds the header and level, then the
 * descriptions and tab indicator, then refreshSelection, and must keep that order because
 * refreshSelection reads cardTabs, cardDescText and descriptions. A tab click calls selectCard,
 * which slides the orange line and updates selectedCard before re-rendering. When no account info
 * exists, initMembership logs out and returns early, leaving cardTabs empty, so refreshSelection
 * does nothing.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CopyWordsManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 优惠卡片说明页面
 */
public class MemberShipPlanActivity extends BaseActivity implements View.OnClickListener {

    private TextView myLevelText;
    private View memberShipContent;
    private ArrayList<SpannableString> descriptions;
    private TextView cardDescText;
    /**
     * Index of the shown tab, 0 to 2, used both in cardTabs and descriptions.
     */
    private int selectedCard = 0;

    private View cardTabs[] = new View[3]; // 分别对应TAB - 普卡、金卡、白金卡
    ImageView orangeLine;
    /**
     * tabWidth is the step per tab index when the indicator moves.
     */
    int screenWidth, tabWidth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_plan);
        initMembership();
        initDescriptions();
        refreshSelection();

        // 延迟100ms加载的东西
        new Handler().postDelayed(new MembershipPlanRefreshTask(this), 100);
    }

    final void showMemberContent() {
        memberShipContent.setVisibility(View.VISIBLE);
        // Slides the content from one parent height below up to its laid-out place over 750 ms;
        // setFillAfter keeps it there once the animation ends.
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setFillAfter(true);
        animation.setDuration(750);
        memberShipContent.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_left_menu:
                this.finish();
                break;
            case R.id.layout_quaveren_rule:
                QuaverenRulesActivity.start(MemberShipPlanActivity.this);
                break;
            case R.id.tv_card_normal:
                selectCard(0);
                break;
            case R.id.tv_card_gold:
                selectCard(1);
                break;
            case R.id.tv_card_platinum:
                selectCard(2);
                break;
            case R.id.tv_add_changke_membership:
                // 1000 is passed to GroupChoosenAcivity.start as given.
                GroupChoosenAcivity.start(MemberShipPlanActivity.this, 1000);
                break;
        }
    }

    void selectCard(int selected) {
        // Re-clicking the current tab does nothing, so the indicator is not animated from and to
        // the same place.
        if (selectedCard != selected) {
            // Runs before selectedCard is updated, because it needs the old index as the animation
            // start.
            moveIndicator(selectedCard, selected);
            selectedCard = selected;
            refreshSelection();
        }
    }

    private void moveIndicator(int fromIndex, int toIndex) {
        // The X offset is measured from the line's laid-out position, so going from tab 0 to tab 2
        // with tabWidth 200 moves it from 0 to 400 px; setFillAfter keeps it at the new tab.
        Animation animation = new TranslateAnimation(tabWidth * fromIndex, tabWidth * toIndex, 0f, 0f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        orangeLine.startAnimation(animation);
    }

    public void refreshSelection() {
        // The tabs are not set up when initMembership stops early without account info.
        if (cardTabs[0] == null) {
            return;
        }
        // 先将所有的选项改成未选中状态
        for (View item : cardTabs) {
            // Clears every tab first so that only one tab shows as selected.
            item.setSelected(false);
        }
        // 设置选中状态
        cardTabs[selectedCard].setSelected(true);
        cardDescText.setText(descriptions.get(selectedCard));
    }

    private void initMembership() {
        new HeaderBarController(this, findViewById(R.id.header_root_view)).setHeader(true, getString(R.string.memeberplan_tittle), null);
        myLevelText = (TextView) findViewById(R.id.tv_my_level);
        memberShipContent = findViewById(R.id.memeber_ship_content);
        memberShipContent.setVisibility(View.GONE);

        ImageView levelImg = (ImageView) findViewById(R.id.iv_my_level);

        // Without account info, logout is called and setup stops before the level, the tab array
        // and the click listeners are set.
        if (AccountManager.getInstance().getAccountInfo() == null) {
            AccountManager.getInstance().logout();
            return;
        }

        myLevelText.setText(AccountManager.getInstance().getVipLevelText());

        if (AccountManager.getInstance().showVipIcon(levelImg)) {
            levelImg.setVisibility(View.VISIBLE);
        } else {
            levelImg.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_add_changke_membership).setOnClickListener(this);

        // 设置普卡、金卡、白金卡的点击事件
        cardTabs[0] = findViewById(R.id.tv_card_normal);
        cardTabs[1] = findViewById(R.id.tv_card_gold);
        cardTabs[2] = findViewById(R.id.tv_card_platinum);
        // Registers this activity for all three tabs; onClick maps each view id to index 0, 1 or
        // 2.
        for (View cardTab : cardTabs) {
            cardTab.setOnClickListener(this);
        }
    }


    private void initDescriptions() {
        initIndicator();
        cardDescText = (TextView) findViewById(R.id.tv_card_desc);

        // The list order must match the tab indices: normal, gold, platinum.
        descriptions = new ArrayList<>();
        SpannableString str = null;
        // 分别为普卡，金卡，白金卡
        str = styleDescription(CopyWordsManager.getInstance().getTipText("QUAVEREN_ORINGINAL_DESC"));
        descriptions.add(str);
        str = styleDescription(CopyWordsManager.getInstance().getTipText("QUAVEREN_GOLD_DESC"));
        descriptions.add(str);
        str = styleDescription(CopyWordsManager.getInstance().getTipText("QUAVEREN_PLATINUM_DESC"));
        descriptions.add(str);
    }

    /**
     * 将内容中===Title===样式化，转换成SpannableString
     * @param content 内容
     * @return 样式化后的内容
     */
    private SpannableString styleDescription(String content) {
        Pattern pattern = Pattern.compile("===(.*)===");
        Matcher matcher = pattern.matcher(content);
        // Spans apply to the text with the markers removed, so match positions from the raw
        // content have to be shifted by 6 characters for each marker pair before them.
        content = content.replaceAll("===", "");
        SpannableString str = new SpannableString(content);
        int offset = 0; // 一个格式符包含6个字节，需要修正偏移量
        while (matcher.find()) {
            // For match n, start drops (n-1)*6 and end drops n*6; for "===A===\n===B===" the
            // second match is 8..15 and maps to 2..3, which is where B sits in "A\nB".
            offset++;
            // 使字体加粗
            str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    matcher.start() - (offset - 1) * 6, matcher.end() - offset * 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 增大字体
            str.setSpan(new RelativeSizeSpan(1.2F),
                    matcher.start() - (offset - 1) * 6, matcher.end() - offset * 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置颜色
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.E)),
                    matcher.start() - (offset - 1) * 6, matcher.end() - offset * 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return str;
    }

    private void initIndicator() {
        orangeLine = (ImageView) findViewById(R.id.orange_line);
        View container = findViewById(R.id.layout_tab);
        // The listener gets both this activity and the tab container, which is only measured once
        // layout has run.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new MembershipPlanLayoutListener(this, container));
    }

    public static void start(Context context) {
        // With no extras, a Context that is not an Activity may need a new-task flag, which is
        // left to IntentUtil.
        Intent intent = IntentUtil.createActivityIntent(context, MemberShipPlanActivity.class, null);
        context.startActivity(intent);
    }

}
