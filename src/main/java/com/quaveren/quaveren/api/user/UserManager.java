package com.quaveren.quaveren.api.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.quaveren.model.UserHomeModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.BlurHelper;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.ServerRequest;

import java.io.File;
import java.util.HashMap;

/**
 * The signed-in account under the name the newer screens use. It holds no account of its own:
 * every read hands on to AccountManager, and a refresh goes through AccountManager.updateAccountInfo.
 */
public class UserManager {

    /**
     * The account's membership grade (identity_level 0 to 3, as VipLevel); a visitor or any other
     * value counts as Normal.
     */
    public enum UserLevel {
        Normal, Gold, Platinum, Black
    }

    private static final UserManager instance = new UserManager();

    private ServerRequest userRequest;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * True when someone is logged in; otherwise the login entrance opens and this returns false.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        LoginRegistEnteranceActivity.start(context);
        return false;
    }

    /**
     * Whether the account holds at least one membership card ("cards" of 1 or more).
     */
    public static boolean isBindCard(AccountInfo account) {
        return account != null && NumberParser.parseDoubleOrZero(account.getCardCount()) >= 1;
    }

    public AccountInfo getAccountInfo() {
        return AccountManager.getInstance().getAccountInfo();
    }

    public AccountInfo getCurrentUser() {
        return getAccountInfo();
    }

    public AccountInfo getAccount() {
        return getAccountInfo();
    }

    public AccountInfo getUser() {
        return getAccountInfo();
    }

    public AccountInfo getUserInfo() {
        return getAccountInfo();
    }

    public String getLevelDesc() {
        return AccountManager.getInstance().getVipLevelText();
    }

    public boolean showLevelIcon(ImageView iconView) {
        return AccountManager.getInstance().showVipIcon(iconView);
    }

    public UserLevel getUserLevel() {
        AccountInfo account = getAccountInfo();
        int level = account == null ? 0 : account.getIdentity_level();
        return level > 0 && level < UserLevel.values().length ? UserLevel.values()[level] : UserLevel.Normal;
    }

    public boolean isNormalUser() {
        return getUserLevel() == UserLevel.Normal;
    }

    /**
     * Whether the account may praise, comment or share. When it may not (or nobody is logged in)
     * the authority tip is shown as a toast, since callers pass the application context.
     */
    public boolean checkAuthority(Context context, AccountInfo.Authorities.UserOption option) {
        AccountInfo account = getAccountInfo();
        AccountInfo.Authorities authorities = account == null ? null : account.getUserAuthorities();
        boolean allowed = false;
        if (authorities != null) {
            switch (option) {
                case PRAISE:
                    allowed = authorities.isPraise();
                    break;
                case COMMENT:
                    allowed = authorities.isComment();
                    break;
                case SHARE:
                    allowed = authorities.isShare();
                    break;
            }
        }
        if (!allowed) {
            ToastUtil.show(context.getString(R.string.authority_limit_tip));
        }
        return allowed;
    }

    /**
     * No home info (/api/home/greet) is kept between requests in this version, so there is none to
     * fall back on.
     */
    public UserHomeModel.UserHomeInfo getUserHomeInfo() {
        return null;
    }

    /**
     * A blurred copy of the account's avatar as the image loader keeps it on disk; null while
     * nobody is logged in or the avatar has not been loaded yet.
     */
    public Bitmap getBackgroundBitmap() {
        AccountInfo account = getAccountInfo();
        if (account == null || account.getExtralInfo() == null
                || TextUtils.isEmpty(account.getExtralInfo().getAvatar())) {
            return null;
        }
        File file = DiskCacheUtils.findInCache(account.getExtralInfo().getAvatar(),
                ImageLoader.getInstance().getDiskCache());
        Bitmap avatar = file == null ? null : BitmapFactory.decodeFile(file.getPath());
        if (avatar == null) {
            return null;
        }
        return BlurHelper.blurScaled(QuaverenApplication.getAppContext(), avatar, avatar.getWidth(), avatar.getHeight());
    }

    /**
     * Opens the login entrance for a screen that needs an account.
     */
    public void requestLogin() {
        LoginRegistEnteranceActivity.start(QuaverenApplication.getAppContext());
    }

    public void loadUser() {
        refreshAccountInfo();
    }

    /**
     * Asks /api/user for the logged-in account again (as MainActivity does) and keeps the answer
     * through AccountManager.updateAccountInfo. Without an account there is nobody to ask about.
     */
    public void refreshAccountInfo() {
        AccountInfo account = getAccountInfo();
        if (account == null) {
            return;
        }
        ServerRequest.cancelRequest(userRequest);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AesUtils.encryptSafe(account.getUid(), "UID_KEY_16_CHARS"));
        params.put("version", DeviceInfo.getVersionName());
        userRequest = new ServerRequest(ApiUrls.getUrl("/api/user"), new LoginModel(), params);
        userRequest.setCallback(new AccountRefreshCallback());
        userRequest.execute();
    }
}
