package com.quaveren.quaveren.api.membership;

/**
 * Kind of a membership card, by the numeric "type" of MyCardListModel.MembershipInfo: 1 for an
 * airline programme, 2 for a hotel programme.
 */
public enum CardType {
    Airline(1), Hotel(2);

    private final int value;

    CardType(int value) {
        this.value = value;
    }

    /**
     * Null for any value that is neither airline nor hotel.
     */
    public static CardType fromValue(int value) {
        for (CardType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
