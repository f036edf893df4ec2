/*
 * Handles replies to a RelationshipButton's follow and unfollow requests. It reads the new status
 * from the reply JSON, restyles the button, and passes the old and new status to the button's
 * listener.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

import java.util.Iterator;

import org.json.JSONObject;

class RelationshipDownloadCallback extends ApiCallback {
    final RelationshipButton button;

    RelationshipDownloadCallback(RelationshipButton button) {
       super();
       this.button = button;
    }

    @Override
    public void onDownload(IModel model) {
       String dataResult = ((BaseModel) model).getDataResult();

       try {
          JSONObject json = new JSONObject(dataResult);
          Iterator<String> keys = json.keys();
          String key;
          // Only the first key of the object is read, whatever its name.
          if(keys.hasNext()) {
             key = keys.next();
          } else {
             key = "";
          }

          AttendStatus oldStatus = button.relationship;
          // The value is read as a string and parsed to an int, or -1 when it is not a number,
          // before it is mapped to a status.
          button.relationship = AttendStatus.fromValue(NumberParser.parseIntOrMinusOne(json.getString(key)));
          button.updateAppearance();
          if(button.relationshipListener != null) {
             button.relationshipListener.onRelationshipChanged(oldStatus, button.relationship);
          }
       } catch (Exception e) {
          AppLogger.errorWithThrowable("", e.getCause());
       }

    }
}
