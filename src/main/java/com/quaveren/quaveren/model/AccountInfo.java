/*
 * Holds an account profile sent by the server and turns its nested JSON pieces into objects.
 * fastjson fills the annotated fields, but six of them (check_info, switches, stats_info,
 * ck_icons, collect_info and authorities) arrive as raw JSON text and are kept as strings.
 * extraParse then builds five of those strings into the nested types declared below. Until it
 * runs, getCheckInfo, getCkicons and getCollectInfo return whatever was set directly, while
 * getSwitches and getStatsInfo fall back to parsing their text. The authorities text is never
 * cached and is parsed on demand by getUserAuthorities.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Raw JSON text fields sit beside the object fields built from them. The string is the source and
 * the object is a stored parse that does not change when the string changes.
 */
public class AccountInfo implements ImodelExtraParse , Serializable {

    /**
     * Changing this value makes AccountInfo instances written earlier with Java serialization
     * unreadable.
     */
    private static final long serialVersionUID = 7639148504500123702L;

    @JSONField(name="token")
    private String token;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "card_no")
    private String cardNum;

    /**
     * fastjson parses the icons array straight into CardInfo items; the list is null when the key
     * is absent.
     */
    @JSONField(name = "icons")
    private ArrayList<CardInfo> goupIconList;

    /**
     * Kept as text; extraParse turns it into ckicons and treats empty text or "[]" as no data.
     */
    @JSONField(name = "ck_icons")
    private String ckIconsString;

    /**
     * Has no JSON name of its own; it is filled by extraParse from ckIconsString or by setCkicons.
     */
    private IconInfo ckicons;

    @JSONField(name = "channel_info")
    private ChannelInfo channelInfo;

    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "phone")
    private String phone_num;
    @JSONField(name = "type")
    private String utype;

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "create_time")
    private String create_time;
    @JSONField(name = "score_rank")
    private int score_rank;
    @JSONField(name = "special_type")
    private int special_type;

    @JSONField(name = "identity_level")
    private int identity_level;

    /**
     * Parsed directly by fastjson with no empty-text handling, so it is null when ext_info is
     * missing.
     */
    @JSONField(name = "ext_info")
    private ExtralPrivateInfo extralInfo;

    /**
     * Source text for checkInfo, which extraParse builds from it.
     */
    @JSONField(name = "check_info")
    private String checkInfoData;

    private CheckInfo checkInfo;

    /**
     * Excluded from JSON reading and has no setter, so it stays null and getUserAuthorities parses
     * userAuthoritiesData on every call.
     */
    @JSONField(deserialize = false)
    private Authorities userAuthorities;

    @JSONField(name = "authorities")
    private String userAuthoritiesData;

    @JSONField(name = "switches")
    private String switchesData;

    /**
     * Excluded from JSON reading; extraParse builds it from switchesData, and getSwitches returns
     * it in preference to the string.
     */
    @JSONField(deserialize = false)
    private PrivateSwitchStatus switches;

    @JSONField(name = "stats_info")
    private String statsInfoData;

    /**
     * Excluded from JSON reading; extraParse builds it from statsInfoData, and getStatsInfo
     * returns it in preference to the string.
     */
    @JSONField(deserialize = false)
    private StatsInfo statsInfo;

    @JSONField(name = "ship")
    private int ship;

    /**
     * Card count and score arrive as strings, unlike the int counters below, so they need parsing
     * before any arithmetic.
     */
    @JSONField(name = "cards")
    private String cardCount;

    @JSONField(name = "score")
    private String score;

    @JSONField(name = "rank_time")
    private String rankTime;

    @JSONField(name = "feed_count")
    private int feedCount;

    @JSONField(name = "collect_count")
    private int collectCount;

    @JSONField(name = "eat_right_count")
    private int eatRightsCount;

    @JSONField(name="life_right_count")
    private int lifeRightsCount;

    @JSONField(name = "fans_count")
    private int fansCount;

    @JSONField(name = "attends_count")
    private int attendsCount;

    @JSONField(name="rights_count")
    private int rightsCount;

    /**
     * Excluded from JSON reading; built by extraParse from collectInfoString.
     */
    @JSONField(deserialize = false)
    private Collectinfo collectInfo ;

    @JSONField(name = "collect_info")
    private String collectInfoString;

    /**
     * The flight app the account is bound to for importing flights: 1 航旅纵横, 2 飞常准.
     */
    @JSONField(name = "extral_appinfo")
    private int extralAppinfo;

    /**
     * Builds the five nested objects from their JSON text, one block per field, all by the same
     * rule. Null or empty text, or "[]", gives a default instance whose fields are zero, false or
     * null. Other text is parsed, and a null parse result is also replaced by a default.
     * Afterwards checkInfo, switches, statsInfo, ckicons and collectInfo are non-null until a
     * setter changes them. Malformed text is not caught, so a parse exception propagates to the
     * caller. userAuthoritiesData is not handled here.
     */
    @Override
    public void extraParse() {

        // Example: checkInfoData "[]" gives a CheckInfo with all six flags false.
        // TextUtils.isEmpty also covers null, so a missing check_info key takes the same path.
        if(TextUtils.isEmpty(checkInfoData)|| checkInfoData.equals("[]")){
            this.checkInfo = new CheckInfo();
        } else{

            this.checkInfo = JSON.parseObject(this.checkInfoData, CheckInfo.class);
            // Replacing a null result keeps the non-null guarantee, so callers of getCheckInfo
            // need no null check after this method.
            if(this.checkInfo == null){
                this.checkInfo = new CheckInfo();
            }
        }

        if(TextUtils.isEmpty(switchesData)|| switchesData.equals("[]")){
            this.switches = new PrivateSwitchStatus();
        } else{

            this.switches = JSON.parseObject(this.switchesData, PrivateSwitchStatus.class);
            if(this.switches == null){
                this.switches = new PrivateSwitchStatus();
            }
        }

        if(TextUtils.isEmpty(statsInfoData)|| statsInfoData.equals("[]")){
            this.statsInfo = new StatsInfo();
        } else{

            this.statsInfo = JSON.parseObject(this.statsInfoData, StatsInfo.class);
            if(this.statsInfo == null){
                this.statsInfo = new StatsInfo();
            }
        }

        if(TextUtils.isEmpty(ckIconsString)|| ckIconsString.equals("[]")){
            this.ckicons = new IconInfo();
        } else{

            // ck_icons is read as one IconInfo object, not as a list like icons.
            this.ckicons = JSON.parseObject(ckIconsString, IconInfo.class);
            if(this.ckicons == null){
                this.ckicons = new IconInfo();
            }
        }

        if(TextUtils.isEmpty(collectInfoString)|| collectInfoString.equals("[]")){
            this.collectInfo = new Collectinfo();
        } else{

            this.collectInfo = JSON.parseObject(collectInfoString, Collectinfo.class);
            if(this.collectInfo == null){
                this.collectInfo = new Collectinfo();
            }
        }
    }

    /**
     * Unlike the other parsed pieces, this result is never stored. Each call parses
     * userAuthoritiesData again and returns a new object, so edits to the returned Authorities are
     * lost on the next call. Empty text or "[]" yields null here rather than a default instance,
     * so callers must check for null.
     */
    public Authorities getUserAuthorities() {

        if (this.userAuthorities != null) {
            return this.userAuthorities;
        } else {
            if(TextUtils.isEmpty(userAuthoritiesData) || "[]".equals(userAuthoritiesData))
                return null;
            else
                return JSON.parseObject(this.userAuthoritiesData, Authorities.class);
        }
    }

    public String getUserAuthoritiesData() {
        return userAuthoritiesData;
    }

    public String getCollectInfoString() {
        return collectInfoString;
    }

    /**
     * Does not rebuild collectInfo; call extraParse again or setCollectInfo.
     */
    public void setCollectInfoString(String collectInfoString) {
        this.collectInfoString = collectInfoString;
    }

    /**
     * Has no fallback parse; it returns whatever extraParse or setCollectInfo stored.
     */
    public Collectinfo getCollectInfo() {
        return collectInfo;
    }

    public void setCollectInfo(Collectinfo collectInfo) {
        this.collectInfo = collectInfo;
    }

    /**
     * Takes effect on the next getUserAuthorities call, since nothing is cached.
     */
    public void setUserAuthoritiesData(String userAuthoritiesData) {
        this.userAuthoritiesData = userAuthoritiesData;
    }

    public String getSwitchesData() {
        return switchesData;
    }

    /**
     * Does not rebuild switches. Once extraParse has run, getSwitches keeps returning the old
     * object until extraParse runs again.
     */
    public void setSwitchesData(String switchesData) {
        this.switchesData = switchesData;
    }

    /**
     * Returns the object built by extraParse if there is one. Otherwise it parses switchesData on
     * every call without storing the result, or returns null for empty text or "[]". Example:
     * before extraParse, with switchesData {"share":true}, the result has noShare true, and two
     * calls return two separate objects.
     */
    public PrivateSwitchStatus getSwitches() {

        if (this.switches != null) {
            return this.switches;
        } else {
            if(TextUtils.isEmpty(switchesData) || "[]".equals(switchesData))
                return null;
            else
                return JSON.parseObject(this.switchesData, PrivateSwitchStatus.class);
        }
    }

    public String getStatsInfoData() {
        return statsInfoData;
    }

    /**
     * Does not rebuild statsInfo; after extraParse, getStatsInfo keeps the old object until
     * extraParse runs again.
     */
    public void setStatsInfoData(String statsInfoData) {
        this.statsInfoData = statsInfoData;
    }

    /**
     * Uses the same fallback as getSwitches: the stored object first, otherwise a new parse on
     * each call, otherwise null for empty text or "[]".
     */
    public StatsInfo getStatsInfo() {

        if (this.statsInfo != null) {
            return this.statsInfo;
        } else {
            if(TextUtils.isEmpty(statsInfoData) || "[]".equals(statsInfoData))
                return null;
            else
                return JSON.parseObject(this.statsInfoData, StatsInfo.class);
        }
    }

    public String getCardCount() {
        return cardCount;
    }

    public void setCardCount(String cardCount) {
        this.cardCount = cardCount;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getCkIconsString() {
        return ckIconsString;
    }

    /**
     * Does not refresh ckicons; call extraParse or setCkicons afterwards.
     */
    public void setCkIconsString(String ckIconsString) {
        this.ckIconsString = ckIconsString;
    }

    /**
     * Has no fallback parse; it returns the value from extraParse or setCkicons.
     */
    public IconInfo getCkicons() {
        return ckicons;
    }

    public void setCkicons(IconInfo ckicons) {
        this.ckicons = ckicons;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getScore_rank() {
        return score_rank;
    }

    public void setScore_rank(int score_rank) {
        this.score_rank = score_rank;
    }

    public int getShip() {
        return ship;
    }

    public void setShip(int ship) {
        this.ship = ship;
    }

    public void setExtralAppinfo(int extralAppinfo) {
        this.extralAppinfo = extralAppinfo;
    }

    public int getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(int special_type) {
        this.special_type = special_type;
    }

    public int getIdentity_level() {
        return identity_level;
    }

    public void setIdentity_level(int identity_level) {
        this.identity_level = identity_level;
    }

    public ArrayList<CardInfo> getGoupIconList() {
        return goupIconList;
    }

    public void setGoupIconList(ArrayList<CardInfo> goupIconList) {
        this.goupIconList = goupIconList;
    }

    public String getCheckInfoData() {
        return checkInfoData;
    }

    /**
     * Does not refresh checkInfo; call extraParse or setCheckInfo afterwards.
     */
    public void setCheckInfoData(String checkInfoData) {
        this.checkInfoData = checkInfoData;
    }

    /**
     * Unlike getSwitches, there is no fallback parse from checkInfoData here.
     */
    public CheckInfo getCheckInfo() {
        return this.checkInfo;
    }

    public void setCheckInfo(CheckInfo checkInfo) {
        this.checkInfo = checkInfo;
    }

    public ExtralPrivateInfo getExtralInfo() {
        return extralInfo;
    }

    public void setExtralInfo(ExtralPrivateInfo extralInfo) {
        this.extralInfo = extralInfo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRankTime() {
        return rankTime;
    }

    public void setRankTime(String rankTime) {
        this.rankTime = rankTime;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getEatRightsCount() {
        return eatRightsCount;
    }

    public void setEatRightsCount(int eatRightsCount) {
        this.eatRightsCount = eatRightsCount;
    }

    public int getLifeRightsCount() {
        return lifeRightsCount;
    }

    public void setLifeRightsCount(int lifeRightsCount) {
        this.lifeRightsCount = lifeRightsCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getAttendsCount() {
        return attendsCount;
    }

    public void setAttendsCount(int attendsCount) {
        this.attendsCount = attendsCount;
    }

    public int getRightsCount() {
        return rightsCount;
    }

    public void setRightsCount(int rightsCount) {
        this.rightsCount = rightsCount;
    }

    /**
     * Per-category counters read from the collect_info text under the keys hotel, flight, feed and
     * bussiness. A missing key leaves 0, and the default instance from extraParse has all four
     * counters at 0.
     */
    public static class Collectinfo implements  Serializable{

        private static final long  serialVersionUID = 1L;

        @JSONField(name="hotel")
        private int hotel;
        @JSONField(name="flight")
        private int flight;
        @JSONField(name="feed")
        private int feed;
        @JSONField(name="bussiness")
        private int bussiness;

        public int getHotel() {
            return hotel;
        }

        public void setHotel(int hotel) {
            this.hotel = hotel;
        }

        public int getFlight() {
            return flight;
        }

        public void setFlight(int flight) {
            this.flight = flight;
        }

        public int getFeed() {
            return feed;
        }

        public void setFeed(int feed) {
            this.feed = feed;
        }

        public int getBussiness() {
            return bussiness;
        }

        public void setBussiness(int bussiness) {
            this.bussiness = bussiness;
        }
    }


    /**
     * Parsed directly from the channel_info object by fastjson, with no empty-text handling, so
     * channelInfo is null when the key is absent.
     */
    public static class ChannelInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "type")
        private int type;
        @JSONField(name = "url")
        private String url;
        @JSONField(name="desc")
        private String desc;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }


    /**
     * Flags from check_info. Several JSON keys map to differently named fields (uncomplete to
     * isNeedCompExtralInfo, bindweibo to needBindWB), and a missing key reads as false.
     */
    public static class CheckInfo implements Serializable{

        private static final long serialVersionUID = -9200720945732596751L;

        @JSONField(name = "firstlogin")
        private boolean isFirstlogin;

        @JSONField(name = "nickname")
        private boolean isNeedFixName;

        @JSONField(name = "uncomplete")
        private boolean isNeedCompExtralInfo;

        @JSONField(name = "bindphone")
        private boolean needBindPhone;

        @JSONField(name = "bindweibo")
        private boolean needBindWB;

        @JSONField(name = "bindwx")
        private boolean needBindWX;

        public boolean isFirstlogin() {
            return isFirstlogin;
        }

        public void setFirstlogin(boolean isFirstlogin) {
            this.isFirstlogin = isFirstlogin;
        }

        public boolean isNeedFixName() {
            return isNeedFixName;
        }

        public void setNeedFixName(boolean isNeedFixName) {
            this.isNeedFixName = isNeedFixName;
        }

        public boolean isNeedBindPhone() {
            return needBindPhone;
        }

        public void setNeedBindPhone(boolean needBindPhone) {
            this.needBindPhone = needBindPhone;
        }

        public boolean isNeedBindWB() {
            return needBindWB;
        }

        public void setNeedBindWB(boolean needBindWB) {
            this.needBindWB = needBindWB;
        }

        public boolean isNeedBindWX() {
            return needBindWX;
        }

        public void setNeedBindWX(boolean needBindWX) {
            this.needBindWX = needBindWX;
        }

        public boolean isNeedCompExtralInfo() {
            return isNeedCompExtralInfo;
        }

        public void setNeedCompExtralInfo(boolean isNeedCompExtralInfo) {
            this.isNeedCompExtralInfo = isNeedCompExtralInfo;
        }


    }


    /**
     * count and distance from the flight entry of stats_info; both default to 0 when missing.
     */
    public static class FlightRecord implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "count")
        private int count;
        @JSONField(name = "distance")
        private int distance;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }

    /**
     * The key count fills totalCount and the key hotels fills hotelCount, so the JSON names do not
     * match the Java names.
     */
    public static class HotelRecord implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "count")
        private int totalCount;
        @JSONField(name = "hotels")
        private int hotelCount;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getHotelCount() {
            return hotelCount;
        }

        public void setHotelCount(int hotelCount) {
            this.hotelCount = hotelCount;
        }

    }

    public static class OrgInfo implements  Serializable {

        private static final long serialVersionUID = 1L;



    }

    /**
     * Both records are nested objects inside stats_info. Either one is null when its key is
     * missing, including in the default instance extraParse creates, so getFlightRecord and
     * getHotelRecord results need null checks.
     */
    public static class StatsInfo implements Serializable {

        private static final long serialVersionUID = -8935251871620080004L;


        @JSONField(name = "hotel")
        private HotelRecord hotelRecord;

        @JSONField(name = "flight")
        private FlightRecord flightRecord;

        public FlightRecord getFlightRecord() {
            return flightRecord;
        }

        public void setFlightRecord(FlightRecord flightRecord) {
            this.flightRecord = flightRecord;
        }

        public HotelRecord getHotelRecord() {
            return hotelRecord;
        }

        public void setHotelRecord(HotelRecord hotelRecord) {
            this.hotelRecord = hotelRecord;
        }

    }

    /**
     * Shape of the single ck_icons object. It shares the logo, logo_large, type and level keys
     * with CardInfo but has no order, group or membership fields.
     */
    public static class IconInfo implements Serializable {

        private static final long serialVersionUID = -3038294392445522365L;


        @JSONField(name = "logo")
        private String logoUrl;

        @JSONField(name = "logo_large")
        private String largeLogoUrl;

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "level")
        private String levelDesc;

        public String getLevelDesc() {
            return levelDesc;
        }

        public void setLevelDesc(String levelDesc) {
            this.levelDesc = levelDesc;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getLargeLogoUrl() {
            return largeLogoUrl;
        }

        public void setLargeLogoUrl(String largeLogoUrl) {
            this.largeLogoUrl = largeLogoUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    /**
     * One entry of the icons array, parsed directly by fastjson into goupIconList.
     */
    public static class CardInfo implements Serializable{

        private static final long serialVersionUID = -3038294392445522365L;

        @JSONField(name = "logo")
        private String logoUrl;

        @JSONField(name = "logo_large")
        private String largeLogoUrl;

        @JSONField(name = "order")
        private int order;

        @JSONField(name = "type")
        private int type;

        @JSONField(name = "group_id")
        private int groupId;

        @JSONField(name = "membership_type")
        private int membershipType;

        /**
         * Left out when this object is written as JSON, though Java serialization still includes
         * it.
         */
        @JSONField(serialize = false)
        private int iconRes;


        @JSONField(name = "level")
        private String levelDesc;

        public String getLevelDesc() {
            return levelDesc;
        }

        public void setLevelDesc(String levelDesc) {
            this.levelDesc = levelDesc;
        }


        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getLargeLogoUrl() {
            return largeLogoUrl;
        }

        public void setLargeLogoUrl(String largeLogoUrl) {
            this.largeLogoUrl = largeLogoUrl;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public int getMembershipType() {
            return membershipType;
        }

        public void setMembershipType(int membershipType) {
            this.membershipType = membershipType;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /**
     * Each JSON switch key fills a field whose name adds a no prefix (share fills noShare), and
     * the value is copied as is, not inverted: share true makes isNoShare() return true. feed is
     * an int rather than a boolean. The default instance from extraParse has every flag false and
     * feed 0.
     */
    public static class PrivateSwitchStatus implements Serializable {

        private static final long serialVersionUID = -4777491966524673096L;


        @JSONField(name = "share")
        private boolean noShare;
        @JSONField(name = "location")
        private boolean noLocation;
        @JSONField(name = "arrival")
        private boolean noArrival;
        @JSONField(name = "praisepush")
        private boolean noPraisepush;
        @JSONField(name = "promotion")
        private boolean noPromotion;
        @JSONField(name = "feed")
        private int feed;

        public int getFeed() {
            return feed;
        }

        public void setFeed(int feed) {
            this.feed = feed;
        }

        public boolean isNoShare() {
            return noShare;
        }

        public void setNoShare(boolean noShare) {
            this.noShare = noShare;
        }

        public boolean isNoLocation() {
            return noLocation;
        }

        public void setNoLocation(boolean noLocation) {
            this.noLocation = noLocation;
        }

        public boolean isNoArrival() {
            return noArrival;
        }

        public void setNoArrival(boolean noArrival) {
            this.noArrival = noArrival;
        }

        public boolean isNoPraisepush() {
            return noPraisepush;
        }

        public void setNoPraisepush(boolean noPraisepush) {
            this.noPraisepush = noPraisepush;
        }

        public boolean isNoPromotion() {
            return noPromotion;
        }

        public void setNoPromotion(boolean noPromotion) {
            this.noPromotion = noPromotion;
        }
    }


    /**
     * Permissions read from the authorities text, reached only through getUserAuthorities. The
     * _type key feeds getUserLevel, and each boolean defaults to false when its key is missing.
     */
    public static class Authorities implements Serializable {

        private static final long serialVersionUID = -2299132404669613262L;

        @JSONField(name = "_type")
        private String type;
        @JSONField(name = "feed")
        private boolean feed;
        @JSONField(name = "forward")
        private boolean forward;
        @JSONField(name = "comment")
        private boolean comment;
        @JSONField(name = "discuss")
        private boolean discuss;
        @JSONField(name = "attend")
        private boolean attend;
        @JSONField(name = "praise")
        private boolean praise;
        @JSONField(name = "share")
        private boolean share;
        @JSONField(name = "addtopic")
        private boolean addtopic;


        /**
         * Values returned by getUserLevel. DELETED also covers an empty or unrecognized type.
         */
        public static enum UserLevel {
            SPECIAL,
            NOCARD,
            NORMAL,
            ADVANCE,
            BLACK,
            DELETED;
        }

        /**
         * The actions whose permission is checked one at a time (praise, comment, share).
         */
        public static enum UserOption {
            PRAISE,
            COMMENT,
            SHARE;
        }

        /**
         * Compares type against six lowercase strings, in order, with case-sensitive equals. Null,
         * empty and unmatched values all give DELETED. Example: "advance" gives ADVANCE, while
         * "Advance" or "vip" gives DELETED.
         */
        public UserLevel getUserLevel() {
            return TextUtils.isEmpty(type) ? UserLevel.DELETED
                    : type.equals("deleted") ? UserLevel.DELETED
                    : type.equals("black") ? UserLevel.BLACK
                    : type.equals("special") ? UserLevel.SPECIAL
                    : type.equals("nocard") ? UserLevel.NOCARD
                    : type.equals("advance") ? UserLevel.ADVANCE
                    : type.equals("normal") ? UserLevel.NORMAL
                    : UserLevel.DELETED;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isFeed() {
            return feed;
        }

        public void setFeed(boolean feed) {
            this.feed = feed;
        }

        public boolean isForward() {
            return forward;
        }

        public void setForward(boolean forward) {
            this.forward = forward;
        }

        public boolean isComment() {
            return comment;
        }

        public void setComment(boolean comment) {
            this.comment = comment;
        }

        public boolean isDiscuss() {
            return discuss;
        }

        public void setDiscuss(boolean discuss) {
            this.discuss = discuss;
        }

        public boolean isAttend() {
            return attend;
        }

        public void setAttend(boolean attend) {
            this.attend = attend;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public boolean isAddtopic() {
            return addtopic;
        }

        public void setAddtopic(boolean addtopic) {
            this.addtopic = addtopic;
        }
    }

    /**
     * Profile details from the ext_info object, all kept as strings as received, gender included.
     * Each field is null when its key is absent.
     */
    public static class ExtralPrivateInfo implements Serializable {

        private static final long serialVersionUID = 7910124069900815414L;

        @JSONField(name = "gender")
        private String gender;

        @JSONField(name = "avatar")
        private String avatar;

        @JSONField(name = "avatar_origin")
        private String avatarOrgin;

        @JSONField(name = "living")
        private String living;

        @JSONField(name = "signature")
        private String signature;

        @JSONField(name="profession")
        private String profession;

        @JSONField(name = "special_description")
        private String special_description;


        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatarOrgin() {
            return avatarOrgin;
        }

        public void setAvatarOrgin(String avatarOrgin) {
            this.avatarOrgin = avatarOrgin;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getLiving() {
            return living;
        }

        public void setLiving(String living) {
            this.living = living;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getSpecial_description() {
            return special_description;
        }

        public void setSpecial_description(String special_description) {
            this.special_description = special_description;
        }
    }

}
