/*
 * Lets the user pick a membership group to bind, listing air and hotel groups under two tabs that
 * share one swipe-menu list. onCreate collects the codes of already-bound memberships from
 * AccountPrefs, then initData shows any cached group list at once and requests a fresh one from
 * the server. showGroups splits the groups into two lists, moves bound groups to the front, and
 * may open the binding screen for a group passed in by the caller. A successful binding comes back
 * through onActivityResult under request code 100; it is merged into authInfo, which is handed to
 * the caller on back. MembershipDeleteCallback applies a finished delete and puts the row back in
 * its earlier place through unbindAt.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.GroupListAdapter;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.MembershipOperationHelper;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.cache.ResponsePrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.quaveren.model.GroupListModel.GroupItemInfo;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MembershipDeleteModel;
import com.quaveren.quaveren.model.MyCardListModel.MembershipInfo;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.widgets.statusview.StatusView;
import com.quaveren.quaveren.widgets.swipmenulistview.MenuCreator;
import com.quaveren.quaveren.widgets.swipmenulistview.SwipeMenuListView;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 挑选会员卡
 */
public class GroupChoosenAcivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnCheckedChangeListener {

	private View backButton;
	RadioGroup tabGroup;
	private SwipeMenuListView listView;
	GroupListAdapter airAdapter;
	GroupListAdapter hotelAdapter;
	private ServerRequest request;
	private TextView emptyView;
	StatusView statusView;
	MembershipOperationHelper membershipHelper;
	/**
	 * These lists back airAdapter and hotelAdapter; markBoundFirst, bindCode and unbindAt reorder
	 * or flag them in place and then pass them back to the adapter.
	 */
	private ArrayList<GroupItemInfo> airGroups;
	private ArrayList<GroupItemInfo> hotelGroups;
	/**
	 * Codes are upper-cased with the default locale so markBoundFirst can match group codes
	 * regardless of letter case.
	 */
	private ArrayList<String> boundCodes;
	List<MembershipInfo> memberships;
	/**
	 * Stays null until a binding succeeds; only a non-null value is returned to the caller from
	 * onClick and onBackPressed.
	 */
	private MemberServerLoginModel.AuthSuccessInfo authInfo;
	/**
	 * openChosenGroup sets this to null once it has started the binding screen, so a later
	 * showGroups call does not open it again.
	 */
	private String chosenGroup = "";//默认所选的卡名，即传进来的
	private String chosenCardNo = "";//默认所选的卡名对应的卡号，自动帮他写到绑卡的卡号上

