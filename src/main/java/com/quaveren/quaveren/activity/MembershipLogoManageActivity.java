/*
 * Lets the user choose which of their membership cards are displayed, and sends that choice to the
 * server when the screen closes. onCreate loads the sorted card list and leaves with a toast if it
 * is empty. Otherwise it shows the list in the adapter and snapshots every card's display flag
 * into a BitSet. The adapter asks onDisplayCountChange before a change and can be refused.
 * finish() takes a fresh snapshot and, only when it differs from the first, posts every card's
 * setting and returns the new BitSet as the activity result.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.MembershipSettingListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

public class MembershipLogoManageActivity extends BaseActivity implements View.OnClickListener, MembershipSettingListAdapter.DisplayChangeListener {

    private HeaderBarController titleBar;
    private MembershipSettingListAdapter adapter;
    private List<MyCardListModel.MembershipInfo> memberships;
    private ListView listView;
    /**
     * Stays null until onCreate gets past the empty-list check; saveIfChanged uses that null to
     * skip saving.
     */
    private BitSet initialDisplayState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberships = AccountPrefs.getSortedMembershipList();
        if (memberships == null || memberships.size() == 0) {
            ToastUtil.show(R.string.no_membership_tip);
            // This finish() already goes through saveIfChanged, which returns early because the
            // snapshot is not yet built.
            finish();
            return;
        }
        setContentView(R.layout.activity_membership_logo_manage);
        initViews();
        // Taken after the list is bound but before any user input, so it reflects the stored
        // flags.
        initialDisplayState = buildDisplayState();
    }

    private void initViews() {
        titleBar = new HeaderBarController(this, findViewById(R.id.header_root_view));
        titleBar.setHeader(true, getString(R.string.membership_manage_title), null);
        listView = (ListView) findViewById(R.id.listview_membership_settings);
        adapter = new MembershipSettingListAdapter(this);
        adapter.setMemberships(memberships);
        adapter.setDisplayChangeListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 用于获取控制每个会员卡是否展示的位图结构
     */
    private BitSet buildDisplayState() {
        // Bit i mirrors card i in list order; for example, cards shown, hidden, shown give the set
        // {0, 2}.
        BitSet bitSet = new BitSet(memberships.size());
        int index = 0;
        for (MyCardListModel.MembershipInfo info : memberships) {
            boolean display = info.isDisplay();
            bitSet.set(index, display);
            index++;
        }
        return bitSet;
    }

    /**
     * 提交用户的选择到服务器。
     * 接口路径:/api/user/setting/membership
     * data: 会员卡展示设置项，格式 id|type|是否展示
     */
    private void saveToServer() {
        String url = ApiUrls.buildUrl("/api/user/setting/membership");
        ServerRequest request = new ServerRequest(url, new MyCardListModel(), buildSaveParams());
        request.setCallback(new MembershipLogoManageCallback(this));
        request.execute();

    }

    /**
     * Sends every card, not only the changed ones, each as "id|type|flag". For example, a hidden
     * card with id 12 and type 3 becomes "12|3|0".
     */
    private HashMap<String, ? extends Object> buildSaveParams() {
        HashMap<String, Object> params = new HashMap<>();
        String[] data = new String[memberships.size()];
        int index = 0;
        for (MyCardListModel.MembershipInfo info : memberships) {
            String formated = info.getId() + "|" + info.getType() + "|" + (info.isDisplay() ? "1" : "0");
            data[index++] = formated;
        }
        params.put("data", data);
        return params;
    }

    private void saveIfChanged() {
        // 没有会员卡时页面未初始化，无需保存
        if (initialDisplayState == null)
            return;
        BitSet curBitSet = buildDisplayState();
        // Compares the printed forms, such as "{0, 2}"; equal sets print identically, so any
        // flipped flag is detected.
        if (!curBitSet.toString().equals(initialDisplayState.toString())) {
            saveToServer();
            Intent intent = new Intent();
            // BitSet is Serializable, so the caller reads it back with getSerializableExtra. When
            // nothing changed no result is set and the caller gets RESULT_CANCELED.
            intent.putExtra("result_status", curBitSet);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    /**
     * Every exit path, whether header back, system back or the early return in onCreate, passes
     * through here. The check must run before super.finish(), because a result set after finishing
     * is not delivered.
     */
    @Override
    public void finish() {
        saveIfChanged();
        super.finish();
    }

    @Override
    public boolean onDisplayCountChange(int displayCount) {
        boolean ret = true;
        if (displayCount < 1) {
            ToastUtil.show(R.string.membership_manage_tip_atleaset_one);
            ret = false;
        }
        return ret;
    }


    /**
     * 用于从某个activity当中接受回调，查询用户是否修改了会员卡的展示设置,回调的值可以是null将BitSet当中的值返回
     */
    public static void start(Activity from, int requestCode) {
        Intent intent = IntentUtil.createActivityIntent(from, MembershipLogoManageActivity.class, null);
        from.startActivityForResult(intent, requestCode);
    }
}
