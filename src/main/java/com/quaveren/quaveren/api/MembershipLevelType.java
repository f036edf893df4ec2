package com.quaveren.quaveren.api;

import com.quaveren.quaveren.R;

/**
 * Kinds of a membership level's highlights (MembershipDetailModel.MultiHightlight.type) and their
 * icons. A Level highlight opens the current season's benefits; every other kind is a benefit
 * shown as text.
 */
public class MembershipLevelType {

    public enum Type {
        Level("level");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static int getIconRes(String type) {
        return getIconRes(type, false);
    }

    /** The icon of a highlight kind, in its selected or normal state. */
    public static int getIconRes(String type, boolean selected) {
        if (Type.Level.getValue().equals(type)) {
            return selected ? R.drawable.icon_highlight_level_selected : R.drawable.icon_highlight_level;
        }
        return selected ? R.drawable.icon_highlight_profit_selected : R.drawable.icon_highlight_profit;
    }
}
