/*
 * Lets the user pick one friend to mention and returns that friend to the calling activity.
 * initView first shows the friend list cached in AccountPrefs, and it asks the server only when
 * that cache is null or empty. The header's right button forces a fresh download through
 * requestAtList, whose callback feeds showList. showList groups friends by the uppercase pinyin
 * initial of the first nickname character, sorts them and hands the list to SortAdapter. The side
 * letter bar scrolls the list to the first entry of a touched letter, and tapping a row ends the
 * activity with that friend in the result Intent.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.SortAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AtListModel;
import com.quaveren.quaveren.model.SortModel;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.SideBar;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

/*
 * 选择@好友列表页
 * */
public class AtFriendListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One entry per friend whose nickname is non-empty, tagged with its index letter. The adapter
     * displays this same list, so row positions from clicks index straight into it.
     */
    ArrayList<SortModel<AtListModel.AtModel>> sortModels = new ArrayList<>();
    /**
     * Distinct index letters of the current list, kept sorted.
     */
    ArrayList<String> sortLetters = new ArrayList<>();
    ListView listView;
    SortAdapter adapter;
    private SideBar sideBar;
    /**
     * The request in flight, kept so that a new download can cancel it first.
     */
    private ServerRequest listRequest;

    /**
     * Opens the picker for a result. The chosen friend comes back under the "intentkey_friend" extra
     * with RESULT_OK.
     */
    public static void start(Activity mActivity, int requestCode) {

        Intent intent = IntentUtil.createActivityIntent(mActivity, AtFriendListActivity.class, null);

        mActivity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_friend);
        initView();
    }

    private void initView() {

        HeaderBarController headerBarController = new HeaderBarController(this, findViewById(R.id.header_root_view));
        headerBarController.setHeader(true, getString(R.string.atfriendlist_tittle), getString(R.string.atfriendlist_update));

        listView = (ListView) findViewById(R.id.lv_atfriend);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // 设置右侧触摸监听
        sideBar.setTextView((TextView) findViewById(R.id.dialog));
        sideBar.setOnTouchingLetterChangedListener(sideBarListener);
        adapter = new SortAdapter(this);
        adapter.setItemClickListener(adapterListener);
        listView.setAdapter(adapter);

        ArrayList<AtListModel.AtModel> atList = AccountPrefs.getAtFriendList();
        // A cached list with entries is shown straight away and no request is sent. Otherwise the
        // list stays empty until the server answers.
        if (atList == null || atList.isEmpty()) {
            requestAtList();
        } else {
            showList(atList);
            findViewById(R.id.no_data).setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            // The right header button downloads the list again even when a cached one is already
            // shown.
            case R.id.header_right_menu:
                requestAtList();
                break;
        }
    }

    /**
     * Shows the downloaded list (or the no-data view) and caches it for the next visit.
     */
    ApiCallback responseCallback = new AtFriendListCallback(this);

    private void requestAtList() {
        // Cancelling before replacing means that after repeated taps only the latest request
        // reaches responseCallback.
        ServerRequest.cancelRequest(listRequest);
        listRequest = new ServerRequest(this, ApiUrls.buildUrl("/api/user/atlist"),new AtListModel());
        listRequest.setCallback(responseCallback);
        listRequest.execute();
    }

    protected void showList(ArrayList<AtListModel.AtModel> atModels) {
        fillSortedList(atModels);
        // The adapter is handed the field itself, so later refills of sortModels change what it
        // holds.
        adapter.setSortModels(sortModels);
        sideBar.loadDefaultLetters();
    }

    private void fillSortedList(ArrayList<AtListModel.AtModel> atModels) {
        // Null or empty input returns early without clearing, so the entries already shown stay in
        // place.
        if (atModels != null && !atModels.isEmpty()) {
            sortModels.clear();
            sortLetters.clear();
            for (AtListModel.AtModel atModel : atModels) {
                SortModel<AtListModel.AtModel> sortModel = new SortModel<>();
                String name = atModel.getNickname();
                // Friends with an empty or null nickname are left out of the list entirely.
                if (!TextUtils.isEmpty(name)) {
                    // Only the first character is converted: "alice" gives "a" and then "A", while
                    // "7up" gives "7".
                    name = toPinyinInitial(name.substring(0, 1)).toUpperCase(Locale.getDefault());
                    //有一些无法转换成声母拼音的字符
                    if (!name.matches("[A-Z]")) {
                        name = "#";
                    }
                    sortModel.setSortLetters(name);
                    sortModel.setComparaObj(atModel);
                    sortModels.add(sortModel);
                    if (!sortLetters.contains(name))
                        sortLetters.add(name);
                }
            }
            // Uses SortModel's own ordering, which decides where the "#" group falls relative to
            // the letters.
            Collections.sort(sortModels);
            Collections.sort(sortLetters);
        }
    }



    /**
     * Characters up to 128 are copied unchanged. Each character above 128 becomes the first
     * character of the first string that PinyinHelper.toHanyuPinyinStringArray returns for it,
     * or is dropped when it has no pinyin.
     */
    public static String toPinyinInitial(String input) {
        String result = "";
        char[] chars = input.toCharArray();
        // Uppercase without tone marks, so the first character taken below is a plain capital
        // letter.
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            // ASCII characters such as digits pass through unchanged; fillSortedList later maps
            // any that are not letters to "#".
            if (ch > 128) { // 非ASCII字符
                try {
                    // If toHanyuPinyinStringArray throws its checked exception, the character is dropped, so
                    // the result can be shorter than the input or empty.
                    String[] values = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
                    if (values != null && values.length > 0) {
                        // For a character with several readings, only the first reading is used.
                        result += values[0].charAt(0);
                    }
                } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                    AppLogger.debugThrowable(e.getCause());
                }
            } else { // ASCII字符
                result += ch;
            }
        }
        return result;
    }

    SortAdapter.OnSortItemClickListener adapterListener = new SortAdapter.OnSortItemClickListener() {
        @Override
        public void onPositionSelected(int position) {
            // position indexes sortModels as last filled by showList, which is the list the
            // adapter shows. The stored AtModel is what goes back to the caller.
            AtListModel.AtModel atListModel = (AtListModel.AtModel) sortModels.get(position).getComparaObj();
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentkey_friend", atListModel);
            data.putExtras(bundle);
            // Every caller reads "intentkey_friend" on RESULT_OK.
            setResult(RESULT_OK, data);
            finish();
        }

    };

    SideBar.OnTouchingLetterChangedListener sideBarListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(int letterIndex, String s) {
            // 该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            // getPositionForSection returns -1 when no row starts with the touched letter, and in
            // that case the list stays where it is.
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    };
}
