package com.quaveren.lib.server.model;

/**
 * A model that parses its own response text instead of fastjson; the result stands in for the
 * model.
 */
public interface ImodelManualParse extends IModel {
	IModel parse(String content);
}
