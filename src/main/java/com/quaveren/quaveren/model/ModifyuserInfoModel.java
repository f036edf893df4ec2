package com.quaveren.quaveren.model;

/**
 * Answer of /api/user/profile (profile edits, avatar upload): the account as it is after the
 * change.
 */
public class ModifyuserInfoModel extends BaseRequestModel<AccountInfo> {

    @Override
    protected AccountInfo getSubModel() {
        return new AccountInfo();
    }
}
