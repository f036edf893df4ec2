/*
 * Parses a list of tip words, each with a name key and English and Chinese descriptions, into a
 * TipWordGroup. Any origin string handed to this model is saved through AppPrefs rather than kept
 * on the object.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.cache.AppPrefs;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModelWithOrigin;

public class CopyWordsModel extends BaseRequestModel<CopyWordsModel.TipWordGroup> implements IModelWithOrigin{

    /**
     * Nothing is stored in a field, so a later read has to go through AppPrefs.
     */
    @Override
    public void setOriginString(String originString) {
        AppPrefs.setTipWordList(originString);
    }

    @Override
    protected TipWordGroup getSubModel() {
        return new TipWordGroup();
    }

    /**
     * getItemType supplies a new TipWord as the template for each array item.
     */
    public static class TipWordGroup extends BaseArrayModel<TipWord>{

        @Override
        public TipWord getItemType() {
            return new TipWord();
        }
    }

    public static class TipWord{
        @JSONField(name = "name")
        private String nameKey;

        @JSONField(name ="en")
        private String enDesc;

        @JSONField(name = "cn")
        private String cnDesc;

        /**
         * The no-argument constructor lets fastjson create entries; the three-argument one builds
         * them in code.
         */
        public TipWord(){

        }

        public TipWord(String nameKey,String enDesc,String cnDesc){
            this.nameKey = nameKey;
            this.enDesc = enDesc;
            this.cnDesc = cnDesc;
        }

        public String getNameKey() {
            return nameKey;
        }

        public void setNameKey(String nameKey) {
            this.nameKey = nameKey;
        }

        public String getEnDesc() {
            return enDesc;
        }

        public void setEnDesc(String enDesc) {
            this.enDesc = enDesc;
        }

        public String getCnDesc() {
            return cnDesc;
        }

        public void setCnDesc(String cnDesc) {
            this.cnDesc = cnDesc;
        }


        /**
         * Returns only cnDesc, so code that prints a TipWord shows its Chinese text; it returns
         * null when cnDesc is unset.
         */
        @Override
        public String toString() {
            return cnDesc;
        }

    }

}
