package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员卡列表
 */
public class MyCardListModel extends BaseRequestArrayModel<MyCardListModel.MembershipInfo> {

    @Override
    public MembershipInfo getItemModel() {
        return new MembershipInfo();
    }

    public static class MembershipInfo implements ImodelExtraParse, Serializable {

        private static final long serialVersionUID = -4502257686809868814L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "level")
        private String level;

        @JSONField(name = "code")
        private String code;

        @JSONField(name = "card_no")
        private String cardNo;

        @JSONField(name = "stages")
        private String stages;

        @JSONField(name = "mileages")
        private String mileages;

        @JSONField(name = "points")
        private String points;

        @JSONField(name = "type")
        private String type;

        @JSONField(name = "profits")
        private ProfitsDetail profits;

        /** 计算升级进度的数据 */
        @JSONField(name = "progress")
        private UpgradeProgress progress;

        /** 过期信息 */
        @JSONField(name = "expired_infos")
        private ExpiredInfos expiredInfos;

        /** 已绑定手机号码列表 */
        @JSONField(name = "phones")
        private ArrayList<PhoneInfos> phoneList;

        @JSONField(name = "stays")
        private String stays;

        @JSONField(name = "nights")
        private String nights;

        @JSONField(name = "award_nights")
        private String award_nights;
        /**
         * 数据更新标志 up-上升；down下降
         */
        @JSONField(name = "update_flag")
        private String update_flag;

        /**
         * 会员卡名称
         */
        @JSONField(name = "card_name")
        private String card_name;

        @JSONField(name = "manual_updated")
        private boolean manualUpdated;

        @JSONField(name = "real_name")
        private String realName;

        @JSONField(name = "pps_value")
        private int ppsValue;

        @JSONField(name = "show_pps_value")
        private boolean showPpsValue;

        /** 运营占位文案 */
        @JSONField(name = "promotion_info")
        private String promotionInfo;

        /** 运营占位文案更新时间 */
        @JSONField(name = "promotion_update_time")
        private String promotionUpdateTime;

        /** 是否展示运营占位文案 */
        @JSONField(name = "show_promotion")
        private boolean showPromotionInfo;

        /**
         * 权益
         */
        @JSONField(name = "membership_benefit")
        private MembershipDetailModel.MembershipDetail membership_benefit;

        /**
         * 创建时间
         */
        @JSONField(name = "create_time")
        private String create_time;

        /**
         *更新时间
         */
        @JSONField(name = "update_time")
        private String update_time;

        /**
         * 状态
         */
        @JSONField(name = "status")
        private String status;

        @JSONField(name = "upgrade_mileages")
        private String upgrade_mileages;

        @JSONField(name = "display")
        private boolean display;

        @JSONField(name = "is_update")
        private int isUpdate;

        /** JSON 格式的数据更新标志，由 extraParse 解析为 updateFlagInfo */
        @JSONField(name = "update_info")
        private String updateInfo;

        @JSONField(deserialize = false)
        private DataUpdateFlagInfo updateFlagInfo;

        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        public void setDisplay(boolean display){
            this.display = display;
        }

        public UpgradeProgress getProgress() {
            return this.progress;
        }
        public void setProgress(UpgradeProgress progress) {
            this.progress = progress;
        }

        public ExpiredInfos getExpiredInfos() {
            return expiredInfos;
        }

        public void setExpiredInfos(ExpiredInfos expiredInfos) {
            this.expiredInfos = expiredInfos;
        }

        public ArrayList<PhoneInfos> getPhoneList() {
            return phoneList;
        }

        public void setPhoneList(ArrayList<PhoneInfos> phoneList) {
            this.phoneList = phoneList;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }

        public boolean isManualUpdated() {
            return manualUpdated;
        }

        public void setManualUpdated(boolean isManualUpdated) {
            this.manualUpdated = isManualUpdated;
        }

        public String getPromotionInfo() {
            return promotionInfo;
        }

        public void setPromotionInfo(String promotionInfo) {
            this.promotionInfo = promotionInfo;
        }

        public boolean isShowPromotionInfo() {
            return showPromotionInfo;
        }

