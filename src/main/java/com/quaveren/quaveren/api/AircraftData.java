/*
 * Builds, once per process, an in-memory lookup from the aircraft.json asset and answers queries
 * by code. The constructor parses the whole file, so the first getInstance call does the reading
 * and every later call reuses the same map.
 */
package com.quaveren.quaveren.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.http.AppLogger;

public class AircraftData {
	
	private static AircraftData instance;  

	/**
	 * The outer key is a top-level JSON name. Each value holds one map per array element, mapping
	 * that element's keys to their string lists.
	 */
	HashMap<String, ArrayList<HashMap<String, ArrayList<String>>>> aircraftMap = 
			new HashMap<String, ArrayList<HashMap<String, ArrayList<String>>>>();

	
	private AircraftData() {
		loadAircraft();
	}

	public static AircraftData getInstance() {
		if (instance == null) {
			instance = new AircraftData();
		}
		
		return instance;
	}
	
	private void loadAircraft() {
		String text = DeviceInfo.readAssetText("aircraft.json");
		
		try {
			JSONObject aircraftJson = new JSONObject(text);
			JSONArray names = aircraftJson.names();
			
			int length = names.length();
			for (int i=0; i<length; i++) {
				String name = (String) names.get(i);
				// Each top-level value is cast to JSONArray. For example,
				// {"ab12":[{"k":["x","y"],"n":5}]} becomes ab12 -> [{k=[x,y]}]; the key n is
				// dropped because its value is not an array.
				JSONArray array = (JSONArray) aircraftJson.get(name);
				
				ArrayList<HashMap<String, ArrayList<String>>> list = new ArrayList<HashMap<String,ArrayList<String>>>();
				
				int arrayLength = array.length();
				for (int j=0; j<arrayLength; j++) {
					HashMap<String, ArrayList<String>> dateMap = new HashMap<String, ArrayList<String>>();
					
					JSONObject json = (JSONObject) array.get(j);
					JSONArray keyNames = json.names();
					int keyLength = keyNames.length();
					for (int k=0; k<keyLength; k++) {
						String key = (String) keyNames.get(k);
						Object dateArray = json.get(key);
						
						if (dateArray instanceof JSONArray) {
							ArrayList<String> dates = new ArrayList<String>();
							JSONArray da = (JSONArray) dateArray;
							for (int l = 0; l < da.length(); l++) {
								dates.add(da.getString(l));
							}
							
							dateMap.put(key, dates);
						}
					}
					
					list.add(dateMap);
				}
				
				aircraftMap.put(name, list);
			}

		} catch (JSONException e) {
			// A parse error stops the loop, and entries already put in the map stay there.
			AppLogger.debugThrowable(e.getCause());
		}
	}
	
	public ArrayList<HashMap<String,ArrayList<String>>> getAircraft(String flightCode){
		// The code is lowercased with the default locale, so only lowercase JSON keys can match.
		// An unknown code gives null.
		return aircraftMap.get(flightCode.toLowerCase(Locale.getDefault()));
	}
}
