/*
 * Declares the delete-membership response, whose payload is parsed into a fresh AccountInfo.
 */
package com.quaveren.quaveren.model;

/**
 * 删除会员 model
 */
public class MembershipDeleteModel extends BaseRequestModel<AccountInfo> {

    @Override
    protected AccountInfo getSubModel() {
        return new AccountInfo();
    }

}
