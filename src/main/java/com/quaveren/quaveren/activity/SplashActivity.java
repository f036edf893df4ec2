/*
 * Splash screen that starts app initialisation and picks the next screen: the main path when an
 * account is logged in, otherwise the login entrance. If a stored ad is still valid, its image is
 * shown after 1 s and the jump follows 3 s later; without one the jump runs after 2 s. The jump
 * and the init listener share initDone: if init is still running and has never succeeded, the jump
 * waits, and onInitFinished later sends the user to the login entrance. The back key is ignored.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AppInitManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AdModel;
import com.quaveren.quaveren.service.MembershipUpdateService;
import com.quaveren.quaveren.util.IntentUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends BaseActivity implements AppInitManager.InitListener {

	/**
	 * Reveals the ad image, which showAdIfNeeded already loaded, then schedules the jump 3 s
	 * later.
	 */
	private class AdShowTask implements Runnable {

		@Override
		public void run() {
			splashImage.setVisibility(View.VISIBLE);
			handler.postDelayed(jumpRunnable, 3000);
		}
	}

	private class LoginJumpTask implements Runnable {

		@Override
		public void run() {
			// Set before the check so a later onInitFinished knows the timer has already fired.
			initDone = true;
			// Waits only while init is running and has never succeeded; otherwise it leaves at
			// once.
			if (!AppInitManager.getInstance().isInitializing()
					|| AppPrefs.isInitEverSuccess()) {
				LoginRegistEnteranceActivity.start(SplashActivity.this);
				finish();
			}
		}
	}

	private class MainJumpTask implements Runnable {

		@Override
		public void run() {
			initDone = true;
			if (!AppInitManager.getInstance().isInitializing()
					|| AppPrefs.isInitEverSuccess()) {
				enterMain();
				finish();
			}
		}

		/**
		 * 检查用户信息，完善则进入主界面，否则完善用户信息
		 */
		private void enterMain() {
			AccountInfo accountInfo = AccountManager.getInstance()
					.getAccountInfo();
			QuaverenApplication.initServerConfig();
			AccountInfo.CheckInfo check = accountInfo.getCheckInfo();
			// A null CheckInfo, or any missing name or extra info, leads to profile completion
			// instead of the main screen.
			if (check != null
					&& !(check.isNeedFixName() || check.isNeedCompExtralInfo())) {
				Intent intent = new Intent(QuaverenApplication.getAppContext(),
						MembershipUpdateService.class);
				startService(intent);
				MainActivity.start(SplashActivity.this);
			} else {
				RegistInfoPerfectActivity.startForProfile(SplashActivity.this, 1);
			}
		}

	}

	private Handler handler = new Handler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		splashImage = (ImageView) findViewById(R.id.iv_splash);

		// check init setting
		if (!AppPrefs.isInitEverSuccess()) {
			// Only a device whose init has never succeeded listens for the end of init; otherwise
			// the listener is cleared and the ad refresh starts at once.
			AppInitManager.getInstance().setListener(this);
		} else {
			AppInitManager.getInstance().setListener(null);
			requestAd();
		}

		AppInitManager.getInstance().init();

		if (AppPrefs.isFirstStart()) {
			AppPrefs.setFirstStart(false);
		}

		// set jump target
		if (AccountManager.getInstance().isLoggedIn()
				&& AccountManager.getInstance().getAccountInfo() != null) {
			jumpRunnable = new MainJumpTask();
		} else {
			jumpRunnable = new LoginJumpTask();
		}

		// show or not show ad view
		adShowTask = new AdShowTask();
		// Chooses the timing: 1 s plus 3 s with an ad, or 2 s without one.
		if (showAdIfNeeded()) {
			handler.postDelayed(adShowTask, 1000);
		} else {
			handler.postDelayed(jumpRunnable, 2000);
		}
	}

	private AdShowTask adShowTask;

	private ServerRequest adRequest;

	private RequestCallback adListener = new SplashAdCallback(this);

	private Runnable jumpRunnable;

	ImageView splashImage;

	private void requestAd() {
		adRequest = new ServerRequest(ApiUrls.getUrl("/api/ad"), new AdModel());
		adRequest.setCallback(adListener);
		adRequest.execute();
	}

	/**
	 * 当有本地广告相应的信息时显示广告
	 * 
	 * @return 是否显示了广告信息
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean showAdIfNeeded() {
		AdModel.AdItem localAd = AppPrefs.getSplashAd();
		boolean adShowed = false;
		if (localAd != null) {
			String imgUrl = localAd.getImageUrl();
			// The number of showings allowed per day; a value of 0 means the ad is never shown.
			int times = NumberParser.parseIntOrZero(localAd.getTimes());
			int showedTimes = localAd.getShowedTimes();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date expiredDate = null;
			try {
				if (localAd.getExpired() != null) {
					// A missing or unparseable expiry leaves expiredDate null, which blocks the
					// ad.
					expiredDate = sdf.parse(localAd.getExpired());
				}
			} catch (ParseException e) {
				AppLogger.debugThrowable(e.getCause());
			}
			long lastTime = localAd.getLastTime();
			Calendar currentZeroClock = Calendar.getInstance(Locale
					.getDefault());
			currentZeroClock.set(Calendar.HOUR_OF_DAY, 0);
			currentZeroClock.set(Calendar.MINUTE, 0);
			currentZeroClock.set(Calendar.SECOND, 0);

			Date lastDate = new Date(lastTime);
			Calendar lastCalendar = Calendar.getInstance();
			lastCalendar.setTime(lastDate);
			// A last showing at or before today's midnight resets the daily count. For example,
			// with times 3, three showings yesterday reset to 0, so the ad shows and 1 is saved.
			if (!lastCalendar.after(currentZeroClock)) {
				showedTimes = 0;
			}

			if (showedTimes < times && expiredDate != null
					&& new Date().before(expiredDate)) {
				// The count and time are updated before the ad is saved back, so the next launch
				// sees this showing.
				localAd.setShowedTimes(showedTimes + 1);
				localAd.setLastTime(System.currentTimeMillis());
				ImageLoader.getInstance()
						.displayImage(imgUrl, splashImage);
				AppPrefs.setSplashAd(localAd);
				adShowed = true;
			}
		}
		return adShowed;
	}

	private boolean initDone = false;

	@Override
	public void onInitFinished() {
		AppLogger.debugPair("SplashActivity", "end initing");
		// Once the activity is finishing the jump has already happened, so nothing more is needed.
		if (isFinishing()) {
			return;
		}
		// True only when a jump timer ran while init was still going; this path always goes to the
		// login entrance, even for a logged-in account. If the timer has not run yet, it handles
		// the jump itself.
		if (initDone) {
			requestAd();
			LoginRegistEnteranceActivity.start(SplashActivity.this);
			finish();
			AppLogger.debugPair("SplashActivity", "initor jump");
		}
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}

	public static void start(Context context) {
		Intent intent = IntentUtil.createActivityIntent(context, SplashActivity.class, null);
		context.startActivity(intent);
	}

}
