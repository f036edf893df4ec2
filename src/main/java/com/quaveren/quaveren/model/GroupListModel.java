/*
 * Parses a membership group list response and offers two static helpers that turn the full list of
 * GroupItemInfo entries into per-category display lists. Each helper keeps entries by their type,
 * sorts them by priority from highest to lowest, and stamps each kept entry with its final
 * position through setPreIndex. The hotel helper also folds two specific entries that share one
 * code into a single entry before positions are stamped. Both helpers return lists that hold the
 * caller's own GroupItemInfo objects, so the setPreIndex and rename calls also change the input
 * entries. ProfitInfo and GroupItemInfo are the serializable, JSON-mapped element types.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.KeyboardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * <p/>
 * Title:会员列表实体类
 */
public class GroupListModel extends BaseRequestArrayModel<GroupListModel.GroupItemInfo> {

    /**
     * Returns a new empty GroupItemInfo on every call, which fixes the element type this array
     * model produces.
     */
    @Override
    public GroupItemInfo getItemModel() {
        return new GroupItemInfo();
    }

    /**
     * 按照空铁的顺序排序
     */
    private static final String TYPE_AIR = "airline";

    /**
     * Returns null when given null; otherwise returns a new list of only the entries whose type
     * equals "airline" ignoring case, ordered by descending priority. Every entry's type must be
     * non-null because equalsIgnoreCase is called on it. For input priorities 3, 9, 5 the result
     * is 9, 5, 3 with preIndex 0, 1, 2. Collections.sort is stable, so entries with equal priority
     * keep their input order.
     */
    public static ArrayList<GroupItemInfo> getAirGroupList(ArrayList<GroupItemInfo> membershipInfos) {
        ArrayList<GroupItemInfo> airMemberships = null;
        if (membershipInfos != null) {
            airMemberships = new ArrayList<GroupItemInfo>();
            for (GroupItemInfo memInfo : membershipInfos) {
                // 显示空铁的会员信息
                if (memInfo.getType().equalsIgnoreCase(TYPE_AIR)) {
                    airMemberships.add(memInfo);
                }
            }
            // 排序操作priority
            Collections.sort(airMemberships, new Comparator<GroupItemInfo>() {
                @Override
                public int compare(GroupItemInfo mem1, GroupItemInfo mem2) {
                    // Subtracting mem1's priority from mem2's puts higher priority first:
                    // comparing a priority-3 entry with a priority-9 entry gives 9 - 3 = 6, a
                    // positive value, so the priority-9 entry sorts ahead.
                    return (mem2.getPriority() - mem1.getPriority());
                }
            });
            // 记录排序后的位置

            for (int i = 0; i < airMemberships.size(); i++) {

                // Runs after sorting, so preIndex records the entry's position in the returned
                // list rather than in the input.
                airMemberships.get(i).setPreIndex(i);
            }
        }

        return airMemberships;
    }


    private static final String TYPE_HOTEL = "hotel";

    /**
     * Same null handling, filtering and ordering as getAirGroupList, but for entries whose type
     * equals "hotel" ignoring case, plus a merge step that runs before positions are recorded.
     */
    public static ArrayList<GroupItemInfo> getHotelGroupList(ArrayList<GroupItemInfo> membershipInfos) {
        ArrayList<GroupItemInfo> hotelMemberships = null;
        if (membershipInfos != null) {
            hotelMemberships = new ArrayList<GroupItemInfo>();
            for (GroupItemInfo memInfo : membershipInfos) {
                // 显示酒店的会员信息
                if (memInfo.getType().equalsIgnoreCase(TYPE_HOTEL)) {
                    hotelMemberships.add(memInfo);
                }
            }
            // 排序操作priority
            Collections.sort(hotelMemberships, new Comparator<GroupItemInfo>() {
                @Override
                public int compare(GroupItemInfo mem1, GroupItemInfo mem2) {
                    return (mem2.getPriority() - mem1.getPriority());
                }
            });
            //将万豪的两个会员合并为一个
            GroupItemInfo tempGroupItemInfo = null;
            GroupItemInfo secondItemInfo = null;

            // Scans the sorted hotel list for the two entries whose code matches ignoring case and
            // whose id is "6" or "26". If several entries share one of those ids, the last one
            // seen wins. getCode() must be non-null for every hotel entry.
            for (GroupItemInfo itemInfo : hotelMemberships) {
                if (itemInfo.getCode().equalsIgnoreCase("Marriott")) {
                    if ("6".equals(itemInfo.getId())) {//万豪国际
                        tempGroupItemInfo = itemInfo;
                    } else if ("26".equals(itemInfo.getId())) {//万豪国际C
                        secondItemInfo = itemInfo;
                    }
                }

            }
            // The merge happens only when both entries exist: the id "6" entry is renamed from a
            // string resource and the id "26" entry is dropped. A sorted list [A(id 6), B(id 3),
            // C(id 26)] becomes [A, B], with A carrying the combined name. If only one of the two
            // is present, nothing is renamed or removed.
            if (tempGroupItemInfo != null && secondItemInfo != null) {//万豪合并
                tempGroupItemInfo.setMembershipName(KeyboardUtil.getString(R.string.marriot_combin_name));
                // remove(Object) relies on equals, which GroupItemInfo does not override, so
                // exactly this instance is removed.
                hotelMemberships.remove(secondItemInfo);
            }
            // 记录排序后的位置
            for (int i = 0; i < hotelMemberships.size(); i++) {

                // Numbering happens after the removal, so preIndex values run contiguously from 0
                // with no gap where the dropped entry was.
                hotelMemberships.get(i).setPreIndex(i);
            }
        }

        return hotelMemberships;
    }


