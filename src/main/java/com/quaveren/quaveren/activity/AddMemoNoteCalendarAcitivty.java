/*
 * Screen for creating or editing a calendar memo, with a title, content, a time and a push switch,
 * which it sends to the memo add or update endpoint. onCreate binds the views, then initViews
 * builds the date dialog and click handlers, and then restoreState picks where the data comes
 * from: saved state, a schedule item in the intent, a schedule id whose detail is fetched, or an
 * empty form. showType (1 add, 2 edit) decides whether the right header button adds or updates,
 * and whether the delete action and a date title are shown. scheduleTime is kept as a Date and
 * sent as whole seconds.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.dialog.DateSelectDialog;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.MemoScheduleDetailModel;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.widgets.SwitchView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加备忘笔记
 *
 * @api api/calendar/memo/add
 * @api api/calendar/memo/detail
 * @api api/calendar/memo/update
 */

public class AddMemoNoteCalendarAcitivty extends BaseActivity implements View.OnClickListener {
    /**
     * Bound fields are package-visible because the generated binder in this package assigns them
     * directly.
     */
    @BindView(R.id.et_memonote_title)
    EditText etMemonoteTitle;
    @BindView(R.id.tv_memonote_time)
    TextView tvMemonoteTime;
    private DateSelectDialog dateDialog;
    @BindView(R.id.sv_memonote_notice)
    SwitchView svMemonoteNotice;
    @BindView(R.id.et_memonote_content)
    EditText etMemonoteContent;
    /**
     * Stays null until fillForm runs; while it is null, validateInput refuses to save and asks for
     * a time.
     */
    Date scheduleTime;
    // 1：新增，2：修改
    private int showType = 1;
    @BindView(R.id.tv_delete_schedule)
    TextView tvDeleteSchedule;
    private Unbinder unbinder;
    private ServerRequest updateRequest;
    private ServerRequest detailRequest;
    /**
     * Null in add mode; update and delete do nothing useful without it.
     */
    private String scheduleId;

    /**
     * 新建
     *
     * @param activity
     * @param requestCode
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = IntentUtils.createIntent(activity, AddMemoNoteCalendarAcitivty.class, null);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The name ToDoListAdapter uses. */
    public static void start(Context context, ScheduleListModel.ScheduleItemInfo itemInfo) { startWithSchedule(context, itemInfo); }

    /**
     * @param context
     * @param itemInfo 编辑日程
     */
    public static void startWithSchedule(Context context, ScheduleListModel.ScheduleItemInfo itemInfo) {
        // The item is read back with getSerializableExtra under the same key in restoreState,
        // which switches the screen to edit mode.
        Intent intent = IntentUtils.createIntent(context, AddMemoNoteCalendarAcitivty.class, null);
        intent.putExtra("intentkey_scheduleItem", itemInfo);
        context.startActivity(intent);
    }

