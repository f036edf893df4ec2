package com.sina.weibo.sdk.constant;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the result
 * codes of a share, same values as the real SDK.
 */
public final class WBConstants {

    private WBConstants() {
    }

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;

        private ErrorCode() {
        }
    }
}
