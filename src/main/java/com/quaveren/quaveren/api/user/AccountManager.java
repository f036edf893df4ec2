/*
 * Holds the signed-in account for the process as a lazily created singleton, restoring it from
 * AccountPrefs at construction when the stored logged-in flag is set. login and updateAccountInfo
 * write the account to AccountPrefs and FastLoginPrefs and refresh the server config. logout
 * clears the cache, sends a logout request, stops the membership and user-home services, unbinds
 * push and then shows the login page. The VIP helpers read either the held account or a passed
 * one. Login state is read from AccountPrefs, not from the in-memory field.
 */
package com.quaveren.quaveren.api.user;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.push.NotificationHelper;
import com.quaveren.quaveren.push.PushMessageManager;
import com.quaveren.quaveren.service.MembershipUpdateService;
import com.quaveren.quaveren.service.UserHomeService;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.views.vipcard.VipLevel;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class AccountManager {
	
	/**
	 * Created on the first getInstance call, under the class lock.
	 */
	private static AccountManager instance;
	private ServerRequest logoutRequest;
	private ServerRequest remarkListRequest;
	/**
	 * In-memory copy of the signed-in account; null after logout, or when the prefs reported no
	 * login at construction.
	 */
	private AccountInfo accountInfo;
	
	private AccountManager() {
		if (AccountPrefs.isLoggedIn()) {
			accountInfo = AccountPrefs.getLatestUser();
		}
	}
	
	public synchronized static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}
	
	/**
	 * A null account is ignored. Otherwise it saves the account, marks it logged in, binds the
	 * push alias to its uid, starts MembershipUpdateService and fetches the remark list.
	 */
	public synchronized void login(AccountInfo account) {
		if (account != null) {
			AccountPrefs.setLatestUser(account);
			FastLoginPrefs.setLastLoginAccount(account);
			AccountPrefs.setLoggedIn(true);
			// Checked before the new account is kept, so it compares against the previous one
			if (!isCurrentUser()) {
				// FastLoginPrefs already holds the new account at this point, so the check passes
				// only when the old in-memory account had the same uid. A different or absent
				// previous account resets these two click flags.
				AppPrefs.setClickedBusyRank(false);
				AppPrefs.setClickedProfits(false);
			}
			this.accountInfo = account;
			QuaverenApplication.initServerConfig();
			PushMessageManager.bindAlias2(QuaverenApplication.getAppContext(), account.getUid());
			Intent service = new Intent(QuaverenApplication.getAppContext(), MembershipUpdateService.class);
			QuaverenApplication.getAppContext().startService(service);
			requestRemarkList();
		}
	}
	
	/**
	 * The uid is taken before accountInfo is nulled because the push unbind at the end still needs
	 * it.
	 */
	public synchronized void logout() {
		AppLogger.debug("cktip = logout");
		AccountPrefs.clearAccountCache();
		// The reply is not waited for, and LogoutCallback does nothing with it.
		requestLogout();
		String uid = null;
		if (null != accountInfo) {
			uid = accountInfo.getUid();
			accountInfo = null;
		}
		QuaverenApplication.initServerConfig();
		EventBus.getDefault().post(new Events.UpdateEnforcedEvent());
		Intent serviceCk = new Intent(QuaverenApplication.getAppContext(), MembershipUpdateService.class);
		QuaverenApplication.getAppContext().stopService(serviceCk);
		Intent serviceUser = new Intent(QuaverenApplication.getAppContext(), UserHomeService.class);
		QuaverenApplication.getAppContext().stopService(serviceUser);
		// Push unbinding and notification clearing are skipped when no account was held or its uid
		// was empty.
		if (!TextUtils.isEmpty(uid)) {
			PushMessageManager.unbindAlias(QuaverenApplication.getAppContext(), uid);
			NotificationHelper.cancelAllNotifications(QuaverenApplication.getAppContext());
		}
		// Posting defers the login page until after this method returns; new Handler() uses the
		// calling thread's looper.
		new Handler().post(new LoginPageLauncher(this));
	}
	
	public boolean isLoggedIn() {
		return AccountPrefs.isLoggedIn();
	}
	
	/**
	 * Returns null whenever the prefs say logged out, even if the field is still set.
	 */
	public AccountInfo getAccountInfo() {
		if (!isLoggedIn()) {
			return null;
		}
		return accountInfo;
	}
	
	/**
	 * The incoming object replaces the held one whole, so the current token is copied onto it
	 * first. It is then persisted and marked logged in, and an AccountEvent is posted.
	 */
	public synchronized void updateAccountInfo(AccountInfo account) {
		if (account != null) {
			if (accountInfo != null) {
				account.setToken(accountInfo.getToken());
			}
			this.accountInfo = account;
			AccountPrefs.setLatestUser(accountInfo);
			FastLoginPrefs.setLastLoginAccount(account);
			AccountPrefs.setLoggedIn(true);
			QuaverenApplication.initServerConfig();
			notifyAccountChanged();
		}
	}
	
	public void notifyAccountChanged() {
		EventBus.getDefault().post(new Events.AccountEvent());
	}
	
	/**
	 * True only when both the held account and the stored last-login account exist and share a
	 * non-empty uid.
	 */
	public boolean isCurrentUser() {
		AccountInfo lastLoginAccount = FastLoginPrefs.getLastLoginAccount();
		return accountInfo != null
				 && lastLoginAccount != null 
				 && !TextUtils.isEmpty(lastLoginAccount.getUid())
				 && lastLoginAccount.getUid().equals(accountInfo.getUid());
	}
	
	/**
	 * Returns null with no held account. For example, level 0 with card count "0" gives the
	 * no-card string, while level 0 with "2", or any nonzero level, gives the VipLevel
	 * description.
	 */
	public String getVipLevelText() {
		if (accountInfo == null) {
			return null;
		}
		int identity_level = accountInfo.getIdentity_level();
		VipLevel vipLevel = VipLevel.fromValue(identity_level);
		String levelDesp;
		if (identity_level == 0
				&& NumberParser.parseDoubleOrZero(accountInfo.getCardCount()) < 1) {
			levelDesp = QuaverenApplication.getAppContext().getString(R.string.ck_vip_nocard);
		} else {
			levelDesp = vipLevel.getDescription();
		}
		return levelDesp;
	}
	
	/**
	 * Same rule as the no-argument form, applied to the given account.
	 */
	public String getVipLevelText(AccountInfo account) {
		if (account == null) {
			return null;
		}
		int identity_level = account.getIdentity_level();
		VipLevel vipLevel = VipLevel.fromValue(identity_level);
		String levelDesp;
		if (identity_level == 0
				&& NumberParser.parseDoubleOrZero(account.getCardCount()) < 1) {
			levelDesp = QuaverenApplication.getAppContext().getString(R.string.ck_vip_nocard);
		} else {
			levelDesp = vipLevel.getDescription();
		}
		return levelDesp;
	}
	
	/**
	 * Returns whether an icon was set. Level 0 needs at least one card and shows the local
	 * membership drawable. Any other level loads the getCkicons logo URL through ImageLoader, and
	 * returns false when there is no icon info.
	 */
	public boolean showVipIcon(ImageView vipIcon) {
		if (accountInfo == null) {
			return false;
		}
		if (accountInfo.getIdentity_level() == 0) {
			if (NumberParser.parseDoubleOrZero(accountInfo.getCardCount()) < 1) {
				return false;
			}
			vipIcon.setImageResource(R.drawable.icon_membership_normal);
			return true;
		} else {
			AccountInfo.IconInfo ckicons = accountInfo.getCkicons();
			if (ckicons != null) {
				ImageLoader.getInstance().displayImage(ckicons.getLogoUrl(), vipIcon);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same rule as the single-argument form, applied to the given account.
	 */
	public boolean showVipIcon(ImageView vipIcon, AccountInfo account) {
		if (account == null) {
			return false;
		}
		if (account.getIdentity_level() == 0) {
			if (NumberParser.parseDoubleOrZero(account.getCardCount()) < 1) {
				return false;
			}
			vipIcon.setImageResource(R.drawable.icon_membership_normal);
			return true;
		} else {
			AccountInfo.IconInfo ckicons = account.getCkicons();
			if (ckicons != null) {
				ImageLoader.getInstance().displayImage(ckicons.getLogoUrl(), vipIcon);
				return true;
			}
		}
		return false;
	}
	
	private void requestLogout() {
		// Cancelling first keeps at most one logout request from this manager in flight;
		// requestRemarkList follows the same pattern.
		ServerRequest.cancelRequest(logoutRequest);
		logoutRequest = new ServerRequest(ApiUrls.buildUrl("/api/user/logout"), new BaseModel());
		logoutRequest.setCallback(new LogoutCallback(this));
		logoutRequest.execute();
	}
	
	private void requestRemarkList() {
		ServerRequest.cancelRequest(remarkListRequest);
		remarkListRequest = new ServerRequest(ApiUrls.buildUrl("/api/user/remarklist"), new BaseModel());
		remarkListRequest.setCallback(new RemarkListCallback(this));
		remarkListRequest.execute();
	}
	
}
