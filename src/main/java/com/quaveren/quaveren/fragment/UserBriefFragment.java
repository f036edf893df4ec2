/*
 * Shows the signed-in user's profile page, with nickname, avatar, counts, rank, VIP level,
 * membership cards and travel stats, and routes taps to the related screens. The view is first
 * filled from the account cached in AccountManager in onViewCreated. It is refreshed by a
 * /api/user request sent on each resume and each time the tab is shown or hidden, and
 * userInfoListener receives the reply. EventBus stays registered from attach to detach, so
 * account, collection and route events rebind parts of the view on the main thread. Avatar changes
 * start from ChangeHeadIconDialog, and activity results are forwarded to the PhotoPicker handler
 * when one is set.
 */
package com.quaveren.quaveren.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AttendsListActivity;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.CKFeedListActivity;
import com.quaveren.quaveren.activity.FansListActivity;
import com.quaveren.quaveren.activity.FeedCollectionListActivity;
import com.quaveren.quaveren.activity.FlightFeedListActivity;
import com.quaveren.quaveren.activity.FragmentSwitcherActivity;
import com.quaveren.quaveren.activity.HotelFeedListActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.activity.SettingsActivity;
import com.quaveren.quaveren.activity.UserDetailInfoActivity;
import com.quaveren.quaveren.adapter.UserCenterCardListAdapter;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.dialog.ChangeHeadIconDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.quaveren.model.ModifyuserInfoModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.quaveren.service.UserHomeService;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.PhotoPicker;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的界面
 */
public class UserBriefFragment extends BaseFragment implements View.OnClickListener, FragmentSwitcherActivity.FragmentSwitchListener
{

    /**
     * A new dialog is built on every avatar tap in showAvatarDialog; this field holds the latest
     * one.
     */
    ChangeHeadIconDialog avatarDialog;
    private RelativeLayout settingLayout;
    private DisplayImageOptions imageOptions;

    /**
     * Becomes true once views are bound in onViewCreated; onShow and onHide refresh nothing before
     * that, because the bind writes into those view fields.
     */
    private boolean dataLoaded = false;
    private ImageView avatarImage;
    private TextView attentionCountView;
    private TextView nicknameView;
    private TextView briefInfoView;
    private TextView professionView;
    private View editInfoLayout;
    private TextView fansCountView;
    private TextView feedCountView;
    private TextView collectionCountView;
    private TextView busyRankView;
    /**
     * The latest /api/user request; loadUserInfo cancels it before starting another, so an older
     * reply is not waited on.
     */
    private ServerRequest userInfoRequest;
    private ImageView triangleShadowView;

    /**
     * One callback instance serves every /api/user request this fragment sends.
     */
    private RequestCallback userInfoListener = new LoginResultCallback(UserBriefFragment.this);
    PhotoPicker.Callback accountChangeListener = new HeadImageUploadCallback(this);
    private TextView flightInfoView;
    private TextView hotelInfoView;
    /**
     * Null until assigned; onActivityResult forwards results only while it is set.
     */
    PhotoPicker activityResultHandler;
    private ListView cardListView;
    private UserCenterCardListAdapter cardAdapter;
    /**
     * The account on screen; onClick ignores every tap while it is null, and loadUserInfo reads
     * its uid.
     */
    private AccountInfo accountInfo;
    private View specialCardView;
    private View cardsLayout;
    private RelativeLayout attentionLayout;
    private RelativeLayout fansLayout;
    private TextView fansRedPointView;
    private ImageView genderIcon;
    private TextView settingPointView;
    private TextView signatureView;
    private TextView vipLevelView;
    private ImageView vipLevelIcon;

    // Lets the helper classes of this package reach the private members
    static void access$4600(UserBriefFragment fragment, AccountInfo info) {
        fragment.bindAccountInfo(info);
    }

    static void access$5200(UserBriefFragment fragment, String encodedPhoto) {
        fragment.uploadAvatar(encodedPhoto);
    }

    /** Shows the account that the /api/user reply brought. */
    void refreshUserInfo(AccountInfo info) {
        accountInfo = info;
        bindAccountInfo(info);
    }

