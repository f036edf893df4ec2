package com.quaveren.lib.server;

/**
 * @ClassName: R.java
 */
public final class R {

    public static final class string {
        public static final int cert_err_tip = 0x7f060057;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070005;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f02009e;
    }
}
