/*
 * Shows the user's calendar schedules, paged from /api/user/calendar/list, with a search header,
 * an add button and a prompt to sync the local calendar. Logged-out users never reach the server:
 * onActivityCreated and reload fall through to updateEmptyTip, which fills the list from local
 * schedules. For logged-in users, loadData pages by the adapter's next-day timestamp, and
 * onModelLoaded either shows the page or ends paging. Schedule events trigger a refresh unless one
 * is already in progress. Paging stays off after an empty page until reload turns it back on.
 */
package com.quaveren.quaveren.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddCalendarEntranceActivity;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.adapter.ToDoListAdapter;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.api.PermissionManager;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.config.AppSettings;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.dialog.DialogQueue;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.service.CalendarEventSynchronizationIntentService;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.IModel;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ScheduleTabFragment extends AbsVerticalListFragment implements View.OnClickListener, FragmentSwitcherActivity.TabLifecycleListener {

    ToDoListAdapter todoAdapter;
    @BindView(R.id.pulllayout)
    PullLayout pullLayout;
    @BindView(R.id.listview)
    PullableListView listView;
    @BindView(R.id.view_no_schedule_tip)
    View noScheduleTipView;

    ServerRequest request;
    /**
     * Cleared by an empty page or a logged-out start; only reload sets it again.
     */
    private boolean canLoadMore = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_schedule_controller, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        if (!UserManager.isLoggedIn()) {
            updateEmptyTip();
            // Logged out: no request is made, local schedules or the tip are shown, and paging is
            // stopped.
            canLoadMore = false;
        } else {
            pullLayout.autoRefresh();
            promptSyncCalendar();
        }
    }

    /**
     * 提示是否同步日历
     */
    private void promptSyncCalendar() {
        if (AppSettings.shouldPromptCalendarSync()) {
            CustomDialog d = CustomDialog.create(activity, getString(R.string.is_synchronize_local_calendar_events), getString(R.string.sure), getString(R.string.cancle), new SyncCalendarConfirmListener(this), new SyncCalendarCancelListener(this));
            DialogQueue.getInstance().show(d);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {

        ServerRequest.cancel(request);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right_menu:
            case R.id.btn_add_schedule_item:
                openAddSchedule();
                break;
        }
    }

    @Override
    protected void loadData(Object start) {

        // A null start loads from the beginning. Any other start only signals a next page, and the
        // adapter's next-day timestamp is sent as start_time instead of the item.
        requestSchedules(start == null ? null : todoAdapter.getNextDayTimestamp());
    }

    @Override
    protected void onModelLoaded(IModel model) {

        if (model != null) {
            final HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> items =
                    ((ScheduleListModel) model).getFinalModelResult();
            if (items == null || items.isEmpty()) {
                // An empty page ends paging and disables pull-up until reload turns both back on.
                canLoadMore = false;
                pullLayout.setPullUpable(false);
                // On a refresh, an empty result also clears the old rows, so updateEmptyTip then
                // sees zero rows.
                if (refreshing) {
                    todoAdapter.clear();
                    todoAdapter.notifyDataSetChanged();
                }
                updateEmptyTip();
            } else {
                showSchedules(items);
            }
        }
    }

    @Override
    protected boolean hasMore() {

        return canLoadMore;
    }

    @Override
    protected boolean isRequesting() {

        return request != null && request.isRunning();
    }

    @Override
    public void reload() {

        if (!UserManager.isLoggedIn()) {
            // Logged out: the pull-to-refresh is finished at once and local data is shown, with no
            // request.
            pullLayout.refreshFinish(0);
            updateEmptyTip();
        } else if (pullLayout != null) {
            // Paging is re-enabled before the base refresh, so the new first page can be followed
            // by more pages.
            canLoadMore = true;
            pullLayout.setPullUpable(true);
            super.reload();
        }
    }

    @Override
    public void onTabSelected() {
        // 使用基类持有的刷新布局
        super.pullLayout.autoRefresh();
    }

    @Override
    public void onTabReselected() {

    }

    @Override
    public void onTabHidden() {

    }

    private void initViews() {

        final HeaderBar headerBar = new HeaderBar(activity, getView().findViewById(R.id.header_root_view));
        headerBar.setup(false, getString(R.string.my_schedule), R.drawable.btn_addto_gold_selector);
        getView().findViewById(R.id.header_right_menu).setOnClickListener(this);
        todoAdapter = new ToDoListAdapter(activity);
        setupList(pullLayout, listView, todoAdapter);
        final View header = LayoutInflater.from(activity).inflate(R.layout.view_seach_schedule_header, listView, false);
        header.setOnClickListener(new SearchHeaderClickListener(this));
        listView.addHeaderView(header);
        noScheduleTipView.setVisibility(View.GONE);
        noScheduleTipView.setOnClickListener(this);
        getView().findViewById(R.id.btn_add_schedule_item).setOnClickListener(this);
    }

    final void syncCalendar() {
        // The sync service starts only when both calendar permissions are held; otherwise they are
        // requested, and the callback classes handle the granted and denied outcomes.
        String[] perm = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (PermissionManager.hasPermissions(activity, perm)) {
            activity.startService(new Intent(QuaverenApplication.getInstance(), CalendarEventSynchronizationIntentService.class));
        } else {
            PermissionManager.getInstance().request(new CalendarPermissionGrantedCallback(this), new CalendarPermissionDeniedCallback(this), perm);

        }
    }

    private void requestSchedules(String start) {

        // The previous request is cancelled, so each new load replaces it instead of running
        // beside it.
        ServerRequest.cancel(request);
        final HashMap<String, String> params = new HashMap<>();
        // The device's time zone id and a page size of 40 are sent on every page; start_time is
        // sent only for pages after the first.
        params.put("timezone", TimeZone.getDefault().getID());
        params.put("pagesize", "40");
        if (!TextUtils.isEmpty(start)) {
            params.put("start_time", start);
        }
        final String apiPath = "/api/user/calendar/list";
        request = new ServerRequest(ApiUrls.buildUrl(apiPath), new ScheduleListModel(), params);
        request.setCallback(requestCallback);
        request.execute();
    }

    private void openAddSchedule() {
        if (!UserManager.isLoggedIn()) {
            LoginRegistEnteranceActivity.start(activity);
        } else {
            AddCalendarEntranceActivity.start(activity);
        }
    }

    private void showSchedules(HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> items) {
        // A refresh replaces the rows; otherwise the shown rows are kept and the page is passed to
        // setData as well.
        if (refreshing) {
            todoAdapter.clear();
        }
        todoAdapter.setData(items);
        todoAdapter.notifyDataSetChanged();
        updateEmptyTip();
    }

    private void updateEmptyTip() {
        // With no rows, a logged-in user sees local schedules if the local calendar is enabled and
        // some exist, otherwise the tip. A logged-out user always gets local schedules and never
        // the tip. With rows present, the tip is hidden.
        if (todoAdapter.getCount() == 0) {
            if (UserManager.isLoggedIn()) {
                final HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> schedules = EventUploader.getLocalSchedules(true);
                if (!AppSettings.isLocalCalendarEnabled() || schedules == null) {
                    noScheduleTipView.setVisibility(View.VISIBLE);
                } else {
                    noScheduleTipView.setVisibility(View.GONE);
                    todoAdapter.setData(schedules);
                    todoAdapter.notifyDataSetChanged();
                }
            } else {
                final HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> schedules = EventUploader.getLocalSchedules(false);
                todoAdapter.setData(schedules);
                todoAdapter.notifyDataSetChanged();
                noScheduleTipView.setVisibility(View.GONE);
            }
        } else {
            noScheduleTipView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(final ApiEvents.ScheduleRefreshEvent e) {
        // Skipped while the pull layout reports state 1 or 2, so an event arriving in those states
        // does not start another refresh.
        if (pullLayout.getCurState() != 1 && pullLayout.getCurState() != 2) {
            pullLayout.autoRefresh();
        }
    }

    public void onEventMainThread(final ApiEvents.ScheduleUpdateEvent e) {
        if (pullLayout.getCurState() != 1 && pullLayout.getCurState() != 2) {
            pullLayout.autoRefresh();
        }
    }

    public void onEventMainThread(final ApiEvents.ScheduleSyncEvent e) {
        if (pullLayout.getCurState() != 1 && pullLayout.getCurState() != 2) {
            pullLayout.autoRefresh();
        }
    }

    public void onEventMainThread(final ApiEvents.ScheduleChangedEvent e) {
        // Removes the changed schedule and rechecks the empty state, which may fall back to local
        // schedules or the tip.
        todoAdapter.removeSchedule(e.data);
        updateEmptyTip();
    }
}
