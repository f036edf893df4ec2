/*
 * Splash flow in the same form as SplashActivity, but with SplashTestAdCallback for the ad
 * response and no static start method. It starts init, picks the main or login jump from the login
 * state, and shows a stored ad after 1 s with the jump 3 s later, or jumps after 2 s. initDone
 * links the jump tasks with onInitFinished, so a jump delayed by an unfinished first init
 * completes when init ends.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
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

public class SplashTestActivity extends BaseActivity implements AppInitManager.InitListener {

	private class AdShowTask implements Runnable {

		@Override
		public void run() {
			// The image was already loaded by showAdIfNeeded; this only makes it visible.
			splashImage.setVisibility(View.VISIBLE);
			handler.postDelayed(jumpRunnable, 3000);
		}
	}

	private class LoginJumpTask implements Runnable {

		@Override
		public void run() {
			// Marks that the timer fired, so onInitFinished can take over the jump.
			initDone = true;
			if (!AppInitManager.getInstance().isInitializing()
					|| AppPrefs.isInitEverSuccess()) {
				LoginRegistEnteranceActivity.start(SplashTestActivity.this);
				finish();
			}
		}
	}

	private class MainJumpTask implements Runnable {

		@Override
		public void run() {
			initDone = true;
			// Leaves unless a never-successful init is still running.
			if (!AppInitManager.getInstance().isInitializing()
					|| AppPrefs.isInitEverSuccess()) {
				enterMain();
				finish();
			}
		}

		private void enterMain() {
			AccountInfo accountInfo = AccountManager.getInstance()
					.getAccountInfo();
			QuaverenApplication.initServerConfig();
			AccountInfo.CheckInfo check = accountInfo.getCheckInfo();
			// Goes to the main screen only when CheckInfo exists and reports nothing left to fill
			// in.
			if (check != null
					&& !(check.isNeedFixName() || check.isNeedCompExtralInfo())) {
				Intent intent = new Intent(QuaverenApplication.getAppContext(),
						MembershipUpdateService.class);
				startService(intent);
				MainActivity.start(SplashTestActivity.this);
			} else {
				RegistInfoPerfectActivity.startForProfile(SplashTestActivity.this, 1);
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
			// Only a device without a successful init waits for the init result; otherwise the ad
			// is requested right away.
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
		// A shown ad delays the jump to about 4 s in all; without one it comes at 2 s.
		if (showAdIfNeeded()) {
			handler.postDelayed(adShowTask, 1000);
		} else {
			handler.postDelayed(jumpRunnable, 2000);
		}
	}

	private AdShowTask adShowTask;

	private ServerRequest adRequest;

	private RequestCallback adListener = new SplashTestAdCallback(this);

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
			int times = NumberParser.parseIntOrZero(localAd.getTimes());
			int showedTimes = localAd.getShowedTimes();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date expiredDate = null;
			try {
				if (localAd.getExpired() != null) {
					// The expiry must match the date-time pattern; otherwise it stays null and no
					// ad is shown.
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
			// The daily count is reset when the last showing was not after today's midnight.
			if (!lastCalendar.after(currentZeroClock)) {
				showedTimes = 0;
			}

			// All three conditions must hold: the daily count is under the limit, an expiry
			// exists, and that expiry is still in the future.
			if (showedTimes < times && expiredDate != null
					&& new Date().before(expiredDate)) {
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
		// Skips the work when an earlier jump already finished the activity.
		if (isFinishing()) {
			return;
		}
		// Reached only after a jump timer found init still running; it always goes to the login
		// entrance.
		if (initDone) {
			requestAd();
			LoginRegistEnteranceActivity.start(SplashTestActivity.this);
			finish();
			AppLogger.debugPair("SplashActivity", "initor jump");
		}
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}

}
