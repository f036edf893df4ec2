package com.quaveren.lib.server.model;

import java.util.List;

/**
 * A model for a JSON array answer: the loader parses each element as getItemGeneric and adds the
 * parsed items with addAll.
 */
public interface IModelArray extends IModel {
	Class<?> getItemGeneric();

	void addAll(List items);
}
