/*
 * Base for server response models. fastjson fills result, time and the raw data text, then
 * extraParse turns data into the typed model that getDataResult returns. getSubModel supplies a
 * fresh instance that parses data itself, is filled from a JSON array, or gives the class for
 * parsing a JSON object. Origin and extra-parse hooks then run on it and on each of its items, and
 * any failure leaves the typed result null.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.http.json.JsonType;
import com.quaveren.lib.server.http.json.JsonTypeDetector;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModelArray;
import com.quaveren.lib.server.model.IModelWithOrigin;
import com.quaveren.lib.server.model.ImodelExtraParse;
import com.quaveren.lib.server.model.ImodelManualParse;

import java.util.List;

public abstract class BaseRequestModel<T> implements ImodelExtraParse {

    @JSONField(name = "result")
    protected int result;
    @JSONField(name = "time")
    protected String time;

    /**
     * Raw text of the data value; extraParse parses it into dataModel.
     */
    @JSONField(name = "data")
    protected String data;

    protected T dataModel;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Null until extraParse succeeds with result 1, and set back to null after any exception
     * during parsing.
     */
    public T getDataResult() {
        return dataModel;
    }

    /**
     * Whether the server answered with the success code.
     */
    public boolean isOK() {
        return result == ResultType.Sucess.getCode();
    }

    public boolean isSucceed() {
        return isOK();
    }

    /**
     * Called once per extraParse and must return a new instance, because the steps that follow
     * fill, replace or cast it.
     */
    protected abstract T getSubModel();

    @Override
    public void extraParse() {
        // Any non-empty time overwrites the global QuaverenApplication.appTag, even when result is
        // not 1.
        if(!TextUtils.isEmpty(time)) {
            QuaverenApplication.appTag = time;
        }
        if (result == 1) {
            try {
                dataModel = getSubModel();

                // The branches are exclusive. A manual-parse model parses data itself; a list
                // model takes items only when data is a JSON array; otherwise a JSON object is
                // parsed into a new instance of the sub model's class. Data matching none of these
                // keeps the unfilled sub model.
                if (dataModel instanceof ImodelManualParse) {
                    dataModel = (T) ((ImodelManualParse) dataModel).parse(data);
                } else if(dataModel instanceof IModelArray && JsonTypeDetector.detect(data) == JsonType.TYPE_ARRAY){
                    @SuppressWarnings("rawtypes")
                    List array = JSONObject.parseArray(data,((IModelArray) dataModel).getItemGeneric());
                    ((IModelArray)dataModel).addAll(array);
                }else if (JsonTypeDetector.detect(data) == JsonType.TYPE_OBJECT) {
                    dataModel = (T) JSONObject.parseObject(data, dataModel.getClass());
                }

                // The hooks run only after the final instance is chosen, with the origin text set
                // before extraParse.
                if (dataModel instanceof IModelWithOrigin) {
                    ((IModelWithOrigin) dataModel).setOriginString(data);
                }

                if (dataModel instanceof ImodelExtraParse) {
                    ((ImodelExtraParse) dataModel).extraParse();
                }
                // Each item receives the whole data string as its origin, not its own slice of it.
                if(dataModel instanceof BaseArrayModel){
                    BaseArrayModel arrayModel = (BaseArrayModel) dataModel;
                    List items = arrayModel.getItems();
                    if(items!=null&&items.size()>0){
                        for(int i=0;i<items.size();i++){
                            if (items.get(i) instanceof IModelWithOrigin) {
                                ((IModelWithOrigin)items.get(i)).setOriginString(data);
                            }
                            if (items.get(i) instanceof ImodelExtraParse) {
                                ((ImodelExtraParse) items.get(i)).extraParse();
                            }

                        }
                    }

                }
            } catch (Exception e) {
                // Discards any partial result, so callers see null instead of a half-filled model.
                dataModel = null;
                AppLogger.debug(e.getMessage());
            }
        }
    }
}
