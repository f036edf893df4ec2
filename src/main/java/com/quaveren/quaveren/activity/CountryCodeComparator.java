package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.model.CountryCodeBean;

import java.util.Comparator;

/**
 * Orders countries by the pinyin of their Chinese name, so each letter's countries come
 * together.
 */
class CountryCodeComparator implements Comparator<CountryCodeBean> {

    final AreaCodeActivity activity;

    CountryCodeComparator(AreaCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(CountryCodeBean left, CountryCodeBean right) {
        return left.getCountryNamePinyin().compareTo(right.getCountryNamePinyin());
    }
}
