package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A country and its phone code, as listed in the countryCode.json asset for the area code picker.
 * Serializable because the picker hands the chosen country back in an Intent.
 */
public class CountryCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "country_name_cn")
    private String countryNameCn;

    /** The code without "+", e.g. "86". */
    @JSONField(name = "country_code")
    private String countryCode;

    /** Pinyin of the name's first character, set by the picker for sorting and sections. */
    @JSONField(deserialize = false)
    private String countryNamePinyin;

    /** Whether the row draws its bottom divider; the row before a letter header does not. */
    @JSONField(deserialize = false)
    private boolean showDivider = true;

    public String getCountryNameCn() {
        return countryNameCn;
    }

    public void setCountryNameCn(String countryNameCn) {
        this.countryNameCn = countryNameCn;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryNamePinyin() {
        return countryNamePinyin;
    }

    public void setCountryNamePinyin(String countryNamePinyin) {
        this.countryNamePinyin = countryNamePinyin;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * A letter header of the picker list: the letter and the position, among the countries, of
     * the first country under it.
     */
    public static class FirstAbBean {

        private String firstAb;

        private int index;

        public String getFirstAb() {
            return firstAb;
        }

        public void setFirstAb(String firstAb) {
            this.firstAb = firstAb;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
