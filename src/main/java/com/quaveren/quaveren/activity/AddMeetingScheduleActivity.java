/*
 * Screen for creating or editing a meeting schedule entry. The static starters open it with no
 * extra (create), with a serialized schedule item, or with only a schedule id (both edit).
 * onCreate binds the views and wires up the clicks and the date dialog. restoreState then fills
 * the form, directly through fillForm or, when only an id is known, once the detail request
 * returns through MeetingDetailCallback. The save button sends an update or an add request
 * depending on showType, and each path validates first. onSaveInstanceState writes the nested
 * bundle that restoreState reads back, and onDestroy unbinds and cancels the requests.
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
import com.quaveren.quaveren.model.MeetingScheduleDetailModel;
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

public class AddMeetingScheduleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by both the add and the update request, and cancelled before either starts, so at
     * most one save request is held here.
     */
    private ServerRequest addRequest;
    private ServerRequest detailRequest;
    private Unbinder binder;

    @BindView(R.id.et_meeting_title)
    EditText etMeetingTitle;
    @BindView(R.id.et_meeting_address)
    EditText etMeetingAddress;
    @BindView(R.id.tv_meeting_time)
    TextView tvMeetingTime;
    @BindView(R.id.sv_meeting_notice)
    SwitchView svMeetingNotice;
    @BindView(R.id.et_meeting_content)
    EditText etMeetingContent;
    @BindView(R.id.tv_delete_schedule)
    TextView tvDeleteSchedule;

    /**
     * The form's chosen start time, sent to the server in seconds. It stays null until fillForm
     * runs, which validateInput and onSaveInstanceState both have to tolerate.
     */
    Date meetingTime;
    private int showType = 1;//1-新建,2-编辑
    private DateSelectDialog timeDialog;
    private String scheduleId;

    /**
     * 添加会议提醒
     *
     * @param context
     */
    public static void startForResult(Activity context, int requestId) {
        // The intent carries no extras, so restoreState falls through to a blank create-mode form.
        Intent intent = IntentUtils.createIntent(context, AddMeetingScheduleActivity.class, null);
        context.startActivityForResult(intent, requestId);
    }

    /** The name ToDoListAdapter uses. */
    public static void start(Context context, ScheduleListModel.ScheduleItemInfo info) { startWithScheduleItem(context, info); }

    /**
     * 编辑会议提醒
     *
     * @param context
     * @param info
     */
    public static void startWithScheduleItem(Context context, ScheduleListModel.ScheduleItemInfo info) {
        Intent intent = IntentUtils.createIntent(context, AddMeetingScheduleActivity.class, null);
        intent.putExtra("intentkey_scheduleItem", info);
        context.startActivity(intent);
    }

    public static void startWithScheduleId(Context context, String scheduleId) {
        Intent intent = IntentUtils.createIntent(context, AddMeetingScheduleActivity.class, null);
        intent.putExtra("intentkey_scheduleid", scheduleId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the view fields to null. After this, only the cancelled requests could
        // still touch the screen.
        binder.unbind();
        ServerRequest.cancel(detailRequest);
        ServerRequest.cancel(addRequest);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meetingschedule);
        // Binding must come before initViews, which uses tvMeetingTime and tvDeleteSchedule.
        binder = ButterKnife.bind(this);
        // initViews sets the default title first, so that fillForm in edit mode can replace it
        // with the meeting date.
        initViews();
        restoreState(savedInstanceState);
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so text typed before a recreation is kept;
        // only in edit mode with no saved date is the detail requested from the server again.
        if (savedInstanceState != null && savedInstanceState.containsKey("intentkey_saveinstance")) {
            Bundle bundle = savedInstanceState.getBundle("intentkey_saveinstance");
            String title = bundle.getString("intentkey_title");
            String address = bundle.getString("intentkey_address");
            String content = bundle.getString("intentkey_content");
            showType = bundle.getInt("intentkey_show_type");
            Date date = (Date) bundle.getSerializable("intentkey_date");
            scheduleId = bundle.getString("intentkey_scheduleid");
            // Defaults to true, the same reminder setting a blank new form gets.
            boolean isPush = bundle.getBoolean("intentkey_ispush", true);
            // No date in edit mode means the detail had not arrived yet, so it is requested again.
            if (date == null && showType == 2) {
                loadDetail();
            } else {
                fillForm(title, address, content, isPush, date);
            }
        } else if (getIntent().hasExtra("intentkey_scheduleItem")) {
            showType = 2;
            ScheduleListModel.ScheduleItemInfo info = (ScheduleListModel.ScheduleItemInfo) getIntent().getSerializableExtra("intentkey_scheduleItem");
            String title = info.getName();
            String address = info.getAddress();
            String content = info.getContent();
            // The item's timestamp is in seconds, so it is scaled to milliseconds. For example,
            // "1700000000" becomes 1700000000000L.
            Date date = new Date(NumberParser.parseLong(info.getTimestamp()) * 1000L);
            boolean isPush = info.isPush();
            scheduleId = info.getId();
            fillForm(title, address, content, isPush, date);
        } else if (getIntent().hasExtra("intentkey_scheduleid")) {
            scheduleId = getIntent().getStringExtra("intentkey_scheduleid");
            showType = 2;
            loadDetail();
        } else {
            // The null date makes fillForm use the current time.
            fillForm("", "", "", true, null);
        }
    }

    /**
     * 根据传入的详情数据填充表单
     *
     * @param title    标题
     * @param address  地址
     * @param content  详情
     * @param isPush   是否提醒
     * @param timeDate 日期
     */
    final void fillForm(String title, String address, String content, boolean isPush, Date timeDate) {
        AppUtils.setEditText(etMeetingTitle, title);
        AppUtils.setEditText(etMeetingAddress, address);
        AppUtils.setEditText(etMeetingContent, content);
        svMeetingNotice.setOpened(isPush);
        // A null date means the current time is used, so meetingTime is non-null after any
        // fillForm call.
        if (timeDate == null) {
            meetingTime = new Date();
        } else {
            meetingTime = timeDate;
        }
        // Produces text such as "2024年03月05日 14:30" for the time field, and the edit-mode title
        // uses the date part only.
        String timeFormat = DateUtil.getFormat("yyyy年MM月dd日 HH:mm").format(meetingTime);
        tvMeetingTime.setText(timeFormat);
        // Only edit mode has a stored entry, so only then is the delete button shown and the
        // header set to the meeting date.
        if (showType == 2) {
            tvDeleteSchedule.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(DateUtil.getFormat("yyyy年MM月dd日").format(meetingTime));
        }
    }

    /**
     * 加载日程详情
     */
    private void loadDetail() {
        // With no id no request is made, and the form stays empty until the user leaves.
        if (!TextUtils.isEmpty(scheduleId)) {
            // Any earlier detail request is dropped first, so a repeated load does not leave two
            // responses racing to fill the form.
            ServerRequest.cancel(detailRequest);
            Map<String, String> params = new HashMap<>();
            params.put("plan_id", scheduleId);
            detailRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/memorandum/detail"), new MeetingScheduleDetailModel(), params);
            detailRequest.setListener(new MeetingDetailCallback(this));
            detailRequest.start();
        }
    }


    private void initViews() {
        findViewById(R.id.linear_left_menu_container).setOnClickListener(this);
        findViewById(R.id.linear_right_menu_container).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加会议计划");
        tvMeetingTime.setOnClickListener(this);
        timeDialog = new DateSelectDialog(this);
        timeDialog.setCallback(new TimePickedCallback(this));
        tvDeleteSchedule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_schedule:
                deleteSchedule();
                break;
            case R.id.tv_meeting_time:
                timeDialog.show();
                break;
            case R.id.linear_left_menu_container:
                finish();
                break;
            // The right header button is the save action. showType decides whether the existing
            // entry is updated or a new one is added.
            case R.id.linear_right_menu_container:
                if (showType == 2) {
                    saveChanges();
                } else {
                    createSchedule();
                }
                break;
        }
    }

    private void deleteSchedule() {
        // Without an id there is nothing on the server to delete, and the click does nothing.
        if (!TextUtils.isEmpty(scheduleId)) {
            // The deletion is sent with no listener, so the screen does not wait for it to finish
            // before moving on.
            EventUploader.deleteSchedule(null, scheduleId);
            // The posted item carries only the id, which is enough for subscribers to find the
            // removed entry.
            ScheduleListModel.ScheduleItemInfo item = new ScheduleListModel.ScheduleItemInfo();
            item.setId(scheduleId);
            EventBus.getDefault().post(new ApiEvents.ScheduleChangedEvent(item));
            MainActivity.launch(this);
            finish();
        }
    }

    private void saveChanges() {
        // Validation runs before the id check. In edit mode a bad field is therefore reported
        // ahead of a missing id.
        if (!validateInput())
            return;
        String title = etMeetingTitle.getText().toString();
        String address = etMeetingAddress.getText().toString();
        String content = etMeetingContent.getText().toString();
        boolean isPush = svMeetingNotice.isOpened();
        if (TextUtils.isEmpty(scheduleId)) {
            ToastUtil.show("日程信息有误");
            return;
        }
        ServerRequest.cancel(addRequest);
        Map<String, String> params = new HashMap<>();
        params.put("id", scheduleId);
        params.put("title", title);
        params.put("address", address);
        if (!TextUtils.isEmpty(content))
            params.put("content", content);
        // The time is sent in whole seconds, with the milliseconds dropped. For example,
        // 1700000000123 becomes "1700000000".
        params.put("start_time", meetingTime.getTime() / 1000 + "");
        // The reminder switch is encoded as "1" when open and "0" when closed.
        params.put("is_push", isPush ? "1" : "0");
        addRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/memorandum/update"), new BaseModel(), params);
        addRequest.setListener(new UpdateCallback(this));
        addRequest.start();
    }

    private void createSchedule() {
        if (!validateInput())
            return;
        String title = etMeetingTitle.getText().toString();
        String address = etMeetingAddress.getText().toString();
        String content = etMeetingContent.getText().toString();
        boolean isPush = svMeetingNotice.isOpened();
        // Cancelling first means a quick second tap replaces the pending add request instead of
        // sending a duplicate.
        ServerRequest.cancel(addRequest);
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("address", address);
        if (!TextUtils.isEmpty(content))
            params.put("content", content);
        params.put("start_time", meetingTime.getTime() / 1000 + "");
        params.put("is_push", isPush ? "1" : "0");
        addRequest = new ServerRequest(this, ApiUrls.getUrl("/api/calendar/memorandum/add"), new BaseModel(), params);
        addRequest.setListener(new AddCallback(this));
        addRequest.start();
    }

    /**
     * Checks run in a fixed order: empty title, missing time, empty address, then the length
     * limits. Only the first failure is shown. Lengths count chars, so a 50-character title passes
     * and 51 fails. The note is optional and only capped.
     */
    private boolean validateInput() {
        String title = etMeetingTitle.getText().toString();
        String address = etMeetingAddress.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("标题不能为空");
            return false;
        }
        if (meetingTime == null) {
            ToastUtil.show("请选择时间");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("地点不能为空");
            return false;
        }
        if (title.length() > 50) {
            ToastUtil.show("标题不能大于50字");
            return false;
        }
        if (address.length() > 50) {
            ToastUtil.show("地点不能大于50字");
            return false;
        }
        if (etMeetingContent.getText().toString().length() > 10000) {
            ToastUtil.show("备注内容不能超过10000字");
            return false;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Everything goes under one nested key, which restoreState checks for before it looks at
        // the intent.
        Bundle bundle = new Bundle();
        bundle.putString("intentkey_title", etMeetingTitle.getText().toString());
        bundle.putString("intentkey_address", etMeetingAddress.getText().toString());
        bundle.putString("intentkey_content", etMeetingContent.getText().toString());
        bundle.putInt("intentkey_show_type", showType);
        bundle.putString("intentkey_scheduleid", scheduleId);
        // meetingTime is still null in edit mode while the detail has not arrived. On restore,
        // that null triggers a fresh detail request.
        bundle.putSerializable("intentkey_date", meetingTime);
        bundle.putBoolean("intentkey_ispush", svMeetingNotice.isOpened());
        outState.putBundle("intentkey_saveinstance", bundle);
        super.onSaveInstanceState(outState);
    }
}
