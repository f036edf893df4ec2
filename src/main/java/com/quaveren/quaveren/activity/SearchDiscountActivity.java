package com.quaveren.quaveren.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.fragment.ProfitListFragment;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.util.ArrayList;

/**
 * Keyword search of the benefits (the search box of the benefits tab's header): the keyword typed
 * is searched in the current city (else the first city with benefits) by ProfitListFragment.
 */
public class SearchDiscountActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private EditText keywordInput;
    private ProfitListFragment profitListFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_discount);
        new HeaderBar(this, findViewById(R.id.header_root_view)).setup(true, getString(R.string.search), null);
        keywordInput = (EditText) findViewById(R.id.edt_search_discount);
        keywordInput.setOnEditorActionListener(this);
        profitListFragment = (ProfitListFragment) getSupportFragmentManager().findFragmentByTag("profitlist");
        KeyboardUtil.showKeyboard(keywordInput, 500L);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keywords = keywordInput.getText().toString().trim();
        // A blank keyword searches nothing.
        if (!TextUtils.isEmpty(keywords)) {
            KeyboardUtil.hideKeyboard(keywordInput);
            profitListFragment.searchWithKeywords(searchCity(), keywords);
        }
        return true;
    }

    /**
     * The current city when benefits are known there; otherwise the first city with benefits (or
     * the current city when no list is known).
     */
    private String searchCity() {
        String city = QuaverenApplication.currentCity;
        ArrayList<String> cities = CityListManager.getInstance().getCities();
        if (cities != null && !cities.isEmpty() && (TextUtils.isEmpty(city) || !cities.contains(city))) {
            city = cities.get(0);
        }
        return city == null ? "" : city;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left_menu) {
            finish();
        }
    }

    public static void intent(Context context) {
        context.startActivity(IntentUtils.createIntent(context, SearchDiscountActivity.class));
    }
}
