/*
 * Handler that updates the ArticleDetailHeader's parse adapter from messages and then notifies the
 * header's click listener. It uses the no-argument Handler constructor, so it binds to the looper
 * of the thread that creates it.
 */
package com.quaveren.quaveren.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ArticleDetailHandler extends Handler {
    final ArticleDetailHeader header;

    ArticleDetailHandler(ArticleDetailHeader header) {
       super();
       this.header = header;
    }

    @Override
    public void handleMessage(Message message) {
       switch(message.what) {
       // Only what 12289 is handled here. Its obj must be an ArrayList, which replaces the adapter
       // items before the list is redrawn.
       case 12289:
          ArrayList list = (ArrayList) message.obj;
          header.parseAdapter.setItems(list);
          header.parseAdapter.notifyDataSetChanged();
          break;
       default:
          break;
       }
       // Runs for every message, whatever its what value, as long as a listener is set.
       if(header.headerClickListener != null) {
          header.headerClickListener.onExtraTabClick();
       }
    }
}
