package com.quaveren.lib.server.model;

/**
 * A model that is also given the raw JSON text it was parsed from.
 */
public interface IModelWithOrigin extends IModel {
	void setOriginString(String originString);
}
