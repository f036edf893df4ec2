/*
 * Builds publish-feed parameters for a hotel review: the parent fills the shared map first, then
 * scores, thumbs and hotel are added, with a null scores sent as an empty string.
 */
package com.quaveren.quaveren.model;

import java.util.HashMap;

public class HotelPublishFeedRequest extends BasePublishFeedRequest{
	private static final long serialVersionUID = 1L;
	public int type = 2;
	public String scores;
	public String thumbs;
	public String hotel;
	public String averageScore;
	public HotelSearchListModel.HotelSearchItem hotelItem;
	
	@Override
	public HashMap<String, String> toParams() {
		super.toParams();
		map.put("scores", scores==null?"":scores);
        map.put("thumbs", thumbs);
        map.put("hotel", hotel);
		return map;
	}
	
}
