package com.quaveren.quaveren.activity;

import com.alibaba.fastjson.TypeReference;
import com.quaveren.quaveren.model.CountryCodeBean;

import java.util.ArrayList;

/**
 * The type that AreaCodeActivity parses the countryCode.json asset into: a list of countries.
 */
class CountryCodeListType extends TypeReference<ArrayList<CountryCodeBean>> {

    final AreaCodeActivity activity;

    CountryCodeListType(AreaCodeActivity activity) {
        this.activity = activity;
    }
}
