/*
 * Response model whose typed result is a String, starting out empty.
 */
package com.quaveren.quaveren.model;

public class BaseModel extends BaseRequestModel<String> {

    @Override
    protected String getSubModel() {
        return new String();
    }
}