    /**
     * <p/>
     * 收益数据信息
     */
    public static class ProfitInfo implements Serializable {

        private static final long serialVersionUID = -3178522161998850067L;

        @JSONField(name = "id")
        private String id;
        @JSONField(name = "level")
        private String level;            //等级 对应membership成员变量groups里的内容
        @JSONField(name = "order")
        private String order;
        @JSONField(name = "logo")
        private String logo;
        @JSONField(name = "logo_large")
        private String logo_large;
        @JSONField(name = "bonus")
        private String bonus;

        public String getColor_info() {
            return color_info;
        }

        public void setColor_info(String color_info) {
            this.color_info = color_info;
        }

        @JSONField(name = "color_info")
        private String color_info;

        @JSONField(name = "service_phone")
        private String service_phone;
        @JSONField(name = "group")
        private String group;
        @JSONField(name = "name")
        private String name;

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

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo_large() {
            return logo_large;
        }

        public void setLogo_large(String logo_large) {
            this.logo_large = logo_large;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public String getService_phone() {
            return service_phone;
        }

        public void setService_phone(String service_phone) {
            this.service_phone = service_phone;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Kept here as one raw string, whereas GroupItemInfo's profits field maps a list of
         * ProfitInfo.
         */
        @JSONField(name = "profits")
        private String profits;

        public String getProfits() {
            return profits;
        }

        public void setProfits(String profits) {
            this.profits = profits;
        }
    }

    /**
     * <p/>
     * Company:中国 Title:会员积分查询的获取的会员的详细信息
     */
    public static class GroupItemInfo implements Serializable {

        private static final long serialVersionUID = 6536597156027028437L;

        public static final String CODE_FAIRMONT = "FAIRMONT";
        @JSONField(name = "id")
        private String id; // 会员坌ID

        @JSONField(name = "code")
        private String code; // 会员code要换种形式表示 如MARRIOTT(万豪)

        @JSONField(name = "group_name")
        private String groupName; // 会员分组名称 万豪分了四组哦 --- 万豪国际 一组

        @JSONField(name = "membership_name")
        private String membershipName; // 会员名称--- 旅游服务 二组

        /**
         * Package-private, unlike the other mapped fields; its value drives the descending sort in
         * both list helpers.
         */
        @JSONField(name = "priority")
        int priority; // priority

        @JSONField(name = "auth_method")
        private int auth_method; //	可以使用的绑定类型

        /**
         * Compared against "airline" and "hotel" ignoring case, which decides which list helper
         * keeps the entry.
         */
        @JSONField(name = "type")
        private String type;
        @JSONField(name = "logo")
        private String logo;
        @JSONField(name = "color")
        private String color; //badges_color
        @JSONField(name = "large_logo")
        private String logolarge;

        public String getLogolarge() {
            return logolarge;
        }

        public void setLogolarge(String logolarge) {
            this.logolarge = logolarge;
        }

        public String getBanner_large() {
            return banner_large;
        }

        public void setBanner_large(String banner_large) {
            this.banner_large = banner_large;
        }

        @JSONField(name = "banner_large")
        private String banner_large;

        public ArrayList<ProfitInfo> getProfits() {
            return profits;
        }

        public void setProfits(ArrayList<ProfitInfo> profits) {
            this.profits = profits;
        }

        @JSONField(name = "profits")
        private ArrayList<ProfitInfo> profits;

        /**
         * Has no JSON key annotation; starts false and changes only through setBind.
         */
        private boolean isBind = false; //是否已绑定

        /**
         * Defaults to 0 and is overwritten with the entry's list position by getAirGroupList or
         * getHotelGroupList. An entry dropped by the hotel merge keeps whatever value it had
         * before.
         */
        private int preIndex = 0;



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getMembershipName() {
            return membershipName;
        }

        public void setMembershipName(String membershipName) {
            this.membershipName = membershipName;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getAuth_method() {
            return auth_method;
        }

        public void setAuth_method(int auth_method) {
            this.auth_method = auth_method;
        }

        public boolean isBind() {
            return isBind;
        }

        public int getPreIndex() {
            return preIndex;
        }

        public void setPreIndex(int preIndex) {
            this.preIndex = preIndex;
        }

        public void setBind(boolean isBind) {
            this.isBind = isBind;
        }

    }
}
