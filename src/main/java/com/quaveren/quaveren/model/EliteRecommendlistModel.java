/*
 * Response model whose data array is parsed into AccountInfo entries.
 */
package com.quaveren.quaveren.model;

public class EliteRecommendlistModel extends BaseRequestArrayModel<AccountInfo> {

    @Override
    public AccountInfo getItemModel() {
        return new AccountInfo();
    }

}
