/*
 * Drives the home banner from the /api/home/greet response. loadGreet sends the current location
 * with a UserHomeCallback as handler, and updateHome applies a UserHomeInfo to the views. It fills
 * city, weather, date and nearby users, chooses a day or night background by clock time and
 * crossfades to it, and shows a morning greeting, a night greeting or none. refreshUserInfo reads
 * score and VIP level from AccountManager at construction and on every update, and it turns a busy
 * dot that events marked as pending into a visible dot. The share bar holds one feed item between
 * showShareBar and hideShareBar.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BusyRankActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.activity.NearbyQuaverenActivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.model.UserHomeModel;
import com.quaveren.quaveren.util.DateUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Home header showing city, weather, date, greeting, points and up to three rights, plus a share
 * bar for one feed item. It registers with EventBus on attach and unregisters on detach.
 */
public class GreetView extends LinearLayout implements View.OnClickListener {

    View rootView;

    private ImageView bannerOuter;
    ImageView bannerInner;
    private TextView cityNameView;
    private TextView weatherView;
    private TextView greetView;
    private TextView dateView;
    private TextView weekView;
    private ImageView levelIcon;
    private TextView levelDescView;
    private TextView busyRankView;
    private TextView nearbyView;
    private View locationLayout;
    private TextView locationView;

    float bannerAlpha = 0;

    private View rightLayout;
    private ImageView rightIcon1, rightIcon2, rightIcon3;

    /**
     * Three backgrounds per period; updateHome picks one by hour of day modulo the array length.
     */
    private int[] dayBackgrounds = new int[]{R.drawable.bg_home_day1, R.drawable.bg_home_day2, R.drawable.bg_home_day3};
    private int[] nightBackgrounds = new int[]{R.drawable.bg_home_night1, R.drawable.bg_home_night2, R.drawable.bg_home_night3};
    /**
     * Maps the server's weather keyword to an icon. It is filled in init, and a keyword missing
     * from the map leaves the current icon unchanged.
     */
    private HashMap<String, Integer> weatherIconMap = new HashMap<String, Integer>();

    /**
     * Set by any of the three EventBus handlers and consumed by the next refreshUserInfo, which
     * shows the red dot once and clears the flag.
     */
    private boolean busyDotPending = false;

    private ApiCallback greetCallback;
    private ServerRequest greetRequest;

    private LinearLayout shareBar;
    private FeedListModel.FeedItemInfo shareFeedInfo;
    private int requestCode = 0;

    public GreetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GreetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GreetView(Context context) {
        super(context);
        init();
    }

    private Fragment fragment;

