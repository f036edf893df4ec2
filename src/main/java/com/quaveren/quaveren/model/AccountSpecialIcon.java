/*
 * Maps the integer codes 1 to 4 of special account kinds to constants, each carrying its code, a
 * display name and a drawable resource id from R.
 */
package com.quaveren.quaveren.model;

import com.quaveren.quaveren.R;

public enum AccountSpecialIcon {
    /**
     * 机构人员 公司人员 机场人员 开发测试人员
     */
    AGENCY(1, "机构人员", R.drawable.icon_agence), COMPANY(2, "公司人员", R.drawable.icon_company), AIRPORT(3,
            "机场人员", R.drawable.icon_airport), PRODUCT(4, "开发测试人员", R.drawable.icon_product);
    private int code = 0;
    private String name;
    private int iconRes;

    private AccountSpecialIcon(int code, String name, int iconId) {
        this.code = code;
        this.name = name;
        this.iconRes = iconId;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Looks codes up by explicit cases, not by ordinal. Codes 0, 5 or any other value return null,
     * so callers must check for null before calling getIconRes.
     */
    public static AccountSpecialIcon parser(int code) {
        switch (code) {
            case 1:
                return AGENCY;
            case 2:
                return COMPANY;
            case 3:
                return AIRPORT;
            case 4:
                return PRODUCT;
            default:
                return null;
        }
    }

}
