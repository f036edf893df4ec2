package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.MealTimeChoosenAdapter;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.widgets.HeaderBar;

/**
 * Reserving a meal-time benefit (ProfitDetailActivity, type 1): the benefit's meal plans (name,
 * description, price); the plan tapped goes on to MealDateChooseActivity for the party size, day
 * and time, and that choice is handed back to whoever started this screen.
 */
public class MealTimeChoosenActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private BenefitsItemModel benefitItem;
    private MealTimeChoosenAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_time_choosen);
        benefitItem = (BenefitsItemModel) getIntent().getSerializableExtra("benefitItem");

        new HeaderBar(this, findViewById(R.id.header_root_view)).setup(true, benefitItem.getShopName(), null);
        ListView listView = (ListView) findViewById(R.id.lv_meal_time);
        adapter = new MealTimeChoosenAdapter(this);
        adapter.addPlans(benefitItem.getPlans());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MealDateChooseActivity.start(this, benefitItem, adapter.getPlan(position), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left_menu) {
            finish();
        }
    }

    public static void start(Activity activity, BenefitsItemModel item, int requestCode) {
        Intent intent = IntentUtils.createIntent(activity, MealTimeChoosenActivity.class);
        intent.putExtra("benefitItem", item);
        activity.startActivityForResult(intent, requestCode);
    }
}
