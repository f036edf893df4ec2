/*
 * Request for publishing a flight review post, adding flight-specific form fields to the base
 * publish parameters.
 */
package com.quaveren.quaveren.model;

import java.util.HashMap;

public class FlightPublishFeedRequest extends BasePublishFeedRequest {

	private static final long serialVersionUID = 1L;

	public String flight;//机票ID
	public String thumbs;//照片
	public FlightSearchListModel.FlightItem flightItem;//机票信息
	public String aircraft;//机型
	public String review;//评论
	
	public int type = 1;
	
	public FlightPublishFeedRequest(){
	}

	@Override
	public HashMap<String, String> toParams() {
		// Base fields go into the shared map first; flightItem and type are not sent.
		super.toParams();
		map.put("flight", flight);
		map.put("thumbs", thumbs);
		map.put("aircraft", aircraft);//机型
		map.put("review", review);
		return map;
	}
	
}
