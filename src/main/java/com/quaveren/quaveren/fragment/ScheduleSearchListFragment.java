package com.quaveren.quaveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ToDoListAdapter;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableListView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.model.IModel;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索日程列表
 */

public class ScheduleSearchListFragment extends AbsVerticalListFragment {

    private ToDoListAdapter todoAdapter;
    private ServerRequest searchRequest;
    /**
     * Last keyword accepted by search; null until search is first called.
     */
    private String keyword;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_abs_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData(Object start) {

        // start is ignored because results come in one page, so every load runs the whole search
        // again.
        requestSearch(keyword);
    }

    @Override
    protected void onModelLoaded(IModel model) {

        // A null model leaves the list and the status view as they were.
        if (model != null) {
            final HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> items =
                    ((ScheduleListModel) model).getFinalModelResult();
            if (items == null || items.isEmpty()) {
                showEmptyTip();
            } else {
                showSchedules(items);
            }
        }
    }

    @Override
    protected boolean hasMore() {

        // Always false: a search returns a single page.
        return false;
    }

    @Override
    protected boolean isRequesting() {

        return searchRequest != null && searchRequest.isRunning();
    }

    public void search(String keyword) {
        // An empty or null keyword only shows a toast, and the previous results stay.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(R.string.please_input_correct_keyword);
        } else {

            this.keyword = keyword;
            // Old results are cleared before the request, so the loading state is not shown over
            // stale rows.
            todoAdapter.clear();
            todoAdapter.notifyDataSetChanged();
            statusView.showLoading();
            requestSearch(this.keyword);
        }
    }

    private void initViews() {

        todoAdapter = new ToDoListAdapter(activity);
        listView = ((PullableListView) getView().findViewById(R.id.listview));
        pullLayout = ((PullLayout) getView().findViewById(R.id.pulllayout));
        listView.setAdapter(todoAdapter);
        setupList(pullLayout, listView, todoAdapter);
        // Pull-up is turned off because there is never a next page to load.
        pullLayout.setPullUpable(false);

        // The empty tip is shown until a search returns rows.
        statusView.showEmpty(getString(R.string.no_data));
        ((TextView) statusView.findViewById(R.id.tips)).setTextColor(0xFF57666D);
    }

    private void requestSearch(String keyword) {

        // Any running search is cancelled first, so an older keyword's request does not keep
        // running beside the new one.
        ServerRequest.cancel(searchRequest);
        final HashMap<String, String> params = new HashMap<>();
        params.put("keywords", keyword);
        final String apiPath = "/api/calendar/search";
        searchRequest = new ServerRequest(ApiUrls.buildUrl(apiPath), new ScheduleListModel(), params);
        searchRequest.setCallback(requestCallback);
        searchRequest.execute();
    }

    private void showSchedules(HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> items) {

        todoAdapter.setData(items);
        todoAdapter.notifyDataSetChanged();
        // Checked again after setData, so a result map that gives no rows still shows the empty
        // tip.
        showEmptyTip();
    }

    private void showEmptyTip() {
        if (adapter.getCount() == 0) {
            statusView.showEmpty(getString(R.string.no_data));
        } else {
            statusView.hide();
        }
    }

    public void onEventMainThread(final ApiEvents.ScheduleChangedEvent e) {
        // Removes the changed schedule from the results; the empty tip appears if it was the last
        // row.
        todoAdapter.removeSchedule(e.data);
        showEmptyTip();
    }
}
