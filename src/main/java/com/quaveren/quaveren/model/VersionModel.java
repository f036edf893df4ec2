/*
 * Request model whose payload type is VersionModel itself; getSubModel returns a new instance of
 * this class.
 */
package com.quaveren.quaveren.model;

public class VersionModel extends BaseRequestModel<VersionModel> {

    @Override
    protected VersionModel getSubModel() {
        return new VersionModel();
    }
}