        public void setShowPromotionInfo(boolean isShowPromotion) {
            this.showPromotionInfo = isShowPromotion;
        }

        public String getPromotionUpdateTime() {
            return promotionUpdateTime;
        }

        public void setPromotionUpdateTime(String promotionUpdateTime) {
            this.promotionUpdateTime = promotionUpdateTime;
        }

        public int getPpsValue() {
            return ppsValue;
        }

        public void setPpsValue(int ppsValue) {
            this.ppsValue = ppsValue;
        }

        public boolean isShowPpsValue() {
            return showPpsValue;
        }

        public void setShowPpsValue(boolean isShowPPSValue) {
            this.showPpsValue = isShowPPSValue;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getStages() {
            return stages;
        }

        public void setStages(String stages) {
            this.stages = stages;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ProfitsDetail getProfits() {
            return profits;
        }

        public void setProfits(ProfitsDetail profits) {
            this.profits = profits;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getStays() {
            return stays;
        }

        public void setStays(String stays) {
            this.stays = stays;
        }

        public String getNights() {
            return nights;
        }

        public void setNights(String nights) {
            this.nights = nights;
        }

        public void setUpdate_flag(String update_flag) {
            this.update_flag = update_flag;
        }

        public String getUpdate_flag() {
            return this.update_flag;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }

        public String getCard_name() {
            return this.card_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_time() {
            return this.create_time;
        }

        public void setUpdate_time(String get_time) {
            this.update_time = get_time;
        }

        public String getUpdate_time() {
            return this.update_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }

        public void setAward_nights(String award) {
            this.award_nights = award;
        }

        public String getAward_nights() {
            return this.award_nights;
        }

        public boolean isDisplay() {
            return this.display;
        }

        public void setDisplay(Boolean display) {
            this.display = display;
        }

        public int isUpdate() {
            return this.isUpdate;
        }

        public void setIsUpdate(int isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getMileages() {
            return this.mileages;
        }

        public void setMileages(String mileages) {
            this.mileages = mileages;
        }

        public String getUpgrade_mileages() {
            return this.upgrade_mileages;
        }

        public void setUpgrade_mileages(String mileages) {
            this.upgrade_mileages = mileages;
        }

        public MembershipDetailModel.MembershipDetail getMembership_benefit() {
            return this.membership_benefit;
        }

        public void setMembership_benefit(MembershipDetailModel.MembershipDetail ben) {
            this.membership_benefit = ben;
        }

        @Override
        public void extraParse() {
            if(!TextUtils.isEmpty(updateInfo) && !updateInfo.equals("[]")) {
                try {
                    updateFlagInfo = JSON.parseObject(updateInfo, DataUpdateFlagInfo.class);
                } catch(Exception e) {
                    AppLogger.debugThrowable(e.getCause());
                }
            }
        }

        public DataUpdateFlagInfo getUpdateFlagInfo() {
            return updateFlagInfo;
        }

        public void setUpdateFlagInfo(DataUpdateFlagInfo dataUpdateFlagInfo) {
            this.updateFlagInfo = dataUpdateFlagInfo;
        }
    }

    public static class DataUpdateFlagInfo implements Serializable {

        @JSONField(name = "stages")
        String stagesFlag;

        @JSONField(name = "mileages")
        String mileagesFlag;

        @JSONField(name = "upgrade_mileages")
        String upgradeMileagesFlag;

        @JSONField(name = "points")
        String pointsFlag;

        @JSONField(name = "stays")
        String staysFlag;

        @JSONField(name = "nights")
        String nightsFlag;

        public final static String FLAG_DOWN = "down";

        public final static String FLAG_UP = "up";

        public String getStagesFlag() {
            return stagesFlag;
        }

        public void setStagesFlag(String stagesFlag) {
            this.stagesFlag = stagesFlag;
        }

        public String getMileagesFlag() {
            return mileagesFlag;
        }

        public void setMileagesFlag(String mileagesFlag) {
            this.mileagesFlag = mileagesFlag;
        }

        public String getUpgradeMileagesFlag() {
            return upgradeMileagesFlag;
        }

        public void setUpgradeMileagesFlag(String upgradeMileageFlag) {
            this.upgradeMileagesFlag = upgradeMileageFlag;
        }

        public String getPointsFlag() {
            return pointsFlag;
        }

        public void setPointsFlag(String pointsFlag) {
            this.pointsFlag = pointsFlag;
        }

        public String getStaysFlag() {
            return staysFlag;
        }

        public void setStaysFlag(String staysFlag) {
            this.staysFlag = staysFlag;
        }

        public String getNightsFlag() {
            return nightsFlag;
        }

        public void setNightsFlag(String nightsFlag) {
            this.nightsFlag = nightsFlag;
        }
    }

    public static class ExpiredInfos implements Serializable {
        @JSONField(name = "expired_info")
        private String expiredInfo;

        @JSONField(name = "expired_date")
        private String expiredDate;

        public String getExpiredInfo() {
            return expiredInfo;
        }

        public void setExpiredInfo(String expiredInfo) {
            this.expiredInfo = expiredInfo;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }
    }

    public static class PhoneInfos implements Serializable {
        @JSONField(name = "id")
        private String id;

        @JSONField(name = "phone")
        private String phone;

        @JSONField(name = "level")
        private String level;

        @JSONField(name = "status")
        private int status;

        @JSONField(name = "zone")
        private String zone;

        @JSONField(name = "zone_en")
        private String zoneEn;

        @JSONField(name = "membership_id")
        private String membershipID;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getZoneEn() {
            return zoneEn;
        }

        public void setZoneEn(String zoneEn) {
            this.zoneEn = zoneEn;
        }

        public String getMembershipID() {
            return membershipID;
        }

        public void setMembershipID(String membershipID) {
            this.membershipID = membershipID;
        }
    }

    public static class UpgradeProgress implements Serializable {
        @JSONField(name = "show_rate")
        private boolean showRate;
        @JSONField(name = "rate")
        private double rate;
        @JSONField(name = "title")
        private String title;

        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public double getRate() {
            return rate;
        }
        public void setRate(double rate) {
            this.rate = rate;
        }
        public boolean isShowRate() {
            return showRate;
        }
        public void setShowRate(boolean showRate) {
            this.showRate = showRate;
        }
    }

    /** 会员卡收益详情 */
    public static class ProfitsDetail implements Serializable {

        private static final long serialVersionUID = -6167343638394689381L;

        @JSONField(name = "description")
        private ArrayList<ProfitEach> description;

        /** 权益 */
        @JSONField(name = "profit")
        private ArrayList<ProfitEach> profit;

        @JSONField(name = "jifenConvert")
        private ArrayList<ProfitEach> jifenConvert;

        /** 下一等级权益 */
        @JSONField(name = "nextLevelProfit")
        private ArrayList<ProfitEach> nextLevelProfit;

        public ArrayList<ProfitEach> getDescription() {
            return description;
        }

        public void setDescription(ArrayList<ProfitEach> description) {
            this.description = description;
        }

        public ArrayList<ProfitEach> getProfit() {
            return profit;
        }

        public void setProfit(ArrayList<ProfitEach> profit) {
            this.profit = profit;
        }

        public ArrayList<ProfitEach> getJifenConvert() {
            return jifenConvert;
        }

        public void setJifenConvert(ArrayList<ProfitEach> jifenConvert) {
            this.jifenConvert = jifenConvert;
        }

        public ArrayList<ProfitEach> getNextLevelProfit() {
            return nextLevelProfit;
        }

        public void setNextLevelProfit(ArrayList<ProfitEach> nextLevelProfit) {
            this.nextLevelProfit = nextLevelProfit;
        }

    }

    public static class ProfitEach implements Serializable {

        private static final long serialVersionUID = -6054560871847058292L;

        @JSONField(name = "title")
        private String title;

        @JSONField(name = "list")
        private ArrayList<String> list;

        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public ArrayList<String> getList() {
            return list;
        }
        public void setList(ArrayList<String> list) {
            this.list = list;
        }
    }
}
