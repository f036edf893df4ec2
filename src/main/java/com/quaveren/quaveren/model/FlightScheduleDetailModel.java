/*
 * Describes a flight schedule detail response as plain fields that fastjson fills from JSON, each
 * bound through @JSONField to a snake_case key. FlightScheduleDetailInfo is the top-level body. It
 * nests FlightInfo under flight_info, alongside types reused from other models for memberships,
 * feeds, privileges and weather. getSubModel gives the base model a new empty
 * FlightScheduleDetailInfo. The classes only store and return values, and no field is derived from
 * another.
 */
package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FlightScheduleDetailModel extends
		BaseRequestModel<FlightScheduleDetailModel.FlightScheduleDetailInfo> {
	/**
	 * Top-level body holding scalar fields for the item and its carrier, plus nested objects and
	 * lists. Absent keys leave objects, lists and strings null, ints and the long 0, and booleans
	 * false.
	 */
	public static class FlightScheduleDetailInfo {
		@JSONField(name = "id")
		private String id;

		@JSONField(name = "logo")
		private String logo;

		@JSONField(name = "name")
		private String name;

		/**
		 * An absent type key leaves 0, which looks the same as an explicit 0.
		 */
		@JSONField(name = "type")
		private int type;

		/**
		 * Like type, this stays 0 when import_type is missing.
		 */
		@JSONField(name = "import_type")
		private int importType;

		/**
		 * The field keeps the is prefix, while the accessors are isReimbursement and
		 * setReimbursement. The JSON key comes from the annotation, not from the field name.
		 */
		@JSONField(name = "is_reimbursement")
		private boolean isReimbursement;

		@JSONField(name = "invoice_id")
		private String invoiceId;

		@JSONField(name = "phone")
		private String phone;

		/**
		 * Same naming pattern as isReimbursement: the accessors are isShare and setShare, and the
		 * key is is_share.
		 */
		@JSONField(name = "is_share")
		private boolean isShare;

		@JSONField(name = "poi")
		private String poi;

		/**
		 * Kept as one raw string; nothing in this class splits it into separate users.
		 */
		@JSONField(name = "users")
		private String users;

		/**
		 * A single MyCardListModel.MembershipInfo object rather than a list, even though the key
		 * is plural.
		 */
		@JSONField(name = "memberships")
		private MyCardListModel.MembershipInfo memberships;

		/**
		 * Elements reuse FeedListModel.FeedItemInfo. The list stays null if feeds is absent, so
		 * check before iterating.
		 */
		@JSONField(name = "feeds")
		private List<FeedListModel.FeedItemInfo> feeds;

		/**
		 * Elements reuse FeedRecomendRightModel.FeedRecomendRightItem. The list is null when the
		 * key is missing.
		 */
		@JSONField(name = "privileges")
		private List<FeedRecomendRightModel.FeedRecomendRightItem> privileges;

		/**
		 * Reuses UserHomeModel.Weather; it is null when the response carries no weather object.
		 */
		@JSONField(name = "weather")
		private UserHomeModel.Weather weather;

		@JSONField(name = "carrier_name")
		private String carrierName;

		@JSONField(name = "show_auth")
		private boolean showAuth;

		@JSONField(name = "carrier_code")
		private String carrierCode;

		@JSONField(name = "time")
		private String time;

		@JSONField(name = "start_time")
		private String startTime;

		/**
		 * A long that defaults to 0 when end_time is absent.
		 */
		@JSONField(name = "end_time")
		private long endTime;

		@JSONField(name = "alliance_logo")
		private String allianceLogo;

		@JSONField(name = "privileges_place")
		private String privilegesPlace;

		/**
		 * Nested flight details from flight_info. This is null when the key is absent, so callers
		 * of getFlightInfo must check before reading.
		 */
		@JSONField(name = "flight_info")
		private FlightInfo flightInfo;

		/**
		 * Each getter returns the stored value as is, and each setter replaces it. No accessor
		 * validates or converts its value.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getImportType() {
			return importType;
		}

		public void setImportType(int importType) {
			this.importType = importType;
		}

		public boolean isReimbursement() {
			return isReimbursement;
		}

		public void setReimbursement(boolean isReimbursement) {
			this.isReimbursement = isReimbursement;
		}

		public String getInvoiceId() {
			return invoiceId;
		}

		public void setInvoiceId(String invoiceId) {
			this.invoiceId = invoiceId;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public boolean isShare() {
			return isShare;
		}

		public void setShare(boolean isShare) {
			this.isShare = isShare;
		}

		public String getPoi() {
			return poi;
		}

		public void setPoi(String poi) {
			this.poi = poi;
		}

		public String getUsers() {
			return users;
		}

		public void setUsers(String users) {
			this.users = users;
		}

		public MyCardListModel.MembershipInfo getMemberships() {
			return memberships;
		}

		public void setMemberships(MyCardListModel.MembershipInfo memberships) {
			this.memberships = memberships;
		}

		public List<FeedListModel.FeedItemInfo> getFeeds() {
			return feeds;
		}

		public void setFeeds(List<FeedListModel.FeedItemInfo> feeds) {
			this.feeds = feeds;
		}

		public List<FeedRecomendRightModel.FeedRecomendRightItem> getPrivileges() {
			return privileges;
		}

		public void setPrivileges(List<FeedRecomendRightModel.FeedRecomendRightItem> privileges) {
			this.privileges = privileges;
		}

		public UserHomeModel.Weather getWeather() {
			return weather;
		}

		public void setWeather(UserHomeModel.Weather weather) {
			this.weather = weather;
		}

		public String getCarrierName() {
			return carrierName;
		}

		public void setCarrierName(String carrierName) {
			this.carrierName = carrierName;
		}

		public boolean isShowAuth() {
			return showAuth;
		}

		public void setShowAuth(boolean showAuth) {
			this.showAuth = showAuth;
		}

		public String getCarrierCode() {
			return carrierCode;
		}

		public void setCarrierCode(String carrierCode) {
			this.carrierCode = carrierCode;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public String getAllianceLogo() {
			return allianceLogo;
		}

		public void setAllianceLogo(String allianceLogo) {
			this.allianceLogo = allianceLogo;
		}

		public String getPrivilegesPlace() {
			return privilegesPlace;
		}

		public void setPrivilegesPlace(String privilegesPlace) {
			this.privilegesPlace = privilegesPlace;
		}

		public FlightInfo getFlightInfo() {
			return flightInfo;
		}

		public void setFlightInfo(FlightInfo flightInfo) {
			this.flightInfo = flightInfo;
		}
		
	}

	/**
	 * Flight leg details: airports, codes, terminals, times, aircraft and reminder. All are
	 * strings except the isRealTime and arriveTerminal flags.
	 */
	public static class FlightInfo {
		@JSONField(name = "start_time")
		private String startTime;

		@JSONField(name = "end_time")
		private String endTime;

		@JSONField(name = "info")
		private String info;

		/**
		 * The field and its accessors are named departureirport, while the JSON key is
		 * departure_airport. The annotation alone decides which key fills it, so renaming the
		 * field does not change binding.
		 */
		@JSONField(name = "departure_airport")
		private String departureirport;

		@JSONField(name = "arrival_airport")
		private String arrivalAirport;

		@JSONField(name = "departure_time")
		private String departureTime;

		@JSONField(name = "arrival_time")
		private String arrivalTime;

		@JSONField(name = "departure_code")
		private String departureCode;

		@JSONField(name = "arrive_code")
		private String arriveCode;

		/**
		 * Kept as a string; this class does no arithmetic on it.
		 */
		@JSONField(name = "continued_hour")
		private String continuedHour;

		/**
		 * False when is_real_time is absent, the same as an explicit false.
		 */
		@JSONField(name = "is_real_time")
		private boolean isRealTime;

		@JSONField(name = "departure_terminal")
		private String departureTerminal;

		@JSONField(name = "arrive_terminal")
		private boolean arriveTerminal;
		
		/**
		 * These accessors sit between field declarations. Member order does not matter in Java, so
		 * moving them changes nothing.
		 */
		@JSONField(name = "remind_time")
		private String remindTime;
		
		

		public String getRemindTime() {
			return remindTime;
		}

		public void setRemindTime(String remindTime) {
			this.remindTime = remindTime;
		}

		@JSONField(name = "aircraft")
		private String aircraft;
		
		/**
		 * Kept as a string; nothing here checks or formats it.
		 */
		@JSONField(name = "flight_id")
		private String flightId;
		
		@JSONField(name = "plan_time")
		private String planTime;
		
		public String getFlightId() {
			return flightId;
		}

		public void setFlightId(String flightId) {
			this.flightId = flightId;
		}

		public String getAircraft() {
			return aircraft;
		}

		public void setAircraft(String aircraft) {
			this.aircraft = aircraft;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public String getDepartureirport() {
			return departureirport;
		}

		public void setDepartureirport(String departureirport) {
			this.departureirport = departureirport;
		}

		public String getArrivalAirport() {
			return arrivalAirport;
		}

		public void setArrivalAirport(String arrivalAirport) {
			this.arrivalAirport = arrivalAirport;
		}

		public String getDepartureTime() {
			return departureTime;
		}

		public void setDepartureTime(String departureTime) {
			this.departureTime = departureTime;
		}

		public String getArrivalTime() {
			return arrivalTime;
		}

		public void setArrivalTime(String arrivalTime) {
			this.arrivalTime = arrivalTime;
		}

		public String getDepartureCode() {
			return departureCode;
		}

		public void setDepartureCode(String departureCode) {
			this.departureCode = departureCode;
		}

		public String getArriveCode() {
			return arriveCode;
		}

		public void setArriveCode(String arriveCode) {
			this.arriveCode = arriveCode;
		}

		public String getContinuedHour() {
			return continuedHour;
		}

		public void setContinuedHour(String continuedHour) {
			this.continuedHour = continuedHour;
		}

		public boolean isRealTime() {
			return isRealTime;
		}

		public void setRealTime(boolean isRealTime) {
			this.isRealTime = isRealTime;
		}

		public String getDepartureTerminal() {
			return departureTerminal;
		}

		public void setDepartureTerminal(String departureTerminal) {
			this.departureTerminal = departureTerminal;
		}

		public boolean isArriveTerminal() {
			return arriveTerminal;
		}

		public void setArriveTerminal(boolean arriveTerminal) {
			this.arriveTerminal = arriveTerminal;
		}

		public String getPlanTime() {
			return planTime;
		}

		public void setPlanTime(String planTime) {
			this.planTime = planTime;
		}

		
	}

	/**
	 * Returns a fresh FlightScheduleDetailInfo on every call, with all fields at their defaults
	 * until set.
	 */
	@Override
	protected FlightScheduleDetailInfo getSubModel() {
		return new FlightScheduleDetailInfo();
	}

}
