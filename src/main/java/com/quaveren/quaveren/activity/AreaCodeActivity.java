/*
 * Lets the user pick a country dialling code from a list grouped by the first pinyin letter of
 * each Chinese country name. loadCountryCodes reads the asset JSON, tags each entry with the
 * pinyin of its first character, sorts the entries, and puts mainland China first under "#". It
 * then flattens everything into one list in which a FirstAbBean header comes before each new
 * letter group, and gives that list to CodeAdapter for the pinned-section list and side letter
 * bar. Tapping a country returns it as the activity result and closes the screen.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.CodeAdapter;
import com.quaveren.quaveren.model.CountryCodeBean;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.PinnedSectionListView;
import com.quaveren.quaveren.widgets.SideBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 区号选择
 */
public class AreaCodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    PinnedSectionListView listView;
    SideBar sideBar;
    CodeAdapter adapter;
    private SideBar.OnTouchingLetterChangedListener letterListener = new AreaCodeLetterListener(this);

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = IntentUtils.createIntent(activity, AreaCodeActivity.class, null);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_code_select);
        initViews();
        loadCountryCodes();
    }

    private void initViews() {
        HeaderBar header = new HeaderBar(this, findViewById(R.id.header_root_view));
        header.setup(true, "选择国家", null);

        listView = (PinnedSectionListView) findViewById(R.id.lv_countycode);
        sideBar = (SideBar) findViewById(R.id.sidrbar_contact);
        sideBar.setOnTouchingLetterChangedListener(letterListener);
        listView.setOnItemClickListener(this);
    }

    private void loadCountryCodes() {
        ArrayList<CountryCodeBean> onSaleCityModels = JSONArray.parseObject(DeviceInfo.readAssetText("countryCode.json"), new CountryCodeListType(this));
        int size = onSaleCityModels.size();
        for (int i = 0; i < size; i++) {
            CountryCodeBean bean = onSaleCityModels.get(i);
            // Only the first character is converted, so entries group by that one letter. A name
            // must not be empty, or substring throws.
            String pinyin = PhoneContactActivity.toPinyin(bean.getCountryNameCn().substring(0, 1));
            bean.setCountryNamePinyin(pinyin);
        }
        // Sorting happens before China is inserted, so China stays at position 0 whatever the
        // comparator does.
        Collections.sort(onSaleCityModels, new CountryCodeComparator(this));
        //add China
        String index = "";
        CountryCodeBean chinaCode = new CountryCodeBean();
        chinaCode.setCountryNamePinyin("#");
        chinaCode.setCountryNameCn("中国大陆");
        chinaCode.setCountryCode("86");
        onSaleCityModels.add(0, chinaCode);
        ArrayList<Object> arrayList = new ArrayList<>();
        size = onSaleCityModels.size();
        for (int i = 0; i < size; i++) {
            CountryCodeBean bean = onSaleCityModels.get(i);
            // Taken from the first pinyin character, so China's "#" gives the first header.
            String pinyinIndex = bean.getCountryNamePinyin().substring(0, 1);
            if (!index.equals(pinyinIndex)) {
                CountryCodeBean.FirstAbBean firstAbBean = new CountryCodeBean.FirstAbBean();
                // The stored index is the country's position in onSaleCityModels, not in
                // arrayList, which also holds headers. With countries "#", "A", "A", "B", the "B"
                // header gets 3, but it sits at arrayList position 5.
                firstAbBean.setIndex(i);
                index = pinyinIndex;
                firstAbBean.setFirstAb(index);
                arrayList.add(firstAbBean);
                // Hides the divider on the last country before a new group. Because i - 1 > 0
                // needs i of at least 2, the entry at position 0 keeps its divider.
                if (i - 1 > 0) {
                    onSaleCityModels.get(i - 1).setShowDivider(false);
                }
            }
            arrayList.add(bean);
        }
        adapter = new CodeAdapter(this);
        adapter.addItems(arrayList);
        listView.setAdapter(adapter);
        sideBar.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        // Header rows are FirstAbBean objects, so tapping them does nothing.
        if (object instanceof CountryCodeBean) {
            Intent data = new Intent();
            data.putExtra("intentkey_result_areacode", (CountryCodeBean) object);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled. It closes without setResult, so the caller
        // gets the default RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }
}
