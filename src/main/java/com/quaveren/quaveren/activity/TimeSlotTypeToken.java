package com.quaveren.quaveren.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.LinkedHashMap;

/**
 * fastjson type of the meal time info: "yyyyMMdd" dates to {"HH:mm": available}, both in the
 * server's order.
 */
class TimeSlotTypeToken extends TypeReference<LinkedHashMap<String, LinkedHashMap<String, Boolean>>> {
    final PickMealTimeActivity activity;

    TimeSlotTypeToken(PickMealTimeActivity activity) {
        this.activity = activity;
    }
}
