/*
 * Loads a country, province and city hierarchy from the bundled WorldCities.json asset into three
 * lookups, and holds the user's current country, province and city selection. The constructor runs
 * the load, so the first getInstance call pays for parsing. clearAll empties the data and drops
 * the singleton, so the next getInstance builds a fresh instance and reloads. Queries return null
 * or false for empty names and for countries or provinces without a list. getLocationName reports
 * the most specific selected level.
 */
package com.quaveren.quaveren.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.http.AppLogger;

/**
 * 世界各国省市信息管理类
 */
public class WorldCityManager {

    /** instance */
    private static WorldCityManager instance;
    
    /** countries */
    private ArrayList<String> countries = new ArrayList<String>();
    
    /** provinces of country, key of the HashMap is country name, value of it is a list of provinces' name in country */
    private HashMap<String, ArrayList<String>> provincesByCountry = new HashMap<String, ArrayList<String>>();

    /** cities of province, key of the HashMap is country name, value of it is a map from province name to its cities */
    private HashMap<String, HashMap<String, ArrayList<String>>> provinceCities = new HashMap<String, HashMap<String, ArrayList<String>>>();
    
    /** selected location's country */
    private String selectedCountry = "";
    /** selected location's province */
    private String selectedProvince = "";
    /** selected location's city */
    private String selectedCity = "";
    
    
    /**
     * 构造函数
     */
    private WorldCityManager() {
        // Loading runs in the constructor, so an instance is populated before any query.
        loadWorldCities();
    }

    /**
     * get Instance of WorldCityManager<br>
     * and lazy initialize it
     * 
     * @return instance
     */
    public static WorldCityManager getInstance() {
        if (instance == null) {
            instance = new WorldCityManager();
        }
        return instance;
    }
    
    
    /**
     * 获取国家列表
     * @return 国家列表
     */
    public ArrayList<String> getCountries() {
    	return this.countries;
    }
    
    /**
     * 获取国家下的省列表
     * @param country 国家名字
     * @return 国家下的省
     */
    public ArrayList<String> getProvinces(String country) {
    	// Returns null for an empty name or a country without provinces; the stored list itself is
    	// returned, so a caller's changes alter the loaded data.
    	return TextUtils.isEmpty(country) ? null : provincesByCountry.get(country);
    }
    
    /**
     * 获取省下的城市列表
     * @param country
     * @param province
     * @return 城市列表
     */
    public ArrayList<String> getCities(String country, String province) {
    	
    	if (TextUtils.isEmpty(country) || TextUtils.isEmpty(province)) {
			return null;
		}
    	
    	ArrayList<String> cityList = null;
    	HashMap<String, ArrayList<String>> countryProvinceList = provinceCities.get(country);
    	// Only provinces given with a city array in the file are keys here, so a province listed
    	// as a plain string yields null.
    	if (countryProvinceList != null && !countryProvinceList.isEmpty()) {    		
    		if (countryProvinceList.containsKey(province)) {
    			cityList = countryProvinceList.get(province);
    		}
    	}
    	
    	return cityList;
    }
    
    /**
     * 判断指定国家是否有省份的列表
     * 
     * @param country
     * @return true/false
     */
    public boolean hasProvinces(String country) {
    	if (TextUtils.isEmpty(country)) {			
    		return false;
    	}else {    		
    		// True only when the country had at least one province, because empty province lists
    		// are never stored.
    		return provincesByCountry.containsKey(country);
    	}
    }
    
    public boolean hasCities(String country, String provice) {
    	if (TextUtils.isEmpty(country) || TextUtils.isEmpty(provice)) {
			return false;
		}
    	
    	// Matches getCities: true only for provinces that came with a city array.
    	if (provinceCities.containsKey(country)) {
    		HashMap<String, ArrayList<String>> proviceMaps = provinceCities.get(country);
    		return proviceMaps.containsKey(provice);
    	}
    	
    	return false;
    }
    
