/*
 * Reads a JSON object from the response and takes the value under the first key its iterator
 * returns. It parses that value as an int into the activity's account ship state, then refreshes
 * the attend state. Any parse or lookup failure is caught and logged, and the state is left as it
 * was.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

import java.util.Iterator;

import org.json.JSONObject;

/**
*  解析 ship 状态, 取第一个 key 对应的值
* 
 */
class OtherUserPageShipParser  extends ApiCallback{
	final OtherUserPageAcivity activity;
	OtherUserPageShipParser(OtherUserPageAcivity activity){
		this.activity =activity;
	}
     @Override
    public void onDownload(IModel model) {
         
         String result =((BaseModel) model).getDataResult(); 
         
         try{
        	 JSONObject object =new JSONObject(result);
             
             // If the object has no keys, the key stays empty, getString throws, and the catch
             // below handles it.
             String key ="";
             
             Iterator keys= object.keys();
             while(keys.hasNext()){
                 key =(String)keys.next();
                 break;
             }
             
             String vauleString =object.getString(key);
             
             int value =NumberParser.parseIntOrMinusOne(vauleString);
             
             // Assumes accountInfo was already set by the user-info load; if it is null the
             // exception is caught and logged.
             activity.accountInfo.setShip(value);
             activity.updateAttendState();
             
         }catch(Exception e){
        	 AppLogger.errorWithThrowable("", e.getCause());
         }
    }
}