    public static void startWithScheduleId(Context context, String scheduleId) {
        Intent intent = IntentUtils.createIntent(context, AddMemoNoteCalendarAcitivty.class, null);
        intent.putExtra("intentkey_scheduleid", scheduleId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views, then cancels any detail or save request still pending.
        unbinder.unbind();
        ServerRequest.cancel(detailRequest);
        ServerRequest.cancel(updateRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmemonote_calendar);
        unbinder = ButterKnife.bind(this);
        // initViews must run before restoreState, because fillForm calls dateDialog, which
        // initViews creates.
        initViews();
        restoreState(savedInstanceState);
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // Saved state wins over intent extras, so a recreated screen keeps the user's edits. The
        // saved bundle holds no push flag, so the switch is opened.
        if (savedInstanceState != null && savedInstanceState.containsKey("intentkey_saveinstance")) {
            Bundle bundle=savedInstanceState.getBundle("intentkey_saveinstance");
            String title = bundle.getString("intentkey_title");
            String content = bundle.getString("intentkey_content");
            showType = bundle.getInt("intentkey_show_type");
            Date date = (Date) bundle.getSerializable("intentkey_date");
            scheduleId = bundle.getString("intentkey_scheduleid");
            fillForm(title, content, true, date);
        } else if (getIntent().hasExtra("intentkey_scheduleItem")) {
            showType = 2;
            ScheduleListModel.ScheduleItemInfo itemInfo = (ScheduleListModel.ScheduleItemInfo) getIntent().getSerializableExtra("intentkey_scheduleItem");
            String title = itemInfo.getName();
            String content = itemInfo.getContent();
            // The item timestamp is in seconds. For example, "1500000000" becomes 1500000000000
            // ms.
            Date date = new Date(NumberParser.parseLong(itemInfo.getTimestamp()) * 1000L);
            boolean ispush = itemInfo.isPush();
            scheduleId = itemInfo.getId();
            fillForm(title, content, ispush, date);
        } else if (getIntent().hasExtra("intentkey_scheduleid")) {
            scheduleId = getIntent().getStringExtra("intentkey_scheduleid");
            showType = 2;
            // The form is not filled here; the fetched detail is handled by MemoDetailCallback.
            loadDetail();
        } else {
            fillForm("", "", true, null);
        }
    }

    final void fillForm(String title, String content, boolean ispush, Date date) {
        AppUtils.setText(etMemonoteTitle, title);
        AppUtils.setText(etMemonoteContent, content);
        svMemonoteNotice.setOpened(ispush);
        if (date == null) {
            scheduleTime = new Date();
        } else {
            scheduleTime = date;
        }
        dateDialog.setDate(new Date());
        // Formats the time as year, month, day, hour and minute, for example "2024年03月05日 09:30"
        // for that moment.
        tvMemonoteTime.setText(DateUtil.getDateFormat("yyyy年MM月dd日 HH:mm").format(scheduleTime));
        // In edit mode the header title is replaced by the memo's date, overriding the "添加备忘笔记"
        // title set in initViews.
        if (showType == 2) {
            tvDeleteSchedule.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_title)).setText(DateUtil.getDateFormat("yyyy年MM月dd日").format(scheduleTime));
        }
    }

    //api/calendar/memo/detail
    // 获取备忘录详情
    private void loadDetail() {
        // With an empty id no request is sent, and the form stays unfilled.
        if (!TextUtils.isEmpty(scheduleId)) {
            // Cancels the previous detail request so that only one is pending.
            ServerRequest.cancel(detailRequest);
            Map<String, String> params = new HashMap<>();
            params.put("plan_id", scheduleId);
            detailRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/memo/detail"), new MemoScheduleDetailModel(), params);
            detailRequest.setCallback(new MemoDetailCallback(this));
            detailRequest.execute();
        }
    }

    private void initViews() {
        findViewById(R.id.linear_left_menu_container).setOnClickListener(this);
        findViewById(R.id.linear_right_menu_container).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加备忘笔记");
        tvMemonoteTime.setOnClickListener(this);
        dateDialog = new DateSelectDialog(this);
        dateDialog.setOnDateSelectedListener(new MemoDateSelectListener(this));
        tvDeleteSchedule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_schedule:
                //delete schedule
                deleteSchedule();
                break;
            case R.id.tv_memonote_time:
                dateDialog.show();
                break;
            case R.id.linear_left_menu_container:
                finish();
                break;
            case R.id.linear_right_menu_container:
                // The right header button saves: it updates when editing and adds otherwise.
                if (showType == 2) {
                    updateMemo();
                } else {
                    addMemo();
                }
                break;
        }
    }

    /**
     * Sends the delete without waiting for its outcome, posts a change event carrying an item that
     * has only the id, returns to MainActivity and closes. With no id (add mode) nothing happens.
     */
    private void deleteSchedule() {
        if (!TextUtils.isEmpty(scheduleId)) {
            EventUploader.deleteSchedule(null, scheduleId);
            ScheduleListModel.ScheduleItemInfo itemInfo = new ScheduleListModel.ScheduleItemInfo();
            itemInfo.setId(scheduleId);
            EventBus.getDefault().post(new ApiEvents.ScheduleChangedEvent(itemInfo));
            MainActivity.launch(this);
            finish();
        }
    }

    private void updateMemo() {
        if (validateInput()) {
            String title = etMemonoteTitle.getText().toString();
            String content = etMemonoteContent.getText().toString();
            boolean ispush = svMemonoteNotice.isOpened();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.show("标题不能为空");
            } else if (TextUtils.isEmpty(scheduleId)) {
                ToastUtil.show("日程信息有误");
            } else {
                // api/calendar/memo/update
                ServerRequest.cancel(updateRequest);
                Map<String, String> params = new HashMap<>();
                params.put("id", scheduleId);
                params.put("title", title);
                // Empty content is left out of the request rather than sent as an empty value.
                if (!TextUtils.isEmpty(content)) {
                    params.put("content", content);
                }
                // Milliseconds are divided down to whole seconds, so 1500000000123 ms is sent as
                // "1500000000".
                params.put("start_time", (scheduleTime.getTime() / 1000) + "");
                params.put("is_push", ispush ? "1" : "0");
                updateRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/memo/update"), new BaseModel(), params);
                updateRequest.setCallback(new MemoUpdateCallback(this));
                updateRequest.execute();
            }
        }
    }

    /**
     * Same parameters as updateMemo, minus the id, sent to the add endpoint with MemoAddCallback.
     */
    private void addMemo() {
        if (validateInput()) {
            String title = etMemonoteTitle.getText().toString();
            String content = etMemonoteContent.getText().toString();
            boolean ispush = svMemonoteNotice.isOpened();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.show("标题不能为空");
            } else {
                // api/calendar/memo/add
                ServerRequest.cancel(updateRequest);
                Map<String, String> params = new HashMap<>();
                params.put("title", title);
                if (!TextUtils.isEmpty(content)) {
                    params.put("content", content);
                }
                params.put("start_time", (scheduleTime.getTime() / 1000) + "");
                params.put("is_push", ispush ? "1" : "0");
                updateRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/memo/add"), new BaseModel(), params);
                updateRequest.setCallback(new MemoAddCallback(this));
                updateRequest.execute();
            }
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. An empty title is reported before
     * a missing time, and a 51-character title fails the 50 limit. Lengths are String.length,
     * which counts UTF-16 units.
     */
    private boolean validateInput() {
        boolean ischeckOk = false;
        String title = etMemonoteTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("标题不能为空");
        } else if (scheduleTime == null) {
            ToastUtil.show("请选择时间");
        } else if (title.length() > 50) {
            ToastUtil.show("标题不能大于50字");
        } else if (etMemonoteContent.getText().toString().length() > 10000) {
            ToastUtil.show("备注内容不能超过10000字");
        } else {
            ischeckOk = true;
        }
        return ischeckOk;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All fields go in one nested bundle under "intentkey_saveinstance", the key restoreState
        // checks first. scheduleTime may be null here.
        Bundle bundle=new Bundle();
        bundle.putString("intentkey_title", etMemonoteTitle.getText().toString());
        bundle.putString("intentkey_content", etMemonoteContent.getText().toString());
        bundle.putInt("intentkey_show_type", showType);
        bundle.putString("intentkey_scheduleid", scheduleId);
        bundle.putSerializable("intentkey_date", scheduleTime);
        outState.putBundle("intentkey_saveinstance",bundle);
        super.onSaveInstanceState(outState);
    }

}
