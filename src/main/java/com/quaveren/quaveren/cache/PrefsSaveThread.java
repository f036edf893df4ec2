/*
 * Writes one string into the response cache on its own thread, so the blocking commit runs off the
 * caller's thread. A failed write is only logged.
 */
package com.quaveren.quaveren.cache;

import com.quaveren.lib.server.http.AppLogger;

final class PrefsSaveThread extends Thread {
    final String key;
    final String json;
    
    PrefsSaveThread(String key, String json){
        this.key = key;
        this.json = json;
    }

    @Override
    public void run() {
        try{
        	ResponsePrefs.getPrefs().putString(key, json);
        }catch(Exception e){
            AppLogger.debugThrowable(e.getCause());
        }
    }
}
