package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaveren.quaveren.dialog.MealChooseDialog;
import com.quaveren.quaveren.model.BenefitsItemModel;
import com.quaveren.quaveren.util.IntentUtils;

import java.util.Date;

/**
 * Reserving a benefit: party size, day (within the benefit's dates) and time, picked in
 * MealChooseDialog. The choice, with the meal plan when one was picked before, goes back to the
 * caller as the result; closing the dialog without confirming cancels.
 */
public class MealDateChooseActivity extends BaseActivity implements MealChooseDialog.MealChooseListener,
        DialogInterface.OnDismissListener {

    public static final String RESULT_PEOPLE = "resultintent_people";
    public static final String RESULT_TIME = "resultintent_time";
    public static final String RESULT_PLAN = "resultintent_plan";

    private BenefitsItemModel.Plan plan;
    private MealChooseDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BenefitsItemModel benefitItem = (BenefitsItemModel) getIntent().getSerializableExtra("benefitItem");
        plan = (BenefitsItemModel.Plan) getIntent().getSerializableExtra("plan");

        dialog = new MealChooseDialog(this, benefitItem, this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onChosen(String peopleNum, Date time) {
        Intent data = new Intent();
        data.putExtra(RESULT_PEOPLE, peopleNum);
        data.putExtra(RESULT_TIME, time);
        data.putExtra(RESULT_PLAN, plan);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * plan may be null (a benefit reserved by date only).
     */
    public static void start(Activity activity, BenefitsItemModel item, BenefitsItemModel.Plan plan, int requestCode) {
        Intent intent = IntentUtils.createIntent(activity, MealDateChooseActivity.class);
        intent.putExtra("benefitItem", item);
        intent.putExtra("plan", plan);
        activity.startActivityForResult(intent, requestCode);
    }
}
