/*
 * Builds the parameters for a membership account login sent to the server and maps the reply into
 * AuthSuccessInfo, which carries the account, its membership cards and the rank values.
 * MembershipClientLoginModel also parses AuthSuccessInfo when its response code is 1.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.DesEncryptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>
 * Company:中国 Title:会员服务端登录信息实体类
 */
public class MemberServerLoginModel extends BaseRequestModel<MemberServerLoginModel.AuthSuccessInfo> {

    @Override
    protected AuthSuccessInfo getSubModel() {
        return new AuthSuccessInfo();
    }

    /**
     * The password is replaced by DesEncryptor.encryptToBase64 output before it is stored. "other"
     * is added only when memId is non-empty, while username, group and type are stored as given,
     * even when null. The app version name is always appended.
     */
    public static HashMap<String, String> formatParams(String userName, String pwd, String memId, String group, String type) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("username", userName);
        pwd = DesEncryptor.encryptToBase64(pwd, "DES_KEY_PLACEHOLDER_0123456789AB", "IV_PLACE");
        maps.put("password", pwd);
        maps.put("group", group);
        maps.put("type", type);
        if (!TextUtils.isEmpty(memId)) {
            maps.put("other", memId);
        }
        maps.put("version", DeviceInfo.getVersionName());
        return maps;
    }

    /**
     * Reply payload for a successful login. MembershipClientLoginModel calls extraParse on the
     * account, on each membership and on each membership's benefit after mapping, so those nested
     * objects are not fully built by JSON mapping alone.
     */
    public static class AuthSuccessInfo implements Serializable {


        private static final long serialVersionUID = -283735620916312601L;

        @JSONField(name = "user")
        private AccountInfo account;
        @JSONField(name = "memberships")
        private ArrayList<MyCardListModel.MembershipInfo> membershipInfo;
        @JSONField(name = "rank")
        private int rank;
        @JSONField(name = "rankup")
        private int rankup;

        public AccountInfo getAccount() {
            return account;
        }

        public void setAccount(AccountInfo account) {
            this.account = account;
        }

        public ArrayList<MyCardListModel.MembershipInfo> getMembershipInfo() {
            return membershipInfo;
        }

        public void setMembershipInfo(ArrayList<MyCardListModel.MembershipInfo> membershipInfo) {
            this.membershipInfo = membershipInfo;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getRankup() {
            return rankup;
        }

        public void setRankup(int rankup) {
            this.rankup = rankup;
        }
    }

}
