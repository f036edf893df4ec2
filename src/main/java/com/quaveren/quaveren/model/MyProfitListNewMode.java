/*
 * Describes a profit list in three levels: the array holds categories, each category holds cities,
 * and each city holds MyProfitsListModel.MyProfitItem entries. Category and city both read their
 * title from the key name and their children from list. The same key names therefore map to
 * different types depending on nesting depth.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class MyProfitListNewMode extends BaseRequestArrayModel<MyProfitListNewMode.ProfitCategoryModel> {

    /**
     * Gives the base array model a new, empty category on each call.
     */
    @Override
    public ProfitCategoryModel getItemModel() {
        return new ProfitCategoryModel();
    }

    public static class ProfitCategoryModel implements Serializable {


        private static final long serialVersionUID = -2387585289410814055L;
        @JSONField(name = "name")
        private String categoryName;


        /**
         * Stays null when the JSON has no list key; it is not replaced by an empty list.
         */
        @JSONField(name = "list")
        private ArrayList<CityProftModel> list;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public ArrayList<CityProftModel> getList() {
            return list;
        }

        public void setList(ArrayList<CityProftModel> list) {
            this.list = list;
        }
    }

    public static class CityProftModel implements Serializable {

        private static final long serialVersionUID = 7768022266836996396L;
        @JSONField(name = "name")
        private String cityName;
        @JSONField(name = "list")
        private ArrayList<MyProfitsListModel.MyProfitItem> profitList;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public ArrayList<MyProfitsListModel.MyProfitItem> getProfitList() {
            return profitList;
        }

        public void setProfitList(ArrayList<MyProfitsListModel.MyProfitItem> profitList) {
            this.profitList = profitList;
        }
    }
}
