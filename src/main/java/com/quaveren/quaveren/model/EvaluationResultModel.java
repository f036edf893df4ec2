/*
 * Declares an array response whose items are strings, with an empty string as the item model.
 */
package com.quaveren.quaveren.model;

public class EvaluationResultModel extends
		BaseRequestArrayModel<String> {

	@Override
	public String getItemModel() {
		return "";
	}

}