	/**
	 * The swipe menu, menu-click and request callbacks are separate classes constructed with this
	 * activity.
	 */
	private MenuCreator menuCreator = new GroupSwipeMenuCreator(this);
	private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new GroupItemSwipeListener(this);
	private RequestCallback requestListener = new GroupListCallback(this);


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_choosen);

		// Both extras may be absent; openChosenGroup skips an empty chosenGroup.
		chosenGroup = getIntent().getStringExtra("choosed_group");
		chosenCardNo = getIntent().getStringExtra("choosed_group_cardno");
		
		// 已绑定的会员卡
		memberships = AccountPrefs.getMembershipList();

		// Rebuilt in the same way by bindCode after each binding, so the bound set follows
		// AccountPrefs.
		boundCodes = new ArrayList<String>();
		for (MembershipInfo membership : memberships) {
			boundCodes.add(membership.getCode().toUpperCase(Locale.getDefault()));
		}

		initViews();
		initData();
	}

	private void initData() {
		membershipHelper = new MembershipOperationHelper(this);

		// Cached groups are shown first so the list is filled before the network request finishes;
		// an empty or null cache leaves the list empty until then.
		ArrayList<GroupItemInfo> localGroups = ResponsePrefs.getGroupOnChooseList();
		if (localGroups != null && !localGroups.isEmpty()) {
			showGroups(localGroups);
		}

		requestGroups();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Bound groups open their card; unbound ones open the binding screen, prefilled with
		// chosenCardNo, under request code 100, which onActivityResult handles.
		GroupItemInfo item = currentAdapter().getGroupItem(position);
		if (item.isBind()) {
			MainActivity.showMembershipCard(this, item.getCode());
		} else {
			AuthMembershipActivity.start(this, 100, item,chosenCardNo);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_air_gouplist:
		case R.id.rbtn_hotel_gouplist:
			// currentAdapter returns null when neither tab is checked, so the list keeps its
			// adapter in that case.
			final GroupListAdapter adapter = currentAdapter();
			if (adapter != null) {
				listView.setAdapter(adapter);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.linear_back_grouplist) {
			if (authInfo != null) {
				// 有绑定记录才返回
				Intent data = new Intent();
				data.putExtra("result", authInfo);
				setResult(RESULT_OK, data);
			}
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Result code 16 from the binding screen ends this screen too, passing its data to the
			// caller as RESULT_OK.
			if (resultCode == 16) {
				setResult(RESULT_OK, data);
				finish();
				return;
			} else if (data != null && data.getSerializableExtra("result") != null) {
				MemberServerLoginModel.AuthSuccessInfo authInfo = (MemberServerLoginModel.AuthSuccessInfo) data
						.getSerializableExtra("result");
				if (authInfo != null) {
					// A first binding is kept as is; later ones are folded in by mergeAuthInfo, so
					// one result covers every binding made here.
					if (this.authInfo == null) {
						this.authInfo = authInfo;
					} else {
						mergeAuthInfo(this.authInfo, authInfo);
					}

					bindCode(data.getStringExtra("code"));

					// Only the visible tab's list is re-sorted; bindCode also looks only in that
					// tab's list for the code.
					if (tabGroup.getCheckedRadioButtonId() == R.id.rbtn_air_gouplist) {
						markBoundFirst(airGroups);
						airAdapter.setItems(airGroups);
						airAdapter.notifyDataSetChanged();
					} else {
						markBoundFirst(hotelGroups);
						hotelAdapter.setItems(hotelGroups);
						hotelAdapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (authInfo != null) {
			// 有绑定记录才返回
			Intent data = new Intent();
			data.putExtra("result", authInfo);
			setResult(RESULT_OK, data);
		}
		super.onBackPressed();
	}

	private void initViews() {
		emptyView = new TextView(this);
		emptyView.setText(getString(R.string.no_group_tip));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.textsize_s));
		emptyView.setTextColor(getResources()
				.getColor(R.color.textcolor_white));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setPadding(0, DisplayUtils.dpToPx(15), 0,
				DisplayUtils.dpToPx(30));

		backButton = findViewById(R.id.linear_back_grouplist);
		tabGroup = (RadioGroup) findViewById(R.id.rbg_tabs_grouplist);
		listView = (SwipeMenuListView) findViewById(R.id.listview_grouplist);
		airAdapter = new GroupListAdapter(this);
		hotelAdapter = new GroupListAdapter(this);
		// The footer is added before setAdapter, which ListView requires on platform versions
		// before API 19; passing false keeps it from being selected.
		listView.addFooterView(emptyView, null, false);
		listView.setAdapter(airAdapter);
		statusView = new StatusView(this);
		statusView.attachTo(listView, false);

		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(menuItemClickListener);

		backButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
	}

	private void requestGroups() {
		ServerRequest.cancelRequest(request);
		// The constructor that takes the activity is used only when no cached response exists;
		// with a cache the other constructor is used.
		if (!ResponsePrefs.hasResponse("response_grouponchooselist")) {
			request = new ServerRequest(this, ApiUrls.getUrl("/api/membership/groups"), new GroupListModel());
		} else {
			request = new ServerRequest(ApiUrls.getUrl("/api/membership/groups"), new GroupListModel());
		}
		request.setCallback(requestListener);
		request.execute();
	}

	final GroupListAdapter currentAdapter() {
		final int checkedId = tabGroup.getCheckedRadioButtonId();
		final GroupListAdapter adapter;
		if (checkedId == R.id.rbtn_air_gouplist) {
			adapter = airAdapter;
		} else if (checkedId == R.id.rbtn_hotel_gouplist) {
			adapter = hotelAdapter;
		} else {
			adapter = null;
		}
		return adapter;
	}

	/**
	 * Sorts with GroupPriorityComparator, then moves each bound group to the front while keeping
	 * the sorted order within the bound and the unbound parts. Removing at i and inserting at
	 * firstBoundIndex (never past i) leaves the next unchecked item at i+1. For example, with [A,
	 * B*, C, D*] (* bound), B moves to 0 and D to 1, giving [B, D, A, C]. Nothing happens when
	 * either list is empty or null.
	 */
	private void markBoundFirst(ArrayList<GroupItemInfo> groups) {
		if (groups == null || groups.isEmpty() || boundCodes == null
				|| boundCodes.isEmpty())
			return;

		Collections.sort(groups, new GroupPriorityComparator(this));

		int firstBoundIndex = 0;
		for (int i = 0, size = groups.size(); i < size; i++) {
			GroupItemInfo group = groups.get(i);
			String code = group.getCode();
			// The code is upper-cased to match the upper-cased entries in boundCodes.
			if (boundCodes.contains(code.toUpperCase(Locale.getDefault())))
			// 绑定过
			{
				group = groups.remove(i);
				group.setBind(true);
				groups.add(firstBoundIndex, group);

				firstBoundIndex++;
			}
		}
	}

	final void showGroups(ArrayList<GroupItemInfo> groupItems) {
		airGroups = GroupListModel.getAirGroupList(groupItems);
		hotelGroups = GroupListModel.getHotelGroupList(groupItems);

		markBoundFirst(airGroups);
		markBoundFirst(hotelGroups);

		AppLogger.info( "air count = " + airGroups.size() + ",hotel count = "
				+ hotelGroups.size());

		airAdapter.setItems(airGroups);
		hotelAdapter.setItems(hotelGroups);
		// Checking the air tab calls onCheckedChanged, which puts airAdapter on the list.
		tabGroup.check(R.id.rbtn_air_gouplist);
		
		// Runs after both lists are filled, since openChosenGroup searches both.
		openChosenGroup();
	}

	private void unbindAt(int position) {
		unbindAt(tabGroup.getCheckedRadioButtonId(), position);
	}

	private void unbindAt(int checkedId, int position) {
		ArrayList<GroupItemInfo> groups;
		GroupListAdapter adapter;
		if (checkedId == R.id.rbtn_air_gouplist) {
			groups = airGroups;
			adapter = airAdapter;
		} else if (checkedId == R.id.rbtn_hotel_gouplist) {
			groups = hotelGroups;
			adapter = hotelAdapter;
		} else {
			groups = null;
			adapter = null;
		}
		// 放回原始位置，加上原本排在它后面、已提到前面的已绑定项数
		GroupItemInfo groupInfo = groups.remove(position);
		groupInfo.setBind(false);
		int increment = 0;
		for (GroupItemInfo gItem : groups) {
			if (gItem.isBind() && gItem.getPreIndex() > groupInfo.getPreIndex()) {
				increment++;
			}
		}
		groups.add(groupInfo.getPreIndex() + increment, groupInfo);
		adapter.setItems(groups);
		adapter.notifyDataSetChanged();
	}

	private void bindCode(String code) {
		if (TextUtils.isEmpty(code))
			return;
		final int checkedId = tabGroup.getCheckedRadioButtonId();
		ArrayList<GroupItemInfo> groups;
		if (checkedId == R.id.rbtn_air_gouplist) {
			groups = airGroups;
		} else {
			groups = hotelGroups;
		}
		for (GroupItemInfo aInfo : groups) {
			// Matching here is exact and case-sensitive, unlike markBoundFirst and
			// openChosenGroup.
			if (aInfo.getCode().equals(code)) {
				aInfo.setBind(true);
				break;
			}
		}

		// Reloads the bound codes from AccountPrefs, so the markBoundFirst call that
		// onActivityResult makes next uses the current set.
		memberships = AccountPrefs.getMembershipList();

		boundCodes = new ArrayList<String>();
		for (MembershipInfo membership : memberships) {
			boundCodes.add(membership.getCode().toUpperCase(Locale.getDefault()));
		}
	}

	/**
	 * 合并登记记录
	 */
	private void mergeAuthInfo(MemberServerLoginModel.AuthSuccessInfo originalInfo, MemberServerLoginModel.AuthSuccessInfo newInfo) {
		// Keeps the lower rank and the higher rankup. Example: ranks 3 and 1 give 1; rankups 2 and
		// 5 give 5.
		if (newInfo == null || originalInfo == null)
			return;

		int originalRank = originalInfo.getRank();
		int originalUnrank = originalInfo.getRankup();

		int newRank = newInfo.getRank();
		int newUnrank = newInfo.getRankup();
		// 取min rank,max rankup
		originalInfo.setRank(Math.min(originalRank, newRank));
		originalInfo.setRankup(Math.max(originalUnrank, newUnrank));

	}
	
	private void openChosenGroup() {
		if (!TextUtils.isEmpty(chosenGroup)) {
			GroupItemInfo group = null;
			// The air list is searched first and matching ignores case, so an air group wins over
			// a hotel group with the same code.
			for (GroupItemInfo intent : airGroups) {
				if (intent.getCode().equalsIgnoreCase(chosenGroup)) {
					group = intent;
					break;
				}
			}
			if (group == null) {
				for (GroupItemInfo intent : hotelGroups) {
					if (intent.getCode().equalsIgnoreCase(chosenGroup)) {
						group = intent;
						break;
					}
				}
			}
			if (group != null) {
				AuthMembershipActivity.start(this, 100, group,chosenCardNo);
				chosenGroup = null;
				chosenCardNo = null;
			}
		}
	}

	public static void start(Activity activity, int requestCode) {
		// Every start overload also logs the "click_add_membership" analytics event.
		activity.startActivityForResult(IntentUtil.createActivityIntent(activity,
				GroupChoosenAcivity.class, null), requestCode);
		Analytics.onEvent(activity, "click_add_membership");
	}
	
	public static void start(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(IntentUtil.createActivityIntent(fragment.getActivity(),
				GroupChoosenAcivity.class, null), requestCode);
		Analytics.onEvent(fragment.getActivity(), "click_add_membership");
	}
	
	public static void start(Fragment fragment, int requestCode, String chosenGroup) {
		Intent intent = IntentUtil.createActivityIntent(fragment.getActivity(),
				GroupChoosenAcivity.class, null);
		intent.putExtra("choosed_group", chosenGroup);
		fragment.startActivityForResult(intent, requestCode);
		Analytics.onEvent(fragment.getActivity(), "click_add_membership");
	}
	
	public static void start(Fragment fragment, int requestCode, String chosenGroup, String chosenCardNo) {
		Intent intent = IntentUtil.createActivityIntent(fragment.getActivity(),
				GroupChoosenAcivity.class, null);
		intent.putExtra("choosed_group", chosenGroup);
		intent.putExtra("choosed_group_cardno", chosenCardNo);
		fragment.startActivityForResult(intent, requestCode);
		Analytics.onEvent(fragment.getActivity(), "click_add_membership");
	}

    /**
     * position and the checked tab are captured when the delete starts; position must still index
     * the same row of that tab when the response arrives.
     */
    class MembershipDeleteCallback extends ApiCallback {

        public int position;

        /**
         * This field is set when the object is built, before the constructor body runs, so the
         * delete is applied to the tab that was checked when it started, even if the user switches
         * tabs later.
         */
        final int tabId = tabGroup.getCheckedRadioButtonId();

        public MembershipInfo membership;

        public MembershipDeleteCallback(MembershipInfo membership,int position) {
            this.position = position;
            this.membership = membership;
        }

        @Override
        public void onDownload(IModel iModel) {
            // A response that arrives while the activity is finishing is dropped, so the account
            // update and the event are skipped too.
            if(isFinishing()) return;
            MembershipDeleteModel membershipDeleteModel = (MembershipDeleteModel) iModel;
            AccountInfo accountInfo = membershipDeleteModel.getDataResult();
            AccountManager.getInstance().updateAccountInfo(accountInfo);
            memberships.remove(membership);

            // The event is posted with the deleted membership, after the account info has been
            // updated and it has been removed from the local list.
            EventBus.getDefault().post(new Events.MembershipEvent(membership));
            unbindAt(tabId, position);
        }
    }
}
