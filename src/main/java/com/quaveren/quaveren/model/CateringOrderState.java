/*
 * Maps the catering order state strings used in the data to enum constants. Each constant keeps
 * its string in name, and getName returns it. parse compares an input string against each
 * constant's string in turn.
 */
package com.quaveren.quaveren.model;

public enum CateringOrderState {
	WaitconfirmClose("waiting_confirmed_close"),
	WaitconfirmOpen("waiting_confirmed_open"),
	/** 座位已确定 */
	SeatReserved("seat_reserved"),
	/** 已优先选座 */
	SeatPrior("seat_prior"),
	/** 取消 */
	Cancle("cancel"),
	/** 失败 */
	Failure("failure"),
	PayOnlineNoFeature("pay_online_no_feature"),
	PayOnlineFeatured("pay_online_featured"),
	PayWalkin("pay_walkin"),
	/** 未到 */
	NoAttending("no_attending"),
	/** 超时未支付 */
	PayOvertime("pay_overtime"),
	;


	private String name;

	private CateringOrderState(String name) {
		this.name = name;
	}

	/**
	 * Any string that matches no constant falls back to Failure, and so does null, because
	 * equals(null) is false. For example, parse("cancel") gives Cancle and parse("unknown") gives
	 * Failure.
	 */
	public static CateringOrderState parse(String name) {
		return WaitconfirmClose.getName().equals(name) ? WaitconfirmClose
				: WaitconfirmOpen.getName().equals(name) ? WaitconfirmOpen
						: SeatReserved.getName().equals(name) ? SeatReserved
								: SeatPrior.getName().equals(name) ? SeatPrior
										: Cancle.getName().equals(name) ? Cancle
												: PayOnlineNoFeature.getName().equals(name) ? PayOnlineNoFeature
														: PayOnlineFeatured.getName().equals(name) ? PayOnlineFeatured
																: PayWalkin.getName().equals(name) ? PayWalkin
																		: NoAttending.getName().equals(name) ? NoAttending
																				: PayOvertime.getName().equals(name) ? PayOvertime
																						: Failure;
	}

	public String getName() {
		return name;
	}
}
