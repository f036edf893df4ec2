package com.quaveren.quaveren.model;

import android.text.TextUtils;

public class PushNotReadModel {

    /**
     * 在feed中@
     */
    public static int atMeCountInfeed = 0;

    /**
     * 推荐列表中@
     */
    public static int atMeInRecomentsCount = 0;

    /**
     * 转发feed
     */
    public static int transmitFeedCount = 0;

    /**
     * 卡客会员卡升级(更新)
     */
    public static int membershipUpdateCount = 0;

    /**
     * 新粉丝
     */
    public static int newFansCount = 0;

    /**
     * 新feed
     */
    public static int newFeedCount = 0;

    /**
     * 客服回复
     */
    public static int feedbackCount = 0;

    /**
     * 推荐我的feed
     */
    public static int recomentMeCount = 0;

    public static int praiseMeInfeed = 0;

    public static int shareMyFeedCount = 0;

    public static int noticeCount = 0;

    public static String membershipExtralData = "";

    /**
     *  更新 数据
     *
     * @param pushMsg 以 | 分隔的各项计数
     */
    public static void updateDataByPushMsg(String pushMsg) {
        if (!TextUtils.isEmpty(pushMsg)) {
            String[] msgDataArr = pushMsg.split("\\|");
            int msgLength = msgDataArr.length;
            for (int i = 0; i < msgLength; i++) {
                int tempNum = 0;
                if (!TextUtils.isEmpty(msgDataArr[i])) {
                    try {
                        tempNum = Integer.valueOf(msgDataArr[i]);
                    } catch (Exception ignored) {
                    }
                }
                switch (i) {
                    case 1:
                        atMeCountInfeed = tempNum;
                        break;
                    case 2:
                        recomentMeCount = tempNum;
                        break;
                    case 3:
                        atMeInRecomentsCount = tempNum;
                        break;
                    case 4:
                        praiseMeInfeed = tempNum;
                        break;
                    case 5:
                        transmitFeedCount = tempNum;
                        break;
                    case 6:
                        membershipUpdateCount = tempNum;
                        break;
                    case 7:
                        newFansCount = tempNum;
                        break;
                    case 8:
                        newFeedCount = tempNum;
                        break;
                    case 9:
                        feedbackCount = tempNum;
                        break;
                    case 10:
                        shareMyFeedCount = tempNum;
                        break;
                    case 11:
                        noticeCount = tempNum;
                        break;
                }
            }
        }
    }

    /**
     * 通过接口返回的数据更新
     *
     * @param pushMsg 形如 [a,b,c] 的计数列表
     */
    public static void updateDataByAPI(String pushMsg) {
        if (!TextUtils.isEmpty(pushMsg)) {
            pushMsg = pushMsg.replace(",", "|");
            pushMsg = pushMsg.replace("[", "");
            pushMsg = pushMsg.replace("]", "");
            updateDataByPushMsg(pushMsg);
        }
    }

    /**
     *
     * @param content 推送消息的文本信息, 如 type 为 6 或 7 则为会员卡id|事件
     * @param type 推送消息类型
     */
    public static void parse(String type, String content) {

        if(TextUtils.isEmpty(type)) {
            return;
        }

        if(TextUtils.isEmpty(content)) {
            return;
        }

        switch (type) {
            case "6":
            case "7":
                membershipExtralData = content;
                break;
            default:
                break;
        }

    }

    public static String getLatestChangeMembershipID(String membershipExtralData) {

        if(TextUtils.isEmpty(membershipExtralData)) {
            return null;
        }
        String membershipIDStr = "";

        int index = membershipExtralData.indexOf("|");
        if(index > 0 && index < membershipExtralData.length() - 1){
            membershipIDStr = membershipExtralData.substring(0, index).trim();
        }
        return membershipIDStr;
    }

    public static String getLatestChangeMembershipEvent(String membershipExtralData) {

        if(TextUtils.isEmpty(membershipExtralData)) {
            return null;
        }

        String membershipPrice = "";

        int index = membershipExtralData.indexOf("|");
        if(index > 0 && index < membershipExtralData.length() - 1){
            membershipPrice = membershipExtralData.substring(index+1, membershipExtralData.length()).trim();
        }

        return membershipPrice;
    }
}
