package com.quaveren.lib.server.model;

/**
 * A model with work left after fastjson has filled it (derived fields, nested data); the loader
 * calls extraParse on the worker thread right after parsing.
 */
public interface ImodelExtraParse extends IModel {
	void extraParse();
}
