/*
 * Lists benefits for one city in a ProfitListFragment, with a city picker in the header. onCreate
 * works out the starting city from the intent and the CityListManager list, builds the header, and
 * then asks the fragment to search. Picks made in the CityPickerDialog come back through
 * updateCity, which searches again only when the city changed. When the screen is opened through
 * startFromList, no picker is built and the search runs with an empty city.
 */
package com.quaveren.quaveren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CityListManager;
import com.quaveren.quaveren.dialog.CityPickerDialog;
import com.quaveren.quaveren.fragment.ProfitListFragment;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

import java.util.ArrayList;

public class CityProfitListActivity extends BaseActivity implements View.OnClickListener {
    CityPickerDialog cityDialog;
    Button cityButton;
    ProfitListFragment profitListFragment;

    private ArrayList<String> cities;
    String titleText;
    String city;

    /**
     * Placeholder text at the end of the button label, drawn as an arrow by an ImageSpan.
     */
    private final String arrowMarker = "[arrow]";
    /**
     * 1 means the screen was opened through startFromList; any other value shows the city picker.
     */
    int source = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_profit_list);

        source = getIntent().getIntExtra("from", source);
        titleText = getIntent().getStringExtra("title");
        city = getIntent().getStringExtra("city");

        cities = CityListManager.getInstance().getCities();
        // A missing city becomes the empty string, so the equals checks below and in updateCity
        // always have a string to compare.
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        boolean contained = false;
        if (cities != null && cities.size() > 0) {
            for (String _city : cities) {
                if (_city.equals(city)) {
                    contained = true;
                    break;
                }
            }
            // A city that is not in the list is replaced by the first listed city. With an empty
            // or missing list, the intent's city is kept.
            if (!contained) {
                city = cities.get(0);
            }
        }

        // Coming from the list overrides any city, so the search receives an empty city.
        if (source == 1) {
            city = "";
        }
        // initHeader also looks up the fragment, so it must run before searchByCity.
        initHeader();
        profitListFragment.searchByCity(city);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
            case R.id.header_right_menu:
                showDropDown();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open popup here keeps its window from outliving the activity.
        if (cityDialog != null && cityDialog.isShowing()) {
            cityDialog.dismiss();
            cityDialog = null;
        }
        super.onDestroy();
    }

    private void initHeader() {
        HeaderBar header = new HeaderBar(this, findViewById(R.id.header_root_view));
        if (source != 1) {
            header.setup(true, TextUtils.isEmpty(titleText) ? getString(R.string.choiceness_profits)
                    : titleText, "");
            cityButton = (Button) findViewById(R.id.header_right_menu);
            String text = city + arrowMarker;
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ImageSpan span = new ImageSpan(this, R.drawable.down_arrow);
            // The span covers exactly the marker: "Paris" gives the text "Paris[arrow]", and the
            // image replaces characters 5 to 12.
            builder.setSpan(span, text.indexOf(arrowMarker), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cityButton.setText(builder);

            createCityDialog();
        }else{
            // On this branch cityButton and cityDialog are never created.
            header.setup(true, TextUtils.isEmpty(titleText) ? getString(R.string.choiceness_profits)
                    : titleText, null);
        }

        // The fragment is taken from the layout by its tag, not created here.
        profitListFragment = (ProfitListFragment) getSupportFragmentManager().findFragmentByTag("profitlist");
    }

    private void createCityDialog() {
        cityDialog = new CityPickerDialog.CityPickerBuilder()
                .setCities(cities).setSelectedCity(city)
                .setOnCityPickListener(new CityPickListener(this))
                .build(this);
        cityDialog.setOnDismissListener(new CityPickDismissListener(this));
    }

    private void showDropDown() {
        String text = city + arrowMarker;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The up arrow marks the open dropdown; updateCity switches it back to the down arrow.
        ImageSpan span = new ImageSpan(this, R.drawable.up_arrow);
        builder.setSpan(span, text.indexOf(arrowMarker), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cityButton.setText(builder);
        cityDialog.showAsDropDown(cityButton, cityButton.getLeft(), 0);
    }

    final void updateCity(String city) {
        //change right lable arrow to direct down
        String text = city + arrowMarker;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(this, R.drawable.down_arrow);
        builder.setSpan(span, text.indexOf(arrowMarker), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cityButton.setText(builder);

        // Picking the current city again only resets the arrow and does not search again.
        if (!this.city.equals(city)) {
            this.city = city;
            profitListFragment.searchByCity(this.city);
        }
    }

    public static void start(Context context, String city, String title) {
        Intent intent = IntentUtils.createIntent(context, CityProfitListActivity.class);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("city", city);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void startFromList(Context context, String city, String title) {
        Intent intent = IntentUtils.createIntent(context, CityProfitListActivity.class);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("city", city);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        // This extra sends onCreate down the list path.
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }
}
