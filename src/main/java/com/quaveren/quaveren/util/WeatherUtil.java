package com.quaveren.quaveren.util;

import com.quaveren.quaveren.R;

import java.util.HashMap;

/**
 * 天气图标：服务端天气关键字（cloudy, fog, overcast, rain, snow, sun, flash）对应的图标，与 GreetView 用的一致。
 */
public class WeatherUtil {

    private static final HashMap<String, Integer> ICONS = new HashMap<String, Integer>();

    static {
        ICONS.put("cloudy", R.drawable.weatcher_cloud);
        ICONS.put("fog", R.drawable.weather_fog);
        ICONS.put("overcast", R.drawable.weather_overcast);
        ICONS.put("rain", R.drawable.weather_rain);
        ICONS.put("snow", R.drawable.weather_snow);
        ICONS.put("sun", R.drawable.weather_sunny);
        ICONS.put("flash", R.drawable.weather_thunder);
    }

    /** The icon for the keyword, or null for an unknown one. */
    public static Integer getWeatherIcon(String weather) {
        return ICONS.get(weather);
    }
}