    /**
	 * 载入世界各国省及城市
	 */
	private void loadWorldCities() {
		String content = DeviceInfo.readAssetText("WorldCities.json");
		try {
            // Expected shape, e.g. [{"X":["P1",{"P2":["C1","C2"]}]}]. Each entry is an object
            // whose first key is the country. Its value lists provinces as plain strings or as
            // single-key objects mapping a province to its cities. This example gives countries
            // [X], provinces of X [P1, P2], and cities only for P2.
            JSONArray arr = new JSONArray(content);
            int cnt = arr.length();
            
            for (int index = 0; index < cnt; index++) {
            	// 存放所有的国家
            	JSONObject obj = arr.getJSONObject(index);
            	Iterator it = obj.keys();
            	// Only the first key of each object is read; further keys in the same object are
            	// ignored.
            	String name = (String) it.next(); // 国家名字
            	countries.add(name);
            	
            	Object values = obj.get(name);
            	// A country whose value is not an array is still listed in countries but gets no
            	// provinces.
            	if (values instanceof JSONArray) {            		
            		JSONArray provinceCells = (JSONArray) values;
            		int provinceNums = provinceCells.length();
            		
            		ArrayList<String> provinceList = new ArrayList<String>();
            		// key-province 
            		HashMap<String, ArrayList<String>> countryProvinces = new HashMap<String, ArrayList<String>>();
            		
            		for (int pIndex = 0; pIndex < provinceNums; pIndex++) {            			
            			Object province = provinceCells.get(pIndex);
            			if (province instanceof String) {
							String provinceName = (String) province;
							provinceList.add(provinceName);
							
						} else if(province instanceof JSONObject) {
							JSONObject proviceObj = (JSONObject) province;
							Iterator citer = proviceObj.keys();
							
							String priceName = (String) citer.next();
							provinceList.add(priceName);
							Object cities = proviceObj.get(priceName);
							
							// A province whose value is not an array is still listed but gets no
							// city entry.
							if (cities instanceof JSONArray) {
								ArrayList<String> cityList = new ArrayList<String>();
								
								JSONArray cityCells = (JSONArray) cities;
								int cityNums = cityCells.length();
								for (int cIndex = 0; cIndex < cityNums; cIndex++) {
									cityList.add(cityCells.getString(cIndex));
								}
								countryProvinces.put(priceName, cityList);
							}
							
						}
            		}
            		
            		if (!provinceList.isEmpty()) {
            			provincesByCountry.put(name, provinceList);
            		}
            		
            		if (!countryProvinces.isEmpty()) {
            			provinceCities.put(name, countryProvinces);
            		}
            	}
            }
        }
        catch (JSONException e) {
        	// A malformed entry ends the load there; data gathered before it stays, and only the
        	// exception's cause is logged.
        	AppLogger.debugThrowable(e.getCause());
        }
	}
	
	public void clearAll() {
		countries.clear();
		provincesByCountry.clear();
		provinceCities.clear();
		// The collections are cleared as well as the reference dropped, so code still holding the
		// old instance sees empty data.
		instance = null;
	}

	/**
	 * @return the selectedCountry
	 */
	public String getSelectedCountry() {
		return selectedCountry;
	}

	/**
	 * @param selectedCountry the selectedCountry to set
	 */
	public void setSelectedCountry(String selectedCountry) {
		this.selectedCountry = selectedCountry;
	}

	/**
	 * @return the selectedProvince
	 */
	public String getSelectedProvince() {
		return selectedProvince;
	}

	/**
	 * @param selectedProvince the selectedProvince to set
	 */
	public void setSelectedProvince(String selectedProvince) {
		this.selectedProvince = selectedProvince;
	}

	/**
	 * @return the selectedCity
	 */
	public String getSelectedCity() {
		return selectedCity;
	}

	/**
	 * @param selectedCity the selectedCity to set
	 */
	public void setSelectedCity(String selectedCity) {
		this.selectedCity = selectedCity;
	}

	/**
	 * 获得地址信息
	 * @return
	 */
	public String getLocationName() {
		
		StringBuilder locationName = new StringBuilder();
		// Picks the most specific non-empty selection: city, else province, else country, else "".
		// E.g. with a country and a city set but the province empty, the city is returned.
		if (!TextUtils.isEmpty(selectedCity)) {
			locationName.append(selectedCity);
		} else if (!TextUtils.isEmpty(selectedProvince)) {
			locationName.append(selectedProvince);
		} else if (!TextUtils.isEmpty(selectedCountry)) {
			locationName.append(selectedCountry);
		} 
		
		return locationName.toString();
	}
}
