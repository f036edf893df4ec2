package com.quaveren.quaveren.adapter;

import android.content.Context;

import com.quaveren.quaveren.api.WorldCityManager;

import java.util.ArrayList;

/**
 * Picker rows for the profile (category 2001). Level 0 is a flat list (occupations); levels 1, 2
 * and 3 are the countries, provinces and cities of WorldCityManager, where each pick is stored as
 * the selected place and an entry with sub-places opens the next level.
 */
public class ProfileListAdapter extends ChoosenListAdapter {

	private int level;

	public ProfileListAdapter(Context context, int level, ArrayList<String> items) {
		super(context, items, 2001);
		this.level = level;
	}

	@Override
	protected boolean hasChildren(String text) {
		WorldCityManager cities = WorldCityManager.getInstance();
		if (level == 1) {
			return cities.hasProvinces(text);
		} else if (level == 2) {
			return cities.hasCities(cities.getSelectedCountry(), text);
		}
		return false;
	}

	@Override
	protected void onItemSelected(String text) {
		WorldCityManager cities = WorldCityManager.getInstance();
		if (level == 1) {
			cities.setSelectedCountry(text);
			cities.setSelectedProvince("");
			cities.setSelectedCity("");
		} else if (level == 2) {
			cities.setSelectedProvince(text);
			cities.setSelectedCity("");
		} else if (level == 3) {
			cities.setSelectedCity(text);
		}
	}

	@Override
	protected ArrayList<String> loadChildren(String parent) {
		WorldCityManager cities = WorldCityManager.getInstance();
		if (level == 1) {
			return cities.getProvinces(parent);
		} else if (level == 2) {
			return cities.getCities(cities.getSelectedCountry(), parent);
		}
		return null;
	}

	@Override
	protected int getChildLevel() {
		return level + 1;
	}
}
