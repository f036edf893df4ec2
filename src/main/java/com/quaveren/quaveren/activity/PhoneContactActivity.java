package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ContactSortAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.PhoneContactModel;
import com.quaveren.quaveren.model.SortModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.SideBar;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 系统通讯录页面。
 */
public class PhoneContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    CustomProgressDialog progressDialog;
    ListView contactListView;
    ContactSortAdapter sortAdapter;
    private SideBar sideBar;
    private TextView smsRecommendView;
    private CheckBox selectAllBox;
    TextView noDataView;
    private ServerRequest registerRequest, smsRequest;
    private String activityId; //活动id

    /**
     * Rebuilt from contacts by buildSortedList on each refreshUi; contacts itself is filled by
     * PhoneContactLoader.
     */
    ArrayList<SortModel<PhoneContactModel>> sortModels = new ArrayList<>();
    ArrayList<String> sortLetters = new ArrayList<>();
    ArrayList<PhoneContactModel> contacts = new ArrayList<>();

    private ApiCallback contactCallback = new PhoneResistedCallback(this);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, activityId stays null and is sent as aid that way.
        if (getIntent().hasExtra("intentkey_actid")) {
            activityId = getIntent().getStringExtra("intentkey_actid");
        }
        setContentView(R.layout.activity_phone_contact);
        initViews();
        loadContacts();
    }

    private void initViews() {
        progressDialog = new CustomProgressDialog(this);

        HeaderBarController headerController = new HeaderBarController(this, findViewById(R.id.header_root_view));

        headerController.setHeader(true, this.getString(R.string.sms_invite_friend), null);

        contactListView = (ListView) findViewById(R.id.lv_contact);
        sideBar = (SideBar) findViewById(R.id.sidrbar_contact);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
        smsRecommendView = (TextView) findViewById(R.id.tv_sms_recommend);
        selectAllBox = (CheckBox) findViewById(R.id.cb_selectall);
        noDataView = (TextView) findViewById(R.id.no_data);

        selectAllBox.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(letterChangedListener);
        sortAdapter = new ContactSortAdapter(this);
        contactListView.setAdapter(sortAdapter);
        contactListView.setOnItemClickListener(this);
        smsRecommendView.setOnClickListener(this);
    }

    private void loadContacts() {
        // The dialog is shown only if it is not already showing, so a repeated load does not show
        // it twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        new PhoneContactLoader(this).start();
    }

    /**
     * 检查电话号码是否为长客用户
     */
    final void checkRegistered() {
        ServerRequest.cancelRequest(registerRequest);
        Map<String, String> params = new HashMap<>();

        // Each contact adds "name:phone|", e.g. "Ann:123|Bob:456|". The whole string is encrypted
        // as one value.
        StringBuilder sb = new StringBuilder("");
        // With no contacts, no request is sent.
        if (!contacts.isEmpty()) {
            for (PhoneContactModel contact : contacts) {
                sb.append(contact.name).append(":").append(contact.phonenumber).append("|");
            }
            params.put("phones", AesUtils.encryptSafe(sb.toString(), "AES_KEY_16_BYTES"));
            registerRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/invite/isregister"), new BaseModel(), params);
            registerRequest.setCallback(contactCallback);
            registerRequest.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.cb_selectall:
                if (selectAllBox.isChecked()) {
                    for (SortModel<PhoneContactModel> contact : sortModels) {
                        PhoneContactModel model = contact.getComparaObj();
                        // Select-all never marks registered contacts. Unchecking it clears every
                        // entry, registered or not.
                        if (!model.isResisted) { //不把已注册的人设置为选中
                            model.iselected = true;
                        }
                    }
                } else {
                    for (SortModel<PhoneContactModel> contact : sortModels) {
                        PhoneContactModel model = contact.getComparaObj();
                        model.iselected = false;
                    }
                }
                sortAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_sms_recommend: //短信推荐
                sendSmsInvite();
                break;
        }
    }

    private void sendSmsInvite() {
        ServerRequest.cancelRequest(smsRequest);
        Map<String, String> params = new HashMap<>();
        StringBuilder phones = new StringBuilder("");
        for (PhoneContactModel model : contacts) {
            // Only unregistered, selected numbers are sent, joined as "123|456|".
            if (!model.isResisted) { //未注册长客用户
                if (model.iselected) {
                    phones.append(model.phonenumber).append("|");
                }
            }
        }
        params.put("phones", AesUtils.encryptSafe(phones.toString(), "AES_KEY_16_BYTES"));
        params.put("aid", activityId);
        smsRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/invite/sms"), new BaseModel(), params);
        smsRequest.setCallback(new PhoneInviteCallback(this));
        smsRequest.execute();
    }

    protected void refreshUi() {
        // The no-data view depends only on contacts; buildSortedList returns early on an empty
        // list and leaves sortModels untouched.
        if (contacts == null || contacts.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        buildSortedList(contacts);
        sortAdapter.setContacts(sortModels);
        sideBar.loadDefaultLetters();
    }

    private void buildSortedList(ArrayList<PhoneContactModel> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        sortModels.clear();
        sortLetters.clear();
        for (PhoneContactModel model : contacts) {
            SortModel<PhoneContactModel> sortModel = new SortModel<>();
            String name = model.name;
            // Contacts with empty names are left out of the sorted list but stay in contacts, so
            // they are still sent in checkRegistered.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // Only the first character is converted. Any result outside A–Z is grouped under "#",
            // e.g. "anna" gives "A" and "1abc" gives "#".
            String sortString = toPinyin(name.substring(0, 1)).toUpperCase(Locale.getDefault());
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortString = "#";
                sortModel.setSortLetters(sortString);
            }
            sortModel.setComparaObj(model);

            sortModels.add(sortModel);
            if (!sortLetters.contains(sortString)) {
                sortLetters.add(sortString);
            }

        }

        // 根据a-z进行排序
        Collections.sort(sortModels);
        // "#" sorts before every letter because its code is below 'A'.
        Collections.sort(sortLetters);
    }

    public static String toPinyin(String zhongwen) {
        char[] chars = zhongwen.toCharArray();
        String ret = "";
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            // Characters above 128 go through PinyinHelper and keep the first char of its first
            // result. If it throws or gives none, that character is dropped. Other characters are
            // copied as they are.
            if (chars[i] > 128) {
                try {
                    String[] values = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    if (values != null && values.length > 0) {
                        ret += values[0].charAt(0);
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    AppLogger.debugThrowable(e.getCause());
                }
            } else {
                ret += chars[i];
            }
        }
        return ret;
    }

    public static void startForResult(Activity activity, int requestCode, String activityId) {
        Intent intent = IntentUtil.createActivityIntent(activity, PhoneContactActivity.class, null);
        intent.putExtra("intentkey_actid", activityId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Same as startForResult. */
    public static void start(Activity activity, int requestCode, String activityId) { startForResult(activity, requestCode, activityId); }

    SideBar.OnTouchingLetterChangedListener letterChangedListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(int pos, String s) {
            // 该字母首次出现的位置
            int position = sortAdapter.getPositionForSection(s.charAt(0));
            // -1 means no entry starts with that letter, so the list stays where it is.
            if (position != -1) {
                contactListView.setSelection(position);
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortModel<PhoneContactModel> contact = (SortModel<PhoneContactModel>) parent.getAdapter().getItem(position);
        // Registered contacts cannot be toggled. The select-all box is checked only when every
        // entry in sortModels is selected.
        if (!contact.getComparaObj().isResisted) { //未注册长客用户
            contact.getComparaObj().iselected = !contact.getComparaObj().iselected;
            boolean selectall = true;
            for (SortModel<PhoneContactModel> phone : sortModels) {
                if (!phone.getComparaObj().iselected) {
                    selectall = false;
                    break;
                }
            }
            selectAllBox.setChecked(selectall);
            sortAdapter.notifyDataSetChanged();
        }
    }
}
