package com.quaveren.quaveren.api;

import android.text.TextUtils;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、密码、昵称。不合格时在这里toast提示并返回false。
 */
public class InputValidator {

    /** Mainland mobile numbers: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** Chinese characters, letters, digits, "_" and "-". */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]*$");

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;

    /** A nickname is at most 10 Chinese characters, i.e. a display width of 20. */
    private static final int NICKNAME_MAX_WIDTH = 20;

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入您的手机号");
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean isPhoneValid(String phone) {
        return isValidPhone(phone);
    }

    public static boolean checkPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean checkPhone(String phone) {
        return isValidPhone(phone);
    }

    /** The login account name is the phone number. */
    public static boolean validate(String accountName) {
        return isValidPhone(accountName);
    }

    /** 6 to 16 characters, spaces included. */
    public static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return false;
        }
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            ToastUtil.show("密码长度为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位");
            return false;
        }
        return true;
    }

    public static boolean isPasswordValid(String password) {
        return checkPassword(password);
    }

    /** Only Chinese characters, letters, digits, "_" and "-"; an empty name passes here. */
    public static boolean isValidName(String name) {
        if (name != null && !NAME.matcher(name).matches()) {
            ToastUtil.show(R.string.please_input_valid_name);
            return false;
        }
        return true;
    }

    /** Not empty, valid characters, at most 10 Chinese characters (20 letters). */
    public static boolean checkNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show(R.string.please_input_nick_name);
            return false;
        }
        if (!isValidName(nickname)) {
            return false;
        }
        if (TextFormatter.getDisplayWidth(nickname) > NICKNAME_MAX_WIDTH) {
            ToastUtil.show(R.string.nickname_size_limit);
            return false;
        }
        return true;
    }
}
