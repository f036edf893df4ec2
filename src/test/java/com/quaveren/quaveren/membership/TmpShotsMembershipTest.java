package com.quaveren.quaveren.membership;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.*;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Temporary: screenshots of the membership screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotsMembershipTest extends MembershipTest {

    private void shot(Activity a, String name) throws Exception {
        idleFor(300);
        Thread.sleep(200);
        idleFor(300);
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("/tmp/m13/shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + "\n" + screenText(a));
    }

    @Test
    public void shots() throws Exception {
        MainActivity main = startCardTab();
        shot(main, "01-cardtab-self");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_membership_card_package);
        pager.setCurrentItem(1);
        shot(main, "02-cardtab-airline");
        pager.setCurrentItem(2);
        shot(main, "03-cardtab-hotel");
        serve("/api/membership/groups", "[{\"type\":\"airline\",\"group_name\":\"PhoenixMiles\",\"large_logo\":\"\","
                + "\"profits\":[{\"id\":\"101\",\"name\":\"Silver\",\"logo\":\"http://127.0.0.1:1/s.png\"},"
                + "{\"id\":\"102\",\"name\":\"Gold\",\"logo\":\"http://127.0.0.1:1/g.png\"}]},"
                + "{\"type\":\"hotel\",\"group_name\":\"Hilton Honors\",\"profits\":[]}]");
        serve("/api/membership/profit/102", "{\"id\":\"102\",\"name\":\"PhoenixMiles Gold\",\"level\":\"2\",\"color\":\"#C09040\","
                + "\"multi_hightlights\":[{\"type\":\"1\",\"title\":\"休息室\",\"content\":\"头等舱休息室\"}],"
                + "\"color_info\":{\"name\":\"金卡\"},\"need_condition\":[{\"title\":\"如何获得\",\"list\":[\"一年飞行 40 段\"]}],"
                + "\"levelup_points\":[{\"title\":\"升级条件\",\"list\":[\"80000 定级里程\"]}],"
                + "\"profits\":[{\"title\":\"贵宾室\",\"list\":[\"国内头等舱休息室\"]}]}");
        main.findViewById(R.id.btn_membership_introduction).performClick();
        Activity intro = opened(MembershipIntroductionActivity.class);
        GridView airlines = (GridView) intro.findViewById(R.id.gv_membership_introflight);
        waitUntil(() -> airlines.getAdapter().getCount() == 1);
        shot(intro, "03a-intro");
        airlines.performItemClick(airlines.getAdapter().getView(0, null, airlines), 0, 0);
        Activity levels = opened(MembershipLevelActivity.class);
        shot(levels, "03b-levels");
        GridView tiers = (GridView) levels.findViewById(R.id.gv_membership_level);
        tiers.performItemClick(tiers.getAdapter().getView(1, null, tiers), 1, 1);
        Activity detail = opened(MembershipIntroDetailActivity.class);
        waitForText(detail, "一年飞行 40 段");
        shot(detail, "03c-detail");
        copyWords("MU_login_id", "请输入东航会员卡号", "MU_password", "请输入密码", "MU_extraname", "请输入姓名拼音");
        serve("/api/membership/groups", AddCardTest.GROUPS);
        main.findViewById(R.id.btn_to_auth_membership).performClick();
        Activity groups = opened(GroupChoosenAcivity.class);
        waitForText(groups, "Eastern Miles");
        shot(groups, "04-groups");
        ListView list = (ListView) groups.findViewById(R.id.listview_grouplist);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity auth = opened(AuthMembershipActivity.class);
        ((EditText) auth.findViewById(R.id.edt_account_memberautho)).setText("6600112233");
        auth.findViewById(R.id.edt_pwd_memberautho).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shot(auth, "05-auth");
        Intent s = new Intent(app, MembershipAuthSuccessActivity.class);
        s.putExtra("data", com.alibaba.fastjson.JSON.parseObject(card("3", "MU", "1", "6600112233", "Eastern Miles", "#1050A0"), com.quaveren.quaveren.model.MyCardListModel.MembershipInfo.class));
        s.putExtra("rankup", 5);
        shot(start(MembershipAuthSuccessActivity.class, s), "06-success");
        shot(start(AddCardEntranceActivity.class), "07-addcard");
        Intent b = new Intent(app, BindThirdpartAccountActivity.class).putExtra("intentkey_type", 11);
        shot(start(BindThirdpartAccountActivity.class, b), "08-bind");
        shot(start(AreaCodeActivity.class), "09-areacode");
        shot(start(BindThirdpartAccountSuccessActivity.class), "10-bind-ok");
        copyWords("QUAVEREN_ORINGINAL_DESC", "===普卡===\n认证一张会员卡", "QUAVEREN_GOLD_DESC", "===金卡===\n认证三张高级会员卡",
                "QUAVEREN_PLATINUM_DESC", "===白金卡===\n认证五张高级会员卡");
        shot(start(MemberShipPlanActivity.class), "11-plan");
        shot(start(QuaverenRulesActivity.class), "12-rules");
    }
}
