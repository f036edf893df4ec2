/*
 * Registers a new account: RegistRequestInfo holds the sign-up form, checkData validates it with a
 * toast for the first missing field, and toParams turns it into the request map with the password
 * AES-encrypted. The response payload is parsed into the fresh AccountInfo that getSubModel hands
 * to BaseRequestModel. toParams does not call checkData, so a caller that wants validation runs
 * checkData first.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

import java.io.Serializable;
import java.util.HashMap;

public class RegistModel extends BaseRequestModel<AccountInfo> {

    @Override
    protected AccountInfo getSubModel() {
        return new AccountInfo();
    }

    /**
     * Every field starts as an empty string rather than null, so the isEmpty checks treat unset
     * and blank fields alike.
     */
    public static class RegistRequestInfo implements Serializable {

        private static final long serialVersionUID = -2107582461429777546L;

        public String phone = ""; //手机号
        public String pwd = ""; //密码
        public String gender = ""; //性别
        public String nickName = ""; //昵称
        public String avatar = ""; //头像
        public String avatarOrgin = "";
        public String comeFrom = ""; //来自哪
        public String profession = ""; //职业
        public String signature = ""; //个性签名
        public String inviteCode = ""; //邀请码

        public String wuid = ""; //用户的唯一标识
        public String accessToken = "";

        public HashMap<String, String> toParams() {
            HashMap<String, String> params = new HashMap<String, String>();
            // phone is put unconditionally, so an empty phone is sent as an empty value, while
            // every other field is left out when empty.
            params.put("phone", phone);
            String encryptPwd = null;
            try {
                // If encryption throws, only the cause is logged and encryptPwd stays null, so the
                // map ends up with no password key instead of the call failing.
                encryptPwd = AesUtils.encrypt(pwd, "PLACEHOLDER_KEY_");
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
            if (!TextUtils.isEmpty(encryptPwd))
                params.put("password", encryptPwd);
            if (!TextUtils.isEmpty(gender))
                params.put("gender", gender);
            if (!TextUtils.isEmpty(nickName))
                params.put("nickname", nickName);
            if (!TextUtils.isEmpty(avatar))
                params.put("avatar", avatar);
            if(!TextUtils.isEmpty(avatarOrgin)){
                params.put("avatar_origin", avatarOrgin);
            }
            // Several keys differ from the field names: comeFrom goes out as living, signature as
            // intro and inviteCode as code.
            if (!TextUtils.isEmpty(comeFrom))
                params.put("living", comeFrom);
            if (!TextUtils.isEmpty(profession))
                params.put("profession", profession);
            if (!TextUtils.isEmpty(signature))
                params.put("intro", signature);
            if (!TextUtils.isEmpty(inviteCode))
                params.put("code", inviteCode);
            if (!TextUtils.isEmpty(wuid))
                params.put("wuid", wuid);
            if (!TextUtils.isEmpty(accessToken))
                params.put("access_token", accessToken);
            return params;
        }

        /**
         * Checks avatar, nickName, gender, profession and comeFrom in that order and stops at the
         * first empty one, so at most one toast shows; phone, pwd, signature and inviteCode are
         * not checked.
         */
        public boolean checkData() {
            if (TextUtils.isEmpty(avatar)) {
                ToastUtil.showToast(R.string.please_set_avatar);
                return false;
            } else if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showToast(R.string.please_input_nick_name);
                return false;
            } else if (TextUtils.isEmpty(gender)) {
                ToastUtil.showToast(R.string.please_choose_gender);
                return false;
            } else if (TextUtils.isEmpty(profession)) {
                ToastUtil.showToast(R.string.please_choose_occupation);
                return false;
            } else if (TextUtils.isEmpty(comeFrom)) {
                ToastUtil.showToast(R.string.please_choose_place);
                return false;
            }
            return true;
        }
    }

}
