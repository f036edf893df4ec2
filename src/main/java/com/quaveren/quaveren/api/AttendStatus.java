package com.quaveren.quaveren.api;

/**
 * 关注关系，对应服务端的 ship 值：0 未关注，1 已关注，2 互相关注，4 对方关注了我（粉丝）；3 表示自己。
 */
public enum AttendStatus {
    Unknow(0),
    Attended(1),
    KnownEachOther(2),
    IsMyself(3),
    BeingAttended(4);

    private final int value;

    AttendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The status for a ship value; an unknown value is Unknow. */
    public static AttendStatus fromValue(int value) {
        for (AttendStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return Unknow;
    }
}
