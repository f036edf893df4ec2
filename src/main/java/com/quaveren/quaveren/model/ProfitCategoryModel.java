/*
 * Holds category data: city lists, profit types and tags for card display. The tags key arrives as
 * a raw JSON string. extraParse turns it into an ordered map from each key to a CKDietCity holding
 * tag entries and regions. getDietSences returns that map, which is null until extraParse runs on
 * non-empty text or setDietSences is called. DietScence and ProfitType copy themselves in clone by
 * building a new object field by field.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ProfitCategoryModel extends BaseRequestModel<ProfitCategoryModel.ProfitBusinessTags> {

    @Override
    protected ProfitBusinessTags getSubModel() {
        return new ProfitBusinessTags();
    }

    public static class ProfitBusinessTags implements ImodelExtraParse, Serializable {

        private static final long serialVersionUID = 594704092017481325L;

        @JSONField(name = "eat_city")
        private ArrayList<String> eatCitys;

        @JSONField(name = "life_city")
        private ArrayList<String> lifeCitys;

        /**
         * The key "tags" is also used by CKDietCity for its list and by DietScence for its name;
         * each mapping applies only at its own JSON level.
         */
        @JSONField(name = "tags")
        private String dietCitysOrign; //存放美食所有标签跟城市原始字符串

        /**
         * Has no JSONField key; it is filled only by extraParse or setDietSences. LinkedHashMap
         * keeps the keys in the order they appear in the raw text.
         */
        private LinkedHashMap<String,CKDietCity> dietCitys;

        @JSONField(name = "types")
        private ArrayList<ProfitType> profitTypes;

        @JSONField(name = "all_tags")
        private ArrayList<DietScence> cardDisplaySences;

        /**
         * Must run after dietCitysOrign is set. Null or empty text leaves dietCitys unchanged.
         * Malformed text is not caught here, so the parse exception propagates to the caller of
         * extraParse. For example, {"A":{"region":["x"]}} yields one entry, A, whose regions list
         * is [x] and whose dietScences list is null.
         */
        @Override
        public void extraParse() {
            if(!TextUtils.isEmpty(dietCitysOrign)){
                dietCitys =  JSON.parseObject(dietCitysOrign,new TypeReference<LinkedHashMap<String,CKDietCity>>(){});
            }
        }

        public ArrayList<String> getEatCitys() {
            return eatCitys;
        }

        public void setEatCitys(ArrayList<String> eatCitys) {
            this.eatCitys = eatCitys;
        }

        public ArrayList<String> getLifeCitys() {
            return lifeCitys;
        }

        public void setLifeCitys(ArrayList<String> lifeCitys) {
            this.lifeCitys = lifeCitys;
        }

        public String getDietCitysOrign() {
            return dietCitysOrign;
        }

        public void setDietCitysOrign(String dietCitysOrign) {
            this.dietCitysOrign = dietCitysOrign;
        }

        /**
         * Returns dietCitys, the map built by extraParse or setDietSences; it is null before
         * either runs.
         */
        public LinkedHashMap<String, CKDietCity> getDietSences() {
            return dietCitys;
        }

        public void setDietSences(LinkedHashMap<String, CKDietCity> dietCitys) {
            this.dietCitys = dietCitys;
        }

        public ArrayList<ProfitType> getProfitTypes() {
            return profitTypes;
        }

        public void setProfitTypes(ArrayList<ProfitType> profitTypes) {
            this.profitTypes = profitTypes;
        }

        public ArrayList<DietScence> getCardDisplaySences() {
            return cardDisplaySences;
        }

        public void setCardDisplaySences(ArrayList<DietScence> cardDisplaySences) {
            this.cardDisplaySences = cardDisplaySences;
        }
    }

    /**
     * One value of the parsed tags map: tag entries under the nested key "tags" and region strings
     * under "region".
     */
    public static class CKDietCity  implements Serializable {

        private static final long serialVersionUID = 3894212179671706496L;

        @JSONField(name = "tags")
        private ArrayList<DietScence> dietScences;

        @JSONField(name = "region")
        private ArrayList<String> regions;

        public ArrayList<DietScence> getDietScences() {
            return dietScences;
        }

        public void setDietScences(ArrayList<DietScence> dietScences) {
            this.dietScences = dietScences;
        }

        public ArrayList<String> getRegions() {
            return regions;
        }

        public void setRegions(ArrayList<String> regions) {
            this.regions = regions;
        }

        /**
         * List fields print through ArrayList.toString, which calls DietScence.toString for each
         * entry; a null list prints as null.
         */
        @Override
        public String toString() {
            return "CKDietCity{" +
                    "dietScences=" + dietScences +
                    ", regions=" + regions +
                    '}';
        }
    }

    /**
     * One tag entry. A missing type key leaves type at 0.
     */
    public static class DietScence implements  Serializable,Cloneable {

        private static final long serialVersionUID = 1867376491244413623L;

        @JSONField(name = "tags")
        private String name;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "logo")
        private String logoUrl;//标签logo

        @JSONField(name = "type")
        private int type;//标签类型

        @JSONField(name = "banner")
        private String banner;//banner图片地址

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        @Override
        public String toString() {
            return "DietScence{" +
                    "name='" + name + '\'' +
                    ", desc='" + desc + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", type=" + type +
                    ", banner=" + banner +
                    '}';
        }

        /**
         * Builds a new DietScence and copies all five fields through setters instead of calling
         * super.clone, so CloneNotSupportedException is never thrown here. String fields are
         * shared, and since String is immutable the copy cannot change the original through them.
         * Being protected, it is callable only from this package or subclasses.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException{
            DietScence clone = new DietScence();
            clone.setName(getName());
            clone.setBanner(getBanner());
            clone.setDesc(getDesc());
            clone.setLogoUrl(getLogoUrl());
            clone.setType(getType());
            return clone;
        }
    }

    /**
     * One profit type. A missing value key leaves value at 0.
     */
    public static class ProfitType implements Serializable,Cloneable{

        private static final long serialVersionUID = 5827395680527331475L;

        @JSONField(name = "name")
        private String name;

        @JSONField(name = "value")
        private int value;

        @JSONField(name = "banner")
        private String bannerUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        @Override
        public String toString() {
            return "ProfitType{" +
                    "name='" + name + '\'' +
                    ", value=" + value +
                    ", bannerUrl='" + bannerUrl + '\'' +
                    '}';
        }

        /**
         * Copies name, bannerUrl and value into a new ProfitType without calling super.clone; like
         * DietScence.clone, it never throws the declared exception.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            ProfitType clone = new ProfitType();
            clone.setName(getName());
            clone.setBannerUrl(getBannerUrl());
            clone.setValue(getValue());
            return clone;
        }
    }
}