    /**
     * Uses the fragment's activity as the context, so the fragment must already be attached when
     * this runs.
     */
    public GreetView(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        init();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Skips loading while a greet request is still running, so repeated calls do not restart it.
     * When no request exists or the last one has finished, it loads again.
     */
    public void refresh() {
        if (greetRequest == null || !greetRequest.isRunning()) {
            loadGreet();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_level:
                MyProfitsActivity.start(getContext());
                break;

            case R.id.tv_home_busyrank:
                // Opening the busy rank clears the red dot immediately.
                hideBusyDot();
                BusyRankActivity.start(getContext());
                break;

            case R.id.tv_nearby_changers:
                NearbyQuaverenActivity.start(getContext());
                break;
            case R.id.tv_detail:
                MyProfitsActivity.start(getContext());
                break;

            case R.id.iv_share_wxfriends:
                // The bar is hidden but shareFeedInfo is kept, unlike the close button, which
                // clears it through hideShareBar.
                shareFeed2(ShareDialog.ShareChannel.WXTIMELINE);
                shareBar.setVisibility(GONE);
                break;

            case R.id.iv_share_wx:
                shareFeed2(ShareDialog.ShareChannel.WXFRIEND);
                shareBar.setVisibility(GONE);
                break;

            case R.id.iv_share_wb:
                shareFeed2(ShareDialog.ShareChannel.SINAWB);
                shareBar.setVisibility(GONE);
                break;

            case R.id.iv_share_close:
                hideShareBar();
                break;

            default:
                break;
        }
    }

    /**
     * Casts the context to Activity, so this view must live in an Activity. With no feed item
     * stored, it shows a failure toast instead of sharing.
     */
    private void shareFeed2(ShareDialog.ShareChannel channel) {
        if (shareFeedInfo == null) {
            ToastUtil.show(R.string.share_result_failure);
            return;
        }
        FeedShareHelper.getInstance().shareFeed((Activity) getContext(), shareFeedInfo, channel);
    }

    /**
     * Android calls this only after inflating the view from XML. A view created through a
     * constructor in code does not pass through here and needs refresh() to load.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadGreet();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow. After this the view receives no
        // events, and any pending greet request is cancelled.
        EventBus.getDefault().unregister(this);
        ServerRequest.cancelRequest(greetRequest);
    }

    /**
     * Runs from every constructor. greetCallback is created here so that it exists before
     * onFinishInflate triggers loadGreet. refreshUserInfo runs last because it needs busyRankView
     * and levelIcon already found.
     */
    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_home_banner, this, false));
        greetCallback = new UserHomeCallback(this);
        rootView = findViewById(R.id.rootview);
        bannerOuter = (ImageView) findViewById(R.id.iv_banner_bg_outer);
        bannerInner = (ImageView) findViewById(R.id.iv_banner_bg_inner);
        cityNameView = (TextView) findViewById(R.id.tv_cityname);
        weatherView = (TextView) findViewById(R.id.tv_temp_weather);
        greetView = (TextView) findViewById(R.id.tv_greet);
        dateView = (TextView) findViewById(R.id.tv_home_date);
        weekView = (TextView) findViewById(R.id.tv_home_week);
        levelIcon = (ImageView) findViewById(R.id.iv_home_level);
        levelDescView = (TextView) findViewById(R.id.tv_home_level_desc);
        busyRankView = (TextView) findViewById(R.id.tv_home_busyrank);
        nearbyView = (TextView) findViewById(R.id.tv_nearby_changers);
        locationLayout = findViewById(R.id.layout_location);
        locationView = (TextView) findViewById(R.id.tv_location);

        rightLayout = findViewById(R.id.layout_recomend_right);
        rightIcon1 = (ImageView) findViewById(R.id.iv_greet_profit_1);
        rightIcon2 = (ImageView) findViewById(R.id.iv_greet_profit_2);
        rightIcon3 = (ImageView) findViewById(R.id.iv_greet_profit_3);

        findViewById(R.id.layout_level).setOnClickListener(this);
        findViewById(R.id.tv_detail).setOnClickListener(this);
        busyRankView.setOnClickListener(this);
        nearbyView.setOnClickListener(this);

        shareBar = (LinearLayout) findViewById(R.id.layout_share);
        ImageView wxFriendsIcon = (ImageView) findViewById(R.id.iv_share_wxfriends);
        ImageView wxIcon = (ImageView) findViewById(R.id.iv_share_wx);
        ImageView weiboIcon = (ImageView) findViewById(R.id.iv_share_wb);
        ImageView closeIcon = (ImageView) findViewById(R.id.iv_share_close);
        wxFriendsIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        weatherIconMap.put("cloudy", R.drawable.weatcher_cloud);
        weatherIconMap.put("fog", R.drawable.weather_fog);
        weatherIconMap.put("overcast", R.drawable.weather_overcast);
        weatherIconMap.put("rain", R.drawable.weather_rain);
        weatherIconMap.put("snow", R.drawable.weather_snow);
        weatherIconMap.put("sun", R.drawable.weather_sunny);
        weatherIconMap.put("flash", R.drawable.weather_thunder);

        refreshUserInfo();
    }

    private void loadGreet() {
        // Only one greet request is live at a time, because the previous one is cancelled before a
        // new one is built.
        ServerRequest.cancelRequest(greetRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        Location location = LocationTracker.getInstance().getLocation();
        // Sends the location as "lat,lng", for example 31.2,121.4. Without a known location it
        // sends 0.0,0.0.
        params.put("poi", location == null ? "0.0,0.0" : location.getLatitude() + "," + location.getLongitude());
        greetRequest = new ServerRequest(ApiUrls.url("/api/home/greet"), new UserHomeModel(), params);
        greetRequest.setCallback(greetCallback);
        greetRequest.execute();
    }

    void updateHome(UserHomeModel.UserHomeInfo homeInfo) {
        if (homeInfo == null) {
            return;
        }

        // Account data is refreshed on every response, and this is also when a pending busy dot
        // becomes visible.
        refreshUserInfo();

        cityNameView.setText(homeInfo.getCity());

        if (homeInfo.getWeather() != null) {
            // Shows one decimal place, so a temperature of 23.46 appears as 23.5℃.
            weatherView.setText(String.format("%.1f", homeInfo.getWeather().getTemp()) + "℃");
            Integer iconRes = weatherIconMap.get(homeInfo.getWeather().getWeather());
            if (iconRes != null) {
                weatherView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(iconRes), null);
            }
        }

        Date date = new Date(System.currentTimeMillis());
        dateView.setText(DateUtils.formatDotDate(date));
        weekView.setText(DateUtils.getEnglishWeekday(date));

        // With zero nearby users the line is hidden rather than showing a count.
        if (homeInfo.getNearbyUsers() > 0) {
            nearbyView.setVisibility(View.VISIBLE);
            nearbyView.setText(getContext().getString(R.string.userhome_nearby_ck, homeInfo.getNearbyUsers()));
        } else {
            nearbyView.setVisibility(View.GONE);
        }

        // 昼夜
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        // DateUtils.getCalendarAtTime builds each bound from hour, minute and second, and each
        // bound is compared with the current time.
        Calendar dayMin = DateUtils.getCalendarAtTime(6, 0, 0);
        Calendar dayMax = DateUtils.getCalendarAtTime(19, 0, 0);
        Calendar greetDayMin = DateUtils.getCalendarAtTime(5, 30, 0);
        Calendar greetDayMax = DateUtils.getCalendarAtTime(10, 30, 0);
        Calendar greetNightMin = DateUtils.getCalendarAtTime(22, 0, 0);
        Calendar greetNightMax = DateUtils.getCalendarAtTime(2, 30, 0);

        // Daytime means strictly after 06:00 and before 19:00; the bounds themselves fall to
        // night.
        int[] backgrounds = calendar.after(dayMin) && calendar.before(dayMax) ? dayBackgrounds
        		: nightBackgrounds;
        // Field 11 is Calendar.HOUR_OF_DAY, so the image rotates by hour. At 14:xx in daytime, 14
        // % 3 = 2 picks bg_home_day3; at 21:xx at night, 21 % 3 = 0 picks bg_home_night1.
        int backgroundRes = backgrounds[calendar.get(11) % backgrounds.length];
        crossfadeBackground(backgroundRes);


        // Morning runs from 05:30 to 10:30. The night window crosses midnight, so its test uses
        // OR: 23:00 is after 22:00 and 01:00 is before 02:30. Other times, such as 15:00 or 04:00,
        // hide the greeting.
        if (calendar.after(greetDayMin) && calendar.before(greetDayMax)) {
            greetView.setVisibility(View.VISIBLE);
            greetView.setText(getContext().getString(R.string.goodmorning));
        } else if (calendar.before(greetNightMax) || calendar.after(greetNightMin)) {
            greetView.setVisibility(View.VISIBLE);
            greetView.setText(getContext().getString(R.string.goodnight));
        } else {
            greetView.setVisibility(View.GONE);
        }

        setExtraInfoView(homeInfo);
    }

    private void crossfadeBackground(int resId) {
        // The inner image's tag is read as the resource currently shown. When it already equals
        // resId, the method returns without animating.
        if (bannerInner.getTag() != null && ((Integer) bannerInner.getTag()) == resId) {
            return;
        }
        // Stops any crossfade in progress before starting a new one.
        bannerOuter.clearAnimation();
        bannerInner.clearAnimation();

        // The new image goes on the outer view, which fades in while the inner view fades out.
        // Both animations report to one GreetAnimationListener that is given resId.
        bannerOuter.setImageResource(resId);

        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.background_fadein);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.background_fadeout);

        GreetAnimationListener listener = new GreetAnimationListener(this, resId);
        fadeOutAnimation.setAnimationListener(listener);
        fadeInAnimation.setAnimationListener(listener);
        bannerOuter.startAnimation(fadeInAnimation);
        bannerInner.startAnimation(fadeOutAnimation);
    }

    public void refreshUserInfo() {
        String score = AccountManager.getInstance().getAccountInfo().getScore();
        // Shows the score only when it parses to a positive number; any other score shows the
        // no-score text.
        if (NumberParser.parseIntOrZero(score) > 0) {
            busyRankView.setText(getContext().getString(R.string.busy_point) + " " + score);
        } else {
            busyRankView.setText(R.string.no_busy_score);
        }
        if (busyDotPending) {
            busyDotPending = false;
            showBusyDot();
        } else {
            hideBusyDot();
        }
        
        levelDescView.setText(AccountManager.getInstance().getVipLevelText());
        // showVipIcon receives the icon view, and its boolean result decides the icon's
        // visibility.
        if(AccountManager.getInstance().showVipIcon(levelIcon)){
        	levelIcon.setVisibility(View.VISIBLE);
        }else{
        	levelIcon.setVisibility(View.GONE);
        }
    }

    private void setExtraInfoView(UserHomeModel.UserHomeInfo greetInfo) {
        // A hotel name takes precedence over an airport name. With neither name present, the
        // location row is hidden.
        if (greetInfo.getHotel() != null && !TextUtils.isEmpty(greetInfo.getHotel().getName())) {
            UserHomeModel.Hotel hotel = greetInfo.getHotel();
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(hotel.getName());
        } else if (greetInfo.getAirport() != null && !TextUtils.isEmpty(greetInfo.getAirport().getName())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(greetInfo.getAirport().getName());
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        ArrayList<UserHomeModel.RightItem> rights = greetInfo.getRightList();
        if (rights != null && !rights.isEmpty()) {
            rightLayout.setVisibility(View.VISIBLE);
            // At most three rights are shown, in list order, so a list of five rights fills the
            // icons with its first three. Each icon gets a click listener bound to its own item.
            int numOfRights = Math.min(rights.size(), 3);
            ImageView[] icons = new ImageView[]{rightIcon1, rightIcon2, rightIcon3};
            for (int i = 0; i < numOfRights; ++i) {
                UserHomeModel.RightItem item = rights.get(i);
                ImageLoader.getInstance().displayImage(item.getLogo(), icons[i]);
                icons[i].setOnClickListener(new GreetItemClickListener(this, item));
            }
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }

    public void showShareBar(FeedListModel.FeedItemInfo item) {
        shareFeedInfo = item;
        shareBar.setVisibility(View.VISIBLE);
    }

    public void hideShareBar() {
        shareFeedInfo = null;
        shareBar.setVisibility(View.GONE);
    }

    /**
     * Hides the bar when the given id ends with the stored feed's id, for example "feed_123"
     * against a stored "123", or when no feed is stored. A null or empty id changes nothing.
     */
    public void hideShareBarFor(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            if (shareFeedInfo == null || feedId.endsWith(shareFeedInfo.getId())) {
                shareFeedInfo = null;
                shareBar.setVisibility(View.GONE);
            }
        }
        
    }

    private void showBusyDot() {
        busyRankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dot_red, 0);
    }

    private void hideBusyDot() {
        busyRankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * All three events only set the flag, so the dot appears on the next refreshUserInfo rather
     * than at once. EventBus delivers onEventMainThread methods on the main thread.
     */
    public void onEventMainThread(Events.MembershipEvent event) {
        busyDotPending = true;
    }

    public void onEventMainThread(Events.ShareTextEvent event) {
        busyDotPending = true;
    }

    public void onEventMainThread(Events.DismissEvent event) {
        busyDotPending = true;
    }
}
