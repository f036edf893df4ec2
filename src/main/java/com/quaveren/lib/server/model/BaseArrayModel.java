package com.quaveren.lib.server.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of one type parsed from a JSON array; subclasses give a blank item from
 * getItemType, whose class is the type each element is parsed into.
 */
public abstract class BaseArrayModel<T> implements IModelArray {
	private ArrayList<T> items = new ArrayList<T>();

	public abstract T getItemType();

	@Override
	public Class<?> getItemGeneric() {
		return getItemType().getClass();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void addAll(List items) {
		if (items != null)
			this.items.addAll(items);
	}

	public ArrayList<T> getItems() {
		return items;
	}
}
