/*
 * Shows the user's membership cards as ViewPager pages, with a detail panel for the current card.
 * loadCards requests the account's memberships, and CardsLoadCallback makes the returned items the
 * cards list, puts a self card built from the account at position 0 and caches the JSON in
 * AccountPrefs. refreshCards then updates the count, the adapter and the panel, or
 * updateEmptyState shows the no-card tip. EventBus events, received between attach and detach,
 * delete, refresh or reselect cards, often rebuilding from that cache. The pending flags carry a
 * selection across the asynchronous load until the callback consumes them.
 */
package com.quaveren.quaveren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MembershipIntroductionActivity;
import com.quaveren.quaveren.adapter.CardPageraAdapterV2;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.quaveren.model.GroupListModel.GroupItemInfo;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.MyCardListModel.MembershipInfo;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.views.MembershipCard;
import com.quaveren.quaveren.views.MembershipInfoContainer;
import com.quaveren.quaveren.views.NoCardTipView;
import com.quaveren.quaveren.views.vipcard.VipLevel;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class CardPackageFragmentV2 extends BaseFragment implements View.OnClickListener, FragmentSwitcherActivity.FragmentSwitchListener {
	/**
	 * Shows the number of real cards, cards.size() - 1, which leaves out the self card; it shows 0
	 * when the list is empty.
	 */
	private TextView cardCountText;
	/**
	 * Page positions equal indexes in cards, so page 0 is the self card.
	 */
	ViewPager viewPager;
	/**
	 * Detail panel for one card; its fling gestures go to flingListener.
	 */
	MembershipInfoContainer infoContainer;
	private CardPageraAdapterV2 pagerAdapter;
	private Button authButton;
	private Button introButton;
	/**
	 * Its visibility doubles as the empty flag: selectCardByCode and selectCardForGroup return
	 * early while it is shown.
	 */
	private NoCardTipView noCardTip;

	// 网络请求
	private ServerRequest cardRequest;
	/**
	 * Shown by onShow and onMembershipChanged before a reload; isShowErrorToast reads it to decide
	 * whether a failure gets a toast.
	 */
	private View progressView;

	/**
	 * Stays null until the first load callback assigns it. Handlers that call size() or clear() on
	 * it without a null check need that load to have finished.
	 */
	ArrayList<MyCardListModel.MembershipInfo> cards;
	/**
	 * Read once on attach; its uid builds the request path in loadCards.
	 */
	private AccountInfo accountInfo;

	/**
	 * Set by onShow when a push left unread membership changes. The next load callback tries to
	 * select the changed card, then clears this flag.
	 */
	private boolean hasPendingUpdate = false;
	/**
	 * Set together with pendingCode by onMembershipChanged; the load callback selects that code
	 * and resets both.
	 */
	private boolean hasPendingCode = false;
	private String pendingCode = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with unregister in onDetach.
		EventBus.getDefault().register(this);
		accountInfo = AccountManager.getInstance().getAccountInfo();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ServerRequest.cancelRequest(cardRequest);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cardpackage_v2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This first load shows no progress view, so a failure here gets no error toast from
		// isShowErrorToast.
		if (cardRequest == null || !cardRequest.isRunning()) {
			loadCards();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code this fragment gives GroupChoosenAcivity.start. On RESULT_OK with
		// a result extra, the list is rebuilt from the AccountPrefs cache with the self card in
		// front, and the returned code is selected.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getSerializableExtra("result") != null) {
					MemberServerLoginModel.AuthSuccessInfo authSuccessInfo = (MemberServerLoginModel.AuthSuccessInfo) data.getSerializableExtra("result");
					cards.clear();
					cards.addAll(AccountPrefs.getMembershipList());
					cards.add(0, buildSelfCard());
					if (!updateEmptyState()) {

						refreshCards();
						selectCardByCode(data.getStringExtra("code"));

					}
				}
			} else if (resultCode == 256) {
				// Result code 256 carries a chosen group, whose code picks the card.
				if (data != null && data.getSerializableExtra("choosed_group") != null) {
					selectCardForGroup((GroupListModel.GroupItemInfo) data.getSerializableExtra("choosed_group"));
				}
			}
		}
	}

	@Override
	public void onShow() {
		// Skips the reload and the tab switch unless the fragment is attached to a live activity.
		if (isDetached() || !isAdded() || activity == null || activity.isFinishing()) {
			return;
		} else {
			// Reloads only when no load is running. hasPendingUpdate is set only here, so an
			// unread push is handled by the callback of this same load.
			if (cardRequest == null || !cardRequest.isRunning()) {
				showProgress();
				loadCards();
				if (PushNotReadModel.membershipUpdateCount > 0 && !TextUtils.isEmpty(PushNotReadModel.membershipExtralData)) {
					// 更新卡包，有信息缓存
					hasPendingUpdate = true;
				}
			}
			((MainActivity) activity).setCurrentTab("card");
		}
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onReset() {

	}

	/**
	 * Must run before any method that touches viewPager, infoContainer or noCardTip, including the
	 * first load callback.
	 */
	private void initViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.viewpager_membership_card_package);
		infoContainer = (MembershipInfoContainer) view.findViewById(R.id.membershipinfo_container);
		infoContainer.setOnFlingCallback(flingListener);
		cardCountText = (TextView) view.findViewById(R.id.tv_cardcount_package);
		authButton = (Button) view.findViewById(R.id.btn_to_auth_membership);
		introButton = (Button) view.findViewById(R.id.btn_membership_introduction);
		noCardTip = (NoCardTipView) view.findViewById(R.id.no_card_view_tip);
		progressView = view.findViewById(R.id.progress);

		// The adapter is given the ViewPager as well as being set on it.
		pagerAdapter = new CardPageraAdapterV2(getActivity());
		pagerAdapter.setViewPager(viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		// The auth button inside the empty tip and the tip itself get separate listeners.
		noCardTip.findViewById(R.id.btn_auth_membership).setOnClickListener(new CardPackageGroupClickListener(this));
		noCardTip.setOnClickListener(new CardPackageEmptyClickListener(this));

		introButton.setOnClickListener(this);
		authButton.setOnClickListener(this);
	}

	private void refreshCards() {
		// Example: the self card plus 3 cards gives size 4 and a count of 3.
		cardCountText.setText(getString(R.string.my_card_count_format, cards.size() - 1));
		if (!updateEmptyState()) {
			pagerAdapter.setMemberships(cards);
			pagerAdapter.notifyDataSetChanged();
			// The offscreen limit equals the adapter's page count, so the pager keeps every page
			// alive rather than only its neighbours.
			viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
			infoContainer.setMembershipInfo(cards.get(viewPager.getCurrentItem()));
		}
	}

	// 更新无卡包时的空白页面显示情况，返回值意味着卡包是否为空
	private boolean updateEmptyState() {
		boolean isEmpty = false;
		// Empty means a null list or only the self card (size 1); both show the tip and a count of
		// 0.
		if (cards == null || cards.size() <= 1) {
			noCardTip.setVisibility(View.VISIBLE);
			cardCountText.setText(getString(R.string.my_card_count_format, 0));
			isEmpty = true;
		} else {
			noCardTip.setVisibility(View.GONE);
		}
		return isEmpty;
	}

	/**
	 * Builds the synthetic first card from the account info current at call time. It sets the card
	 * number, the level from VipLevel.fromValue, the level's description as the card name, the
	 * nickname as the real name, and a fixed code.
	 */
	private MembershipInfo buildSelfCard() {
		MyCardListModel.MembershipInfo selfMembership = new MyCardListModel.MembershipInfo();
		AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
		VipLevel vipLevel = VipLevel.fromValue(accountInfo.getIdentity_level());
		selfMembership.setCardNo(accountInfo.getCardNum());
		selfMembership.setCard_name(vipLevel.getDescription());
		selfMembership.setLevel(vipLevel.getValue() + "");
		selfMembership.setRealName(accountInfo.getNickname());
		selfMembership.setCode("ckvip");
		return selfMembership;
	}

	// ////////////////////////////////////////////////////////////------------ 卡列表操作
	// 加载卡包列表
	private void loadCards() {
		// A new load replaces any earlier request held in cardRequest, so that field always refers
		// to the latest load.
		ServerRequest.cancelRequest(cardRequest);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("clear", "1");
		// The uid is the one read on attach, not re-read here.
		cardRequest = new ServerRequest(String.format(ApiUrls.buildUrl("/api/user/%s/memberships"), accountInfo.getUid()), new MyCardListModel(), params);
		cardRequest.setCallback(new CardsLoadCallback());
		cardRequest.execute();
	}

	// 显示加载进度
	private void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	private boolean isProgressShowing() {
		return progressView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Jumps to the card with this code, without animation.
	 */
	public void selectCardByCode(String code) {
		if (noCardTip.getVisibility() == View.VISIBLE || TextUtils.isEmpty(code)) {
			return;
		}
		int i = 1;
		// Case-insensitive search from index 1, which skips the self card. With no match, i ends
		// at cards.size(); for example, with 4 entries an unknown code asks for page 4.
		while (i < cards.size() && !cards.get(i).getCode().equalsIgnoreCase(code)) {
			i++;
		}
		viewPager.setCurrentItem(i, false);
	}

	// //////////////////////////////////////////////////////---------- 卡片翻页回调
	private ViewPager.OnPageChangeListener pageChangeListener = new CardPackagePageChangeListener(this);
	// //////////////////////////////////////////////////////---------- 卡片信息区域手势监听
	private MembershipInfoContainer.OnFlingCallback flingListener = new CardPackageMembershipListener(this);

	// ///////////////////////////////////////////////////////-------------- 经过用户手势对卡包页面的操作
	private GestureDetector.OnGestureListener gestureListener = new CardPackageFlingListener(this);

	/**
	 * 根据更新信息记录需要选中的卡，并重新加载卡包
	 * 
	 * @param extraData
	 */
	public void onMembershipChanged(String extraData) {
		// 找到需要更新的卡号
		String cardId = PushNotReadModel.getLatestChangeMembershipID(extraData);
		// Maps the card id in the push extra to that card's code among the real cards. The code is
		// remembered so that the callback of the reload below selects it.
		if (!TextUtils.isEmpty(cardId) && cards != null && cards.size() > 1) {
			for (int i = 1; i < cards.size(); i++) {
				MyCardListModel.MembershipInfo info = cards.get(i);
				if (info.getId().equals(cardId)) {
					pendingCode = info.getCode();
					break;
				}
			}
			if (!TextUtils.isEmpty(pendingCode)) {
				hasPendingCode = true;
			}
		}
		// Reloads whether or not a card matched.
		showProgress();
		loadCards();
	}

	/**
	 * 选中最新更新的卡包
	 * 
	 * @return 是否选中最新更新的卡包
	 */
	private boolean selectPendingCard() {
		// Reads the shared push extra data, not an argument. It returns false when there are no
		// real cards, the id is empty or no card has that id, so the caller falls back to page 0.
		boolean isPendingCardSelect = false;

		if (cards != null && cards.size() > 1) {
			String cardId = PushNotReadModel.getLatestChangeMembershipID(PushNotReadModel.membershipExtralData);

			if (!TextUtils.isEmpty(cardId)) {
				// This local shadows the field, so the hasPendingCode path is left untouched.
				String pendingCode = "";

				for (int i = 1; i < cards.size(); i++) {
					MyCardListModel.MembershipInfo info = cards.get(i);
					if (info.getId().equals(cardId)) {
						pendingCode = info.getCode();
						break;
					}
				}

				if (!TextUtils.isEmpty(pendingCode)) {
					selectCardByCode(pendingCode);
					isPendingCardSelect = true;
				}
			}
		}
		return isPendingCardSelect;
	}

	/**
	 * 选中对应code的卡
	 * 
	 * @param group
	 */
	private void selectCardForGroup(GroupItemInfo group) {
		// 选择卡包页
		if (noCardTip.getVisibility() == View.VISIBLE || group == null) {
			// A null group or an empty pack leaves the selection as it is.
			return;
		}
		selectCardByCode(group.getCode());
	}

	/**
	 * 处理删除卡的事件，卡和缓存数据直接在本地删除
	 * 
	 * @param shareEvent
	 */
	public void onEventMainThread(Events.MembershipEvent shareEvent) {
		// Handles a card deletion locally: the list, the page views, the count and the cache are
		// updated without a reload.
		if (isDetached()) {
			return;
		}
		// Stays -1 when the deleted card is not in the list, and the handler then returns with no
		// change.
		int deleteIndex = -1;
		// Matched by card number, and the search starts at 1 to skip the self card.
		for (int i = 1; i < cards.size(); i++) {
			if (cards.get(i).getCardNo().equals(shareEvent.membershipInfo.getCardNo())) {
				deleteIndex = i;
				break;
			}
		}

		if (deleteIndex < 0) {
			return;
		}

		// The list entry and the pager child at the same index are removed together, so pages stay
		// aligned with cards.
		cards.remove(deleteIndex);
		viewPager.removeViewAt(deleteIndex);
		cardCountText.setText(getString(R.string.my_card_count_format, cards.size() - 1));
		// Replaces the self card with one built from the current account info.
		cards.remove(0);
		cards.add(0, buildSelfCard());
		pagerAdapter.notifyDataSetChanged();
		infoContainer.setMembershipInfo(cards.get(viewPager.getCurrentItem()));


		// Shows the tip if only the self card is left.
		updateEmptyState();

		// The cached copy leaves out the self card, matching what AccountPrefs.getMembershipList
		// returns when the other handlers rebuild. The copy keeps the self card in cards itself.
		try {
			ArrayList<MembershipInfo> membershipInfos = new ArrayList<MembershipInfo>();
			membershipInfos.addAll(cards);
			membershipInfos.remove(0);
			AccountPrefs.setMembershipListJson(JSON.toJSONString(membershipInfos));
		} catch (Exception e) {
			AppLogger.errorWithThrowable("", e);
		}
		// Listeners elsewhere are told only after the local delete and the cache write.
		EventBus.getDefault().post(new Events.CollectionEvent());
		EventBus.getDefault().post(new Events.AccountEvent());
	}

	/**
	 * 根据事件参数打开选择会员组页面
	 * 
	 * @param event
	 */
	public void onEventMainThread(Events.ShareResultEvent event) {
		if (isDetached()) {
			return;
		}
		// Opens the group chooser with request code 100, adding the group and membership codes
		// when they are present. The result comes back through onActivityResult.
		if (TextUtils.isEmpty(event.groupCode)) {
			GroupChoosenAcivity.start(this, 100);
		} else {
			if (TextUtils.isEmpty(event.membershipCode)) {
				GroupChoosenAcivity.start(this, 100, event.groupCode);
			} else {
				GroupChoosenAcivity.start(this, 100, event.groupCode, event.membershipCode);
			}
		}

	}

	/***
	 * 刷新对应code的卡
	 * 
	 * @param event
	 */
	public void onEventMainThread(Events.ShareUrlEvent event) {
		// Refreshes the page and the panel for one card without reloading the list.
		if (isDetached() || TextUtils.isEmpty(event.code)) {
			return;
		}

		int i = 1;
		// Exact, case-sensitive match here, unlike selectCardByCode. An unknown code leaves i at
		// cards.size(), and the handler returns.
		while (i < cards.size() && !cards.get(i).getCode().equals(event.code)) {
			i++;
		}
		if (i >= cards.size()) {
			return;
		}

		// The panel shows this card even if it is not on the current page.
		infoContainer.setMembershipInfo(cards.get(i));
		// A card of an unknown type has a plain placeholder page.
		if (viewPager.getChildAt(i) instanceof MembershipCard) {
			((MembershipCard) viewPager.getChildAt(i)).refresh();
		}
	}

	/**
	 * 刷新卡包，只要卡信息改变都可以刷新
	 * 
	 * @param shareEvent
	 */
	public void onEventMainThread(Events.ShareTextEvent shareEvent) {
		if (isDetached()) {
			return;
		}
		// Rebuilds from the cache with the self card first, as in onActivityResult.
		cards.clear();
		cards.addAll(AccountPrefs.getMembershipList());
		cards.add(0, buildSelfCard());

		// 刷新页面
		refreshCards();
		// Same search as selectCardByCode, but the result is selected with a smooth scroll.
		// Without a match, i ends at cards.size().
		int i = 1;
		while (i < cards.size() && !cards.get(i).getCode().equalsIgnoreCase(shareEvent.code)) {
			i++;
		}
		// 选中特定的卡
		viewPager.setCurrentItem(i);

		EventBus.getDefault().post(new Events.CollectionEvent());
		EventBus.getDefault().post(new Events.AccountEvent());
	}

	@Override
	public void onClick(View view) {
		// The auth button also uses request code 100, so its result goes through onActivityResult.
		switch (view.getId()) {
			case R.id.btn_to_auth_membership:
				GroupChoosenAcivity.start(this, 100);
				break;
			case R.id.btn_membership_introduction:
				MembershipIntroductionActivity.start(activity, getView());
				break;
		}
	}

	// /////////////////////////////////////////////////////// 卡包请求回应回调
	private class CardsLoadCallback extends ApiCallback {

		@Override
		public void onDownload(IModel model) {
			// Drops results that arrive after detach or while the activity is finishing.
			if (isDetached() || activity.isFinishing()) {
				return;
			}
			MyCardListModel cardListModel = (MyCardListModel) model;
			// The list object from the model becomes cards itself, so the self card added next
			// goes into that same list.
			cards = ((BaseArrayModel) cardListModel.getDataResult()).getItems(); // 获取到卡包数据
			cards.add(0, buildSelfCard());
			// The raw response data is cached without the self card; the event handlers rebuild
			// from it.
			AccountPrefs.setMembershipListJson(cardListModel.getData());
			// Selection order: a push update wins over a pending code, and otherwise page 0 and
			// the self card are shown. With an empty list none of these run and the flags stay
			// set.
			if (!updateEmptyState()) {
				refreshCards(); // 刷新卡包
				if (hasPendingUpdate) {
					// 有卡包更新信息，选中卡包的更新项
					if (!selectPendingCard()) {
						// 无效卡项，显示第一页，缺省动作
						viewPager.setCurrentItem(0);
					}
					hasPendingUpdate = false;
					// Clearing the shared push data means the same update isn't selected again.
					PushNotReadModel.membershipExtralData = "";
				} else if (hasPendingCode) {
					selectCardByCode(pendingCode);
					pendingCode = "";
					hasPendingCode = false;
				} else {
					viewPager.setCurrentItem(0);
					infoContainer.setMembershipInfo(cards.get(0));
				}
			}

			// These run even for an empty list. Resetting membershipUpdateCount stops onShow from
			// setting hasPendingUpdate again until a new push raises the count.
			EventBus.getDefault().post(new Events.CollectionEvent()); // 刷新收藏
			PushNotReadModel.membershipUpdateCount = 0;

			EventBus.getDefault().post(new Events.RouteEvent());
			hideProgress();
		}

		@Override
		public boolean isShowErrorToast(int code, String message) {
			// A toast is shown only if the progress view was up, meaning the load came from onShow
			// or onMembershipChanged; that view is hidden here too.
			boolean isRequestFailed = isProgressShowing();
			if (isRequestFailed) {
				hideProgress();
			}
			return isRequestFailed;
		}

	}
}
