/*
 * Shows the signed-in user's membership cards as a swipeable pager, together with the user's
 * avatar and nickname, a card count, and a grid of group logos for cards whose level is above
 * zero. Cards cached in AccountPrefs appear as soon as the view is built. loadCards then fetches
 * the list from the server, and MembershipListCallback replaces memberships and refreshes the
 * cache, the grid and the pager. The memberships list is shared by the pager and
 * collectGroupIcons, and whether cardListRequest succeeded decides if resuming or becoming visible
 * loads again. Deletions and account changes arrive as EventBus events, so registration in
 * onAttach is paired with unregistration and request cancellation in onDetach.
 */
package com.quaveren.quaveren.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.adapter.CardPagerAdapter;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.event.CardListUpdatedEvent;
import com.quaveren.quaveren.api.event.DeleteMembershipEvent;
import com.quaveren.quaveren.api.Events.AccountEvent;
import com.quaveren.quaveren.api.user.UserManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.CardDetailDialog;
import com.quaveren.quaveren.dialog.GroupIconsAdapter;
import com.quaveren.quaveren.dialog.UpgradeDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MembershipDeleteModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.card.ManageableCardView;
import com.quaveren.lib.server.model.IModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardPackageFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, FragmentSwitcherActivity.FragmentVisibilityListener {

    private Button addButton;
    private TextView nicknameView;
    private ImageView avatarView;
    private GridView groupIconsGrid;
    private TextView countView;
    RelativeLayout rootView;
    /**
     * The list request also records whether the last load succeeded; the delete request is kept so
     * that a new delete can cancel a pending one.
     */
    private com.quaveren.lib.server.request.ServerRequest cardListRequest, deleteRequest;
    /**
     * Current cards, filled from the cache in initViews and replaced by each successful load; read
     * by collectGroupIcons.
     */
    ArrayList<MyCardListModel.MembershipInfo> memberships;
    CheckBox manageCheckBox;
    CardDetailDialog cardDialog;
    private DisplayImageOptions avatarOptions;
    private GroupIconsAdapter groupIconsAdapter;
    /**
     * Makes the first onResume load with the activity as context, and later ones with none.
     */
    private boolean firstLoad = true;
    private com.quaveren.quaveren.views.card.OnFrontPageClickListener pageListener = new com.quaveren.quaveren.fragment.CardPageClickListener(this);

    LinearLayout pagerContainer, noCardTipContainer;
    ViewPager viewPager;
    CardPagerAdapter pagerAdapter;

    /**
     * Captured when the fragment is constructed and refreshed only on AccountEvent; loadCards uses
     * its uid in the request URL.
     */
    private AccountInfo accountInfo;

    public CardPackageFragment() {
        accountInfo = UserManager.getInstance().getAccountInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here lets onEventMainThread receive delete and account events; onDetach
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            loadCards(activity);
            firstLoad = false;
        } else {
            // A later resume reloads only when there is no successful earlier request. It passes a
            // null context, so the callback's isShowErrorToast returns false for this background
            // refresh.
            boolean noCachedModels = cardListRequest == null | cardListRequest.isSuccess() == false;
            if (noCachedModels) {
                loadCards(null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling both requests keeps their callbacks from reaching views after the fragment
        // leaves its activity.
        com.quaveren.lib.server.request.ServerRequest.cancel(cardListRequest);
        com.quaveren.lib.server.request.ServerRequest.cancel(deleteRequest);
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_package, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(14))
                .build();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addcard_package:
            case R.id.linear_add_card: // 去添加
                // Leaves manage mode before opening the group chooser; request code 100 is matched
                // in onActivityResult.
                manageCheckBox.setChecked(false);
                GroupChoosenAcivity.start(this, 100);
                Analytics.trackEvent(activity, "click_add_membership");
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttnView, boolean isChecked) {
        // The checkbox serves as the manage/done toggle, so its label follows the state.
        if (isChecked) {
            buttnView.setText(getString(R.string.done));
        } else {
            buttnView.setText(getString(R.string.manage));
        }
        setManageMode(isChecked);
    }

    @Override
    public void onFragmentInvisible() {

    }

    @Override
    public void onFragmentReselected() {

    }

    @Override
    public void onFragmentVisible() { // visible
        // Skips all work while the fragment is not attached to a live activity.
        if (isDetached() || !isAdded() || activity == null || activity.isFinishing())
            return;

        // Reloads with the activity as context, so failures may toast, when no earlier list
        // request succeeded. The host is then cast to MainActivity, so this fragment must live
        // inside one.
        if (cardListRequest == null || cardListRequest.isSuccess() == false) {
            loadCards(activity);
        }
        ((MainActivity) activity).setCurrentTab("card");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the chooser started in onClick. Rank and rankup
        // are turned into strings for showUpgradeDialog, which parses them back.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            MemberServerLoginModel.AuthSuccessInfo result = (MemberServerLoginModel.AuthSuccessInfo)
                    data.getSerializableExtra("result");
            if (result != null && result.getAccount() != null) {
                showUpgradeDialog(result.getRank() + "", result.getRankup() + "");
            }
        }
    }

    private void initViews() {
        countView = (TextView) getView().findViewById(R.id.tv_cardcount_package);
        addButton = (Button) getView().findViewById(R.id.btn_addcard_package);
        manageCheckBox = (CheckBox) getView().findViewById(R.id.cbx_manage_package);

        avatarView = (ImageView) getView().findViewById(R.id.img_usericon_package);
        nicknameView = (TextView) getView().findViewById(R.id.tv_username_package);

        groupIconsGrid = (GridView) getView().findViewById(R.id.gridview_groupicons_package);

        pagerContainer = (LinearLayout) getView().findViewById(R.id.linear_pager_container_package);
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager_membership_card_package);
        rootView = (RelativeLayout) getView().findViewById(R.id.relative_cardpkg_rootview);

        noCardTipContainer = (LinearLayout) getView().findViewById(R.id.linear_nocardtip_container);
        noCardTipContainer.findViewById(R.id.linear_add_card).setOnClickListener(this);

        pagerAdapter = new CardPagerAdapter(activity);
        pagerAdapter.setListener(pageListener);
        // A negative margin draws neighbouring pages 10dp closer, so that they overlap.
        viewPager.setPageMargin(-DisplayUtils.dp2px(10));

        viewPager.setAdapter(pagerAdapter);

        // 缓存
        List<MyCardListModel.MembershipInfo> cachedCards = AccountPrefs.getMembershipList();
        if (cachedCards != null && cachedCards.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            noCardTipContainer.setVisibility(View.GONE);

            memberships = new ArrayList<>();
            memberships.addAll(cachedCards);
            // An off-screen limit equal to the card count keeps every card view attached.
            // setManageMode relies on this because it walks the pager's children, not the adapter.
            viewPager.setOffscreenPageLimit(memberships.size());
            pagerAdapter.setCards(memberships);
            pagerAdapter.notifyDataSetChanged();

        } else {
            // With no cached cards the pager keeps three off-screen pages until a load sets the
            // real count.
            viewPager.setOffscreenPageLimit(3);
        }

        pagerContainer.setOnTouchListener(new PagerTouchListener(this));

        viewPager.addOnPageChangeListener(new CardPageChangeListener(this));

        groupIconsAdapter = new GroupIconsAdapter(activity);
        // Built from the cached memberships, so the grid has icons before the network answers.
        groupIconsAdapter.setIcons(collectGroupIcons());
        groupIconsGrid.setAdapter(groupIconsAdapter);

        loadUserAvatar();

        addButton.setOnClickListener(this);
        manageCheckBox.setOnCheckedChangeListener(this);
    }

    private void loadUserAvatar() {
        // An empty URL is passed when there is no extra info; the avatar loading listener is given
        // this fragment.
        String url="";
        if(accountInfo!=null && accountInfo.getExtralInfo()!=null){
            url=accountInfo.getExtralInfo().getAvatar();
        }
        ImageLoader.getInstance().displayImage(url, avatarView, avatarOptions, new AvatarLoadingListener(this));
        nicknameView.setText(accountInfo.getNickname());
    }

    private void showUpgradeDialog(String rank, String rankup) {
        int rankInt = NumberParser.parseIntOrZero(rank);
        int rankupInt = NumberParser.parseIntOrZero(rankup);
        // Returns when rankup is 0, or when rank is non-zero and not above rankup. For example,
        // rank 5 and rankup 3 give 5 - 3 = 2, so the dialog shows; rank 3 and rankup 5 give -2, so
        // nothing shows; rank 0 and rankup 4 show the dialog.
        if (rankupInt == 0 || (rankInt != 0 && rankInt - rankupInt <= 0))
            return;

        UpgradeDialog dialog = new UpgradeDialog(activity, rank, rankup);
        dialog.setListener(new UpgradeDialogListener(this)).show();
    }

    void loadCards(Context ctx) {
        // Only one list request is active at a time; the clear parameter is sent as 1 on every
        // load.
        com.quaveren.lib.server.request.ServerRequest.cancel(cardListRequest);
        HashMap<String, String> params = new HashMap<>();
        params.put("clear", "1");
        cardListRequest = new com.quaveren.lib.server.request.ServerRequest(ctx,
                String.format(ApiUrls.getUrl("/api/user/%s/memberships"), accountInfo.getUid()),
                new MyCardListModel(),params);
        // The context given here decides whether the callback allows error toasts.
        cardListRequest.setCallback(new MembershipListCallback(ctx));
        cardListRequest.execute();
    }

    final void deleteMembership(final String membershipId, String deleteType) {
        com.quaveren.lib.server.request.ServerRequest.cancel(deleteRequest);
        HashMap<String, String> params = new HashMap<>();
        // The delete type is the membership group's type, as passed by the DeleteMembershipEvent
        // handler; the app version is sent with it.
        params.put("type", deleteType);
        params.put("version", DeviceInfo.getVersionName());
        deleteRequest = new com.quaveren.lib.server.request.ServerRequest(activity,
                String.format(ApiUrls.getUrl("/api/membership/delete/%s"), membershipId),
                new MembershipDeleteModel(),params);
        deleteRequest.setCallback(new DeleteMembershipCallback(this, membershipId));
        deleteRequest.execute();
    }

    private class MembershipListCallback extends ApiCallback {

        private Context context;

        public MembershipListCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onDownload(IModel model) {
            // Drops the response if the fragment has been detached or its activity is finishing.
            if (isDetached() || activity.isFinishing()) {
                return;
            } else {
                MyCardListModel cardListModel = (MyCardListModel) model;
                memberships = cardListModel.getDataResult().getItems();
                // 缓存json
                AccountPrefs.setMembershipListJson(cardListModel.getData());
                EventBus.getDefault().post(new CardListUpdatedEvent());

                groupIconsAdapter.setIcons(collectGroupIcons());
                groupIconsAdapter.notifyDataSetChanged();
                if (memberships != null && memberships.isEmpty() == false) {
                    manageCheckBox.setEnabled(true);
                    // While the card dialog is on screen, the visibility of the pager and the
                    // no-card tip is left alone.
                    if (cardDialog == null || !cardDialog.isShowing()) {
                        noCardTipContainer.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                    }

                    viewPager.setOffscreenPageLimit(memberships.size());
                    countView.setText(getString(R.string.my_card_count_format, memberships.size()));
                    pagerAdapter.setCards(memberships);
                    pagerAdapter.notifyDataSetChanged();
                    // The adapter rebuilds every page on notify, so the manage state is applied
                    // again to the new card views.
                    setManageMode(manageCheckBox.isChecked());
                } else {
                    countView.setText(getString(R.string.my_card_count, 0));
                    noCardTipContainer.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    // With no cards, manage mode cannot be switched on.
                    manageCheckBox.setEnabled(false);
                }
            }
        }

        @Override
        public boolean isShowErrorToast(int code, String msg) {
            // Error toasts are allowed only for loads started with a context, as in
            // onFragmentVisible and the first resume.
            return context != null;
        }
    }

    private void setManageMode(boolean manageMode) {
        int count = pagerAdapter.getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Children are visited by index up to the adapter count. This reaches every card
                // only while all pages are attached, which the off-screen limit set to the card
                // count provides.
                View view = viewPager.getChildAt(i);
                if (view instanceof ManageableCardView) {
                    if (manageMode) {
                        ((ManageableCardView) view).showManageState();
                    } else {
                        ((ManageableCardView) view).hideManageState();
                    }
                }
            }
        }
    }

    private ArrayList<String> collectGroupIcons() {
        ArrayList<String> icons = null;
        if (memberships == null || memberships.isEmpty()) {
            icons = new ArrayList<>();
        } else {
            ArrayList<String> firstRenk = new ArrayList<>();
            ArrayList<String> secondRenk = new ArrayList<>();

            for (MyCardListModel.MembershipInfo info : memberships) {
                // Only cards with a level above zero and a non-empty logo contribute.
                if (NumberParser.parseIntOrZero(info.getMembership_benefit().getLevel()) > 0) {
                    String iconUrl = info.getMembership_benefit().getLogo();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        if (info.getMembership_benefit().getMembershipGroup().getType().equalsIgnoreCase("airline")) {
                            firstRenk.add(iconUrl);
                        } else {
                            secondRenk.add(iconUrl);
                        }
                    }
                }
            }

            icons = new ArrayList<>();
            // Airline logos come first, then logos of every other type, each in list order.
            icons.addAll(firstRenk);
            icons.addAll(secondRenk);

            int iconCount = icons.size();
            // Caps the grid at 14 icons by removing from the end; for example, 16 icons lose
            // indices 15 and 14.
            if (iconCount > 14) {
                for (int i = iconCount - 1; i >= 14; i--) {
                    icons.remove(i);
                }
            }
        }
        return icons;
    }

    // Bus events
    public void onEventMainThread(DeleteMembershipEvent event) {
        if (isDetached() || !isAdded() || activity.isFinishing())
            return;

        // Makes the pager visible, then deletes using the card's id, with its group type as the
        // delete type.
        if (event.membershipInfo != null) {
            viewPager.setVisibility(View.VISIBLE);
            deleteMembership(event.membershipInfo.getId(),
                    event.membershipInfo.getMembership_benefit().getMembershipGroup().getType());
        }
    }

    public void onEventMainThread(AccountEvent event) {
        if (isDetached() || !isAdded() || activity.isFinishing())
            return;
        // Picks up the new account, then redraws the avatar and nickname.
        accountInfo = UserManager.getInstance().getAccountInfo();
        loadUserAvatar();
        if (accountInfo != null && accountInfo.getExtralInfo() != null) {
            ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), avatarView, avatarOptions);
        }
        nicknameView.setText(accountInfo.getNickname());
    }

    // helper
    CardDetailDialog showCardPopup(View card, MyCardListModel.MembershipInfo info) {
        Rect startFrame = new Rect();
        // Starts from the card's visible area on screen but widens it to the card's full width, so
        // a card partly scrolled off still reports its whole width.
        card.getGlobalVisibleRect(startFrame);
        startFrame.right = startFrame.left + card.getWidth();
        // The dialog is returned unshown, with the root background passed in; the caller shows it,
        // and the listeners report actions and dismissal back to this fragment.
        CardDetailDialog dialog = new CardDetailDialog(activity, info, startFrame, rootView.getBackground());
        dialog.setOnActionListener(new CardDialogActionListener(this));
        dialog.setOnDismissListener(new CardDialogDismissListener(this));
        return dialog;
    }
}
