/*
 * Request model whose response payload is parsed into a fresh AccountInfo supplied by getSubModel.
 */
package com.quaveren.quaveren.model;

public class SwitchModel extends BaseRequestModel<AccountInfo>{

    @Override
    protected AccountInfo getSubModel() {
        return new AccountInfo();
    }

}