    /**
     * Saves the name of the avatar just uploaded as the profile's avatar; the upload reports on its
     * own thread, so the request starts on the UI thread.
     */
    void updateHeadImage(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadAvatar(url);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister in onDetach, so the onEventMainThread handlers receive events
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated has already run by this point, so accountInfo holds the cached account
        // whose uid the request needs. Unlike onShow, this passes a null context to the request.
        loadUserInfo(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_brief, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built before bindAccountInfo, which passes these options to every avatar load, with a
        // corner radius of 14 for the rounded display.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(14))
                .build();
        // Views must be bound before bindAccountInfo and the badge updates, which write into these
        // fields.
        bindViews();
        dataLoaded = true;
        accountInfo = AccountManager.getInstance().getAccountInfo();

        bindAccountInfo(accountInfo);

        updateFeedbackBadges();
        updateRedPoints();
        // Started with the application context rather than the activity.
        QuaverenApplication.getAppContext().startService(new Intent(QuaverenApplication.getAppContext(), UserHomeService.class));
    }

    @Override
    public void onHide() {
        if(activity != null){
            if(!isDetached() && dataLoaded){
                // Refreshes the account when the tab is left, as well as when it is shown.
                loadUserInfo(null);
            }
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onShow() {
        if(activity != null){
            if(!isDetached() && dataLoaded){
                loadUserInfo(activity);

                ((MainActivity)activity).onPageShown("user");
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle arg0)
    {
        super.onActivityCreated(arg0);
    }
    @Override
    public void onClick(View v) {
        if(accountInfo != null){
            switch(v.getId()){
                case R.id.relative_setting:
                    SettingsActivity.start(activity);
                    Analytics.onEvent(activity, "click_profile_setting");
                    break;
                case R.id.img_usericon_usercenter:
                    showAvatarDialog();

                    break;
                case R.id.layout_edit_info:
                    // Request code 1001; the result comes back through onActivityResult.
                    UserDetailInfoActivity.startForResult(this, 1001);
                    break;
                case R.id.layout_attention:
                    AttendsListActivity.start(activity, accountInfo.getUid());
                    break;
                case R.id.layout_fans:
                    FansListActivity.start(activity, accountInfo.getUid());
                    break;
                case R.id.layout_collection:
                    FeedCollectionListActivity.start(activity);
                    break;
                case R.id.layout_busyrank_usercenter:
                    BusyRankActivity.start(activity);
                    AppPrefs.setClickedBusyRank(true);
                    // The AppPrefs flag keeps updateRedPoints from showing this dot again, and the
                    // dot is hidden at once here.
                    getView().findViewById(R.id.tv_busyrank_red_point).setVisibility(View.GONE);
                    Analytics.onEvent(activity, "click_profile_busyindex");
                    break;
                case R.id.layout_viplevel_usercenter:
                    MyProfitsActivity.start(getActivity());
                    AppPrefs.setClickedProfits(true);
                    getView().findViewById(R.id.tv_membership_red_point).setVisibility(View.GONE);
                    Analytics.onEvent(activity, "click_profile_benefits");
                    break;
                case R.id.layout_my_feed:
                    CKFeedListActivity.start(activity, accountInfo.getUid(), accountInfo.getCreate_time());
                    break;
                case R.id.layout_flight_info:
                    // Opens the flight list only when a flight record exists with a count above
                    // zero; otherwise the tap does nothing.
                    if(accountInfo.getStatsInfo() != null && accountInfo.getStatsInfo().getFlightRecord() != null
                            && accountInfo.getStatsInfo().getFlightRecord().getCount() > 0){
                        FlightFeedListActivity.start(activity);
                    }
                    break;
                case R.id.layout_hotel_info:
                    // The hotel list opens only when the record's total count is above zero.
                    if(accountInfo.getStatsInfo() != null && accountInfo.getStatsInfo().getHotelRecord() != null
                            && accountInfo.getStatsInfo().getHotelRecord().getTotalCount() > 0){
                        HotelFeedListActivity.start(activity);
                    }
                    break;
                case R.id.tv_invitefriend:
                    BrowserActivity.open(activity, ApiUrls.getUrl("/html/benefit/invite/0?cka_id=1"), "邀请好友", 3);
                    break;
            }
        }

    }

    /**
     * Shows the benefits and busy rank dots only when AccountManager.isCurrentUser() is false and
     * the matching click flag is unset. Nothing here hides them; the click handlers do that.
     */
    private void updateRedPoints() {
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isCurrentUser()) {
            if (!AppPrefs.hasClickedProfits()) {
                getView().findViewById(R.id.tv_membership_red_point).setVisibility(View.VISIBLE);
            }
            if (!AppPrefs.hasClickedBusyRank()) {
                getView().findViewById(R.id.tv_busyrank_red_point).setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAvatarDialog() {
        // loadImageSync returns only once the avatar bitmap is loaded, so the dialog opens with
        // the image in place.
        Bitmap bm = ImageLoader.getInstance().loadImageSync(accountInfo.getExtralInfo().getAvatar());
        avatarDialog = new ChangeHeadIconDialog(getActivity(), bm);
        // The dialog gets the original avatar address as well as the loaded bitmap.
        avatarDialog.shareUrl = accountInfo.getExtralInfo().getAvatarOrgin();

        avatarDialog.setCallback(new AvatarPickDialogListener(this));
        avatarDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理头像change事件
        if(activityResultHandler != null){
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must run after onCreateView, since every lookup goes through getView().
     */
    private void bindViews(){
        settingLayout = (RelativeLayout) getView().findViewById(R.id.relative_setting);
        settingPointView = (TextView) getView().findViewById(R.id.tv_setting_point);
        nicknameView = (TextView) getView().findViewById(R.id.tv_name_usercenter);
        genderIcon = (ImageView) getView().findViewById(R.id.iv_gender_icon);
        avatarImage = (ImageView) getView().findViewById(R.id.img_usericon_usercenter);
        briefInfoView = (TextView) getView().findViewById(R.id.tv_briefinfo_usercenter);
        professionView = (TextView) getView().findViewById(R.id.tv_perfession_usercenter);
        editInfoLayout = getView().findViewById(R.id.layout_edit_info);
        signatureView = (TextView) getView().findViewById(R.id.tv_signature_usercenter);
        vipLevelView = (TextView) getView().findViewById(R.id.tv_viplevel_usercenter);
        vipLevelIcon = (ImageView) getView().findViewById(R.id.iv_viplevel_usercenter);
        busyRankView = (TextView) getView().findViewById(R.id.tv_busyrank_usercenter);
        cardListView = (ListView) getView().findViewById(R.id.listview_cards_usercenter);
        triangleShadowView = (ImageView) getView().findViewById(R.id.iv_triangle_shadow);
        cardAdapter = new UserCenterCardListAdapter(activity);
        cardListView.setAdapter(cardAdapter);
        cardsLayout = getView().findViewById(R.id.linearLayout_cards);
        specialCardView = getView().findViewById(R.id.special_card);
        attentionLayout = (RelativeLayout) getView().findViewById(R.id.layout_attention);
        fansLayout = (RelativeLayout) getView().findViewById(R.id.layout_fans);
        attentionCountView = (TextView) getView().findViewById(R.id.tv_attention_count);
        fansCountView = (TextView) getView().findViewById(R.id.tv_fans_count);
        fansRedPointView = (TextView) getView().findViewById(R.id.tv_fans_redpoint);
        feedCountView = (TextView) getView().findViewById(R.id.tv_feed_count);
        flightInfoView = (TextView) getView().findViewById(R.id.tv_flight_info);
        hotelInfoView = (TextView) getView().findViewById(R.id.tv_hotel_info);
        collectionCountView = (TextView) getView().findViewById(R.id.tv_collection_count);

        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        getView().findViewById(R.id.layout_collection).setOnClickListener(this);
        // These lookups search the whole activity rather than this fragment's view, so these ids
        // must be unique within the activity's layout.
        getActivity().findViewById(R.id.layout_busyrank_usercenter).setOnClickListener(this);
        getActivity().findViewById(R.id.layout_viplevel_usercenter).setOnClickListener(this);
        getActivity().findViewById(R.id.layout_my_feed).setOnClickListener(this);
        getActivity().findViewById(R.id.layout_flight_info).setOnClickListener(this);
        getActivity().findViewById(R.id.layout_hotel_info).setOnClickListener(this);

        getActivity().findViewById(R.id.tv_invitefriend).setOnClickListener(this);

        settingLayout.setOnClickListener(this);
        editInfoLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }


    private void loadUserInfo(Context context){
        // Cancels any earlier request first, so only the newest reply is expected.
        ServerRequest.cancelRequest(userInfoRequest);

        HashMap<String, String> params = new HashMap<String, String>();
        // The uid is sent encrypted through AesUtils, together with the app version name.
        params.put("uid", AesUtils.encryptSafe(accountInfo.getUid(),
                "UID_KEY_16_CHARS"));
        params.put("version", DeviceInfo.getVersionName());
        String url = ApiUrls.getUrl("/api/user");

        userInfoRequest = new ServerRequest(context, url, new LoginModel(),
                params);

        userInfoRequest.setCallback(userInfoListener);
        userInfoRequest.execute();
    }

    /**
     * The parameter shadows the field, but updateSpecialCard still reads the field accountInfo, so
     * a call with a different account mixes both. Returns early when detached or given null;
     * getExtralInfo() is dereferenced without a check.
     */
    private void bindAccountInfo(AccountInfo accountInfo){
        if(isDetached()){
            return;
        }

        if(accountInfo == null){
            return;
        }

        nicknameView.setText(accountInfo.getNickname());
        ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), avatarImage, imageOptions);

        AccountInfo.ExtralPrivateInfo extralInfo = accountInfo.getExtralInfo();
        updateGenderIcon(accountInfo);
        briefInfoView.setText(extralInfo.getLiving());

        professionView.setText(extralInfo.getProfession());
        signatureView.setText(extralInfo.getSignature());

        int busyRank = accountInfo.getScore_rank();
        // A rank of 12 is formatted into busy_rank, while 0 or any negative rank shows the
        // no_busy_rank text.
        if(busyRank > 0){
            busyRankView.setText(activity.getString(R.string.busy_rank, busyRank));
        }else{
            busyRankView.setText(activity.getString(R.string.no_busy_rank));
        }
        vipLevelView.setText(AccountManager.getInstance().getVipLevelText());
        if(AccountManager.getInstance().showVipIcon(vipLevelIcon)){
            vipLevelIcon.setVisibility(View.VISIBLE);
        }else{
            vipLevelIcon.setVisibility(View.INVISIBLE);
        }
        updateSpecialCard();


        // The attention count is printed as it is, even when negative, while the fans and feed
        // counts show "-" for negatives, so -1 becomes "-".
        attentionCountView.setText(""+accountInfo.getAttendsCount());
        fansCountView.setText(accountInfo.getFansCount() >= 0 ? "" + accountInfo.getFansCount() : "-");
        feedCountView.setText(accountInfo.getFeedCount() >= 0 ? "" + accountInfo.getFeedCount() : "-");
        AccountInfo.Collectinfo collectInfo = accountInfo.getCollectInfo();
        // -1 stands in for missing collect info, so the count shows the full-width dash instead.
        int collectCount = -1;
        if(collectInfo != null){
            collectCount = collectInfo.getFeed();
        }
        collectionCountView.setText(collectCount >= 0 ? "" + collectCount : "－");

        AccountInfo.StatsInfo stats = accountInfo.getStatsInfo();
        // Travel lines are rewritten only when the matching record exists; otherwise the previous
        // text stays.
        if(stats != null){
            AccountInfo.FlightRecord flightRecord = stats.getFlightRecord();
            if(flightRecord != null){
                flightInfoView.setText(getString(R.string.flight_userinfo, flightRecord.getCount(), flightRecord.getDistance()));
            }
            AccountInfo.HotelRecord hotelRecord = stats.getHotelRecord();
            if(hotelRecord != null){
                hotelInfoView.setText(getString(R.string.hotel_userinfo, hotelRecord.getHotelCount(), hotelRecord.getTotalCount()));
            }

        }

    }

    private void updateSpecialCard(){
        // With no saved cards, the list is cleared and hidden, and the special card shows only if
        // special_type parses to an icon. Otherwise the whole card section and its shadow are
        // hidden.
        List<MyCardListModel.MembershipInfo> cards = AccountPrefs.getSortedMembershipList();
        if(cards == null || cards.isEmpty()){
            cardAdapter.clear();
            cardListView.setVisibility(View.GONE);
            AccountSpecialIcon specialIcon = AccountSpecialIcon.parser(accountInfo.getSpecial_type());
            if(specialIcon != null){
                cardsLayout.setVisibility(View.VISIBLE);
                specialCardView.setVisibility(View.VISIBLE);
                triangleShadowView.setVisibility(View.VISIBLE);
                ImageView iconView = (ImageView) specialCardView.findViewById(R.id.img_cardicon);
                iconView.setImageResource(specialIcon.getIconRes());
                String cardName = accountInfo.getExtralInfo().getSpecial_description();
                TextView cardNameView = (TextView) specialCardView.findViewById(R.id.tv_cardname);
                // An empty special description falls back to the icon's own name.
                if(TextUtils.isEmpty(cardName)){
                    cardNameView.setText(specialIcon.getName());
                }else{
                    cardNameView.setText(cardName);
                }
            }else{
                cardsLayout.setVisibility(View.GONE);
                triangleShadowView.setVisibility(View.GONE);
            }

            return;
        }
        cardsLayout.setVisibility(View.VISIBLE);
        triangleShadowView.setVisibility(View.VISIBLE);
        cardListView.setVisibility(View.VISIBLE);
        specialCardView.setVisibility(View.GONE);
        // The cast needs AccountPrefs to return an ArrayList, or it throws ClassCastException.
        cardAdapter.setCards((ArrayList<MyCardListModel.MembershipInfo>)cards);
    }

    private void updateGenderIcon(AccountInfo accountInfo) {
        // Gender "1" shows the male icon and "2" the female icon; any other value, null included,
        // shows the rainbow icon.
        if("1".equals(accountInfo.getExtralInfo().getGender())){
            genderIcon.setImageResource(R.drawable.ic_male);
        }else if("2".equals(accountInfo.getExtralInfo().getGender())){
            genderIcon.setImageResource(R.drawable.ic_female);
        }else{
            genderIcon.setImageResource(R.drawable.ic_rainbow);
        }
    }

    public void onEventMainThread(Events.AccountEvent event){
        if(isDetached()){
            return;
        }
        // Rereads the account from AccountManager instead of using the event, replacing the field
        // before rebinding.
        accountInfo = AccountManager.getInstance().getAccountInfo();
        bindAccountInfo(accountInfo);
    }

    public void onEventMainThread(Events.CollectionEvent event){
        if(isDetached()){
            return;
        }
        // Collection changes only rebuild the card section.
        updateSpecialCard();
    }



    /**
     * Sends the value under "avatar" to /api/user/profile, with ModifyUserInfoCallback handling
     * the reply. Each call makes a new request, and none is cancelled here.
     */
    private void uploadAvatar(String encodedPhoto){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("avatar", encodedPhoto);
        ServerRequest request = new ServerRequest(getActivity(), ApiUrls.getUrl("/api/user/profile"), new ModifyuserInfoModel(), params);
        request.setCallback(new ModifyUserInfoCallback(this));
        request.execute();
    }

    public void onEventMainThread(Events.RouteEvent event) {
        if (isDetached()) {
            return;
        } else {
            updateFeedbackBadges();
        }
    }

    private void updateFeedbackBadges(){
        // The badges read static counts on PushNotReadModel. A count of 3 shows "3", and 0 or less
        // hides the badge and clears its text.
        if (PushNotReadModel.feedbackCount > 0) {
            settingPointView.setVisibility(View.VISIBLE);
            settingPointView.setText("" + PushNotReadModel.feedbackCount);
        } else {
            settingPointView.setVisibility(View.GONE);
            settingPointView.setText("");
        }
        if (PushNotReadModel.newFansCount > 0) {
            fansRedPointView.setVisibility(View.VISIBLE);
            fansRedPointView.setText("" + PushNotReadModel.newFansCount);
        } else {
            fansRedPointView.setVisibility(View.GONE);
            fansRedPointView.setText("");
        }
    }
}
