/*
 * Models a paged feed list as fastjson beans. FeedListModel fixes its base class's item type to
 * FeedItemInfo, and each FeedItemInfo field is filled from the JSON key named in its @JSONField.
 * An item can hold further items: a full one under the "weibo" key, and, for share-category items,
 * one decoded from its subject string by extraParse. That method reads type and subject, so it
 * gives a result only after both are populated. FeedMessage and PraiseUser are small value holders
 * inside an item, and FeedListRequest builds the query parameters for fetching one page.
 */
package com.quaveren.quaveren.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.quaveren.api.HomeCategory;
import com.quaveren.lib.server.model.ImodelExtraParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixes the base class's generic item type to FeedItemInfo, so each entry of this list model is a
 * FeedItemInfo.
 */
public class FeedListModel extends BaseRequestArrayModel<FeedListModel.FeedItemInfo> {

	/**
	 * Returns a new, empty FeedItemInfo on each call, so two calls never share one instance.
	 */
	@Override
	public FeedItemInfo getItemModel() {
		return new FeedItemInfo();
	}
	
    /**
     * Small id/type pair that a feed item carries under its "message" key; both values are kept as
     * strings exactly as received.
     */
    public static class FeedMessage implements Serializable{
    	
    	/**
    	 * A fixed serialVersionUID keeps Java-serialized instances readable after compatible
    	 * changes to the class.
    	 */
    	private static final long serialVersionUID = 1L;
    	
    	@JSONField(name = "id")
        private String id;
    	@JSONField(name = "type")
        private String type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
    	
    }
    
    public static class PraiseUser implements Serializable{
    	
    	private static final long serialVersionUID = 7122165720043445585L;

    	/**
    	 * The empty constructor lets an instance exist before any field is set, with all three
    	 * strings null until setters or deserialization fill them.
    	 */
    	public PraiseUser() {
    		
    	}
    	
    	/**
    	 * Builds a praise entry from values already at hand rather than from JSON; each argument
    	 * is stored as given, including null.
    	 */
    	public PraiseUser(String nickname, String uid, String avatar) {
			this.nickname = nickname;
			this.uid = uid;
			this.avatar = avatar;
		}
    	
    	@JSONField(name = "nickname")
    	String nickname;
    	
    	@JSONField(name = "uid")
        String uid;
    	
    	@JSONField(name = "avatar")
        String avatar;

		public String getNickname() {
			return nickname;
		}
		
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUid() {
			return uid;
		}
		
		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getAvatar() {
			return avatar;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
    	
    }
    
    /**
     * One feed entry, which is both a JSON bean and an ImodelExtraParse; its extraParse hook sets
     * what plain key-to-field mapping cannot, namely the decoded shared item.
     */
    public static class FeedItemInfo implements ImodelExtraParse, Serializable{
    	/**
    	 * Values for currentType; of these, only TYPE_DRAFT is tested in this class, by isDraft.
    	 */
    	public final static int TYPE_NORMAL = 0;
    	public final static int TYPE_DRAFT = 1;
    	public final static int TYPE_SAMEFLIGHT_CK = 2;
    	public final static int TYPE_SAMEHOTEL_CK = 3;
    	public final static int TYPE_ELITERECOMMEND_CK = 4;
        
    	
    	private static final long serialVersionUID = -7354268117620899561L;
    	/**
    	 * deserialize = false stops fastjson from filling tag from input, so parsing never writes
    	 * to whatever object has been attached here.
    	 */
    	@JSONField(deserialize = false)
    	private Object tag;
    	private String shareUrl;
    	private boolean isDraft; //是否是草稿
    	
    	/**
    	 * Starts at 0, which equals TYPE_NORMAL, until setCurrentType changes it.
    	 */
    	private int currentType = 0; // 草    稿 = 1, 默    认 = 0

        @JSONField(name = "poi")
        String poi;
        
        @JSONField(name = "poi_info")
        String poiInfo;
        
        @JSONField(name = "is_image_cache")
        boolean isImageCache;
        
        @JSONField(name = "last_fid")
        int lastFid;
        
        @JSONField(name = "airline")
        String airline;
        
    	public Object getTag() {
    		return tag;
    	}
    	public void setTag(Object tag) {
    		this.tag = tag;
    	}
        
    	public String getShareUrl() {
			return shareUrl;
		}
		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

    	/**
    	 * The result comes from currentType, not from the isDraft field: currentType 1 gives true,
    	 * while 0, 2, 3 or 4 give false.
    	 */
    	public boolean isDraft() {
    		return currentType == FeedItemInfo.TYPE_DRAFT;
    	}
		public int getCurrentType() {
			return currentType;
		}
		public void setCurrentType(int currentType) {
			this.currentType = currentType;
		}

		@JSONField(name = "id")
		String id;

    	public FeedItemInfo getShareFeedItemInfo() {
			return shareFeedItemInfo;
		}
    	
		/**
		 * Set by extraParse for a share-type item whose subject is not empty; nothing else in this
		 * class sets it, so on other items it stays null.
		 */
		FeedItemInfo shareFeedItemInfo;
		
    	public AccountInfo getUser() {
			return user;
		}
		public void setUser(AccountInfo user) {
			this.user = user;
		}
		
		@JSONField(name = "user")
		AccountInfo user;
		
		@JSONField(name = "time")
		String time;
		
		@JSONField(name = "distance")
		String distance;
		
		/**
		 * A complete nested feed item under the "weibo" key, decoded with the same field mapping
		 * as its parent.
		 */
		@JSONField(name = "weibo")
		FeedItemInfo childFeedItemInfo;
		
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getDistance() {
			return distance;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		
		public FeedItemInfo getChildFeedItemInfo() {
			return childFeedItemInfo;
		}
		public void setChildFeedItemInfo(FeedItemInfo childFeedItemInfo) {
			this.childFeedItemInfo = childFeedItemInfo;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public ArrayList<String> getImages() {
			return images;
		}
		public void setImages(ArrayList<String> images) {
			this.images = images;
		}
		public ArrayList<String> getThumbnails() {
			return thumbnails;
		}
		public void setThumbnails(ArrayList<String> thumbnails) {
			this.thumbnails = thumbnails;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		
		/**
		 * Returns false only for type 4, 5 or 6 and true for every other value. For example, type
		 * 3 or 0 gives true, and type 5 gives false.
		 */
		public boolean canRecomment() {
			return !(type == 4 || type == 5 || type == 6);
		}
		public int getTid() {
			return tid;
		}
		public void setTid(int tid) {
			this.tid = tid;
		}
		public int getTopicID() {
			return topicID;
		}
		public void setTopicID(int topicID) {
			this.topicID = topicID;
		}
		public int getFlightID() {
			return flightID;
		}
		public void setFlightID(int flightID) {
			this.flightID = flightID;
		}
		public int getHotelID() {
			return hotelID;
		}
		public void setHotelID(int hotelID) {
			this.hotelID = hotelID;
		}
		public int getShopID() {
			return shopID;
		}
		public void setShopID(int shopID) {
			this.shopID = shopID;
		}
		
		public int getFowardID() {
			return fowardID;
		}
		public void setFowardID(int fowardID) {
			this.fowardID = fowardID;
		}
		public int getAirportID() {
			return airportID;
		}
		public void setAirportID(int airportID) {
			this.airportID = airportID;
		}
		public int getBenefitID() {
			return benefitID;
		}
		public void setBenefitID(int benefitID) {
			this.benefitID = benefitID;
		}
		public String getAirline() {
			return airline;
		}
		public void setAirline(String airline) {
			this.airline = airline;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getPoi() {
			return poi;
		}
		public void setPoi(String poi) {
			this.poi = poi;
		}
		public String getPoiInfo() {
			return poiInfo;
		}
		public void setPoiInfo(String poiInfo) {
			this.poiInfo = poiInfo;
		}
		public boolean isImageCache() {
			return isImageCache;
		}
		public void setImageCache(boolean isImageCache) {
			this.isImageCache = isImageCache;
		}
		public long getCreateTime() {
			return createTime;
		}
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		
		
		public long getRecommendTime() {
			return recommendTime;
		}
		public void setRecommendTime(long recommendTime) {
			this.recommendTime = recommendTime;
		}
		public int getCommentCount() {
			return commentCount;
		}
		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}
		public int getPraiseCount() {
			return praiseCount;
		}
		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}
		public float getSort() {
			return sort;
		}
		public void setSort(float sort) {
			this.sort = sort;
		}
		public int getFeedType() {
			return feedType;
		}
		public void setFeedType(int feedType) {
			this.feedType = feedType;
		}
		public boolean isInvalidStatus() {
			return invalidStatus;
		}
		public void setInvalidStatus(boolean invalidStatus) {
			this.invalidStatus = invalidStatus;
		}
		public int getLastFid() {
			return lastFid;
		}
		public void setLastFid(int lastFid) {
			this.lastFid = lastFid;
		}
		public boolean isPraise() {
			return isPraise;
		}
		public void setPraise(boolean isPraise) {
			this.isPraise = isPraise;
		}
		
		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		
		public TopicListModel.TopicItemInfo getTopic() {
			return topic;
		}
		public void setTopic(TopicListModel.TopicItemInfo topic) {
			this.topic = topic;
		}
		public AccountInfo getUserInfo() {
			return userInfo;
		}
		public void setUserInfo(AccountInfo userInfo) {
			this.userInfo = userInfo;
		}
		
		public FeedMessage getMessage() {
			return message;
		}
		public void setMessage(FeedMessage message) {
			this.message = message;
		}
		
		public ArrayList<PraiseUser> getPraiseUserList() {
			return praiseUserList;
		}
		public void setPraiseUserList(ArrayList<PraiseUser> praiseUserList) {
			this.praiseUserList = praiseUserList;
		}
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		
		public int getCategory() {
			return category;
		}
		public void setCategory(int category) {
			this.category = category;
		}
		public String getCategoryName() {
			return categoryName;
		}
		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}
		
		public boolean isCollected() {
			return isCollected;
		}
		public void setIsCollected(boolean isCollected) {
			this.isCollected = isCollected;
		}
		public String getCollectionID() {
			return collectionID;
		}
		public void setCollectionID(String collectionID) {
			this.collectionID = collectionID;
		}
		@JSONField(name = "uid")
		String uid;
		@JSONField(name = "images")
        ArrayList<String> images;
		@JSONField(name = "thumbnails")
        ArrayList<String> thumbnails;
		@JSONField(name = "type")
		int type;
		@JSONField(name = "tid")
		int tid;
		@JSONField(name = "topic_id")
		int topicID;
		@JSONField(name = "flight_id")
		int flightID;
		@JSONField(name = "hotel_id")
		int hotelID;
		@JSONField(name = "shop_id")
		int shopID;
        @JSONField(name = "foward_id")
        int fowardID;
        @JSONField(name = "airport_id")
        int airportID;
        @JSONField(name = "benefit_id")
        int benefitID;
		@JSONField(name = "content")
		String content;
		
		@JSONField(name = "create_time")
		long createTime;
		
		@JSONField(name = "recommend_time")
		long recommendTime;
		
		@JSONField(name = "comment_count")
		int commentCount;
		@JSONField(name = "praise_count")
		int praiseCount;
		@JSONField(name = "subject")
		String subject;
		@JSONField(name = "is_praise")
		boolean isPraise;
		@JSONField(name = "is_collected")
		boolean isCollected;
		/**
		 * Set only in the collection list, where it is the paging cursor.
		 */
		@JSONField(name = "collection_id")
		String collectionID;
		
		@JSONField(name = "praise_users")
		ArrayList<PraiseUser> praiseUserList;
		
		@JSONField(name = "title")
		String title;
		
		@JSONField(name = "desc")
		String desc;
		
		@JSONField(name = "cover")
		String cover;
		
		@JSONField(name = "category")
		int category;
		
		@JSONField(name = "category_name")
		String categoryName;
		
		@JSONField(name = "sort")
		float sort;
		
		@JSONField(name = "feed_type")
		int feedType;
		
		/**
		 * Bound to the JSON key "status" and read as a boolean; it is exposed through
		 * isInvalidStatus and setInvalidStatus.
		 */
		@JSONField(name = "status")
		boolean invalidStatus;
		
		@JSONField(name = "topic")
		TopicListModel.TopicItemInfo topic;
    	/**
    	 * Independent of user: user comes from the "user" key and userInfo from "userinfo", and
    	 * neither is copied into the other.
    	 */
    	@JSONField(name = "userinfo")
    	AccountInfo userInfo;
    	
    	@JSONField(name = "message")
    	FeedMessage message;
		
		/**
		 * Depends on type and subject being filled first. For example, if type equals
		 * HomeCategory.Share's value and subject holds a JSON object, shareFeedItemInfo becomes
		 * that decoded item. A null or empty subject, or any other type, leaves shareFeedItemInfo
		 * as it was. Malformed JSON in subject makes parseObject throw out of this method. The
		 * decoded item's own extraParse is not called here, so its shareFeedItemInfo is not set by
		 * this step.
		 */
		@Override
		public void extraParse() {
			// 分享类型：subject 中是被分享动态的 JSON
			if (getType() == HomeCategory.Share.getValue()) {
				String subject = getSubject();
				if (!TextUtils.isEmpty(subject)) {
					shareFeedItemInfo = JSON.parseObject(subject, FeedItemInfo.class);
				}
			}
		}
    }
    
    
    /**
     * 动态列表数据请求
     */
    public static class FeedListRequest {
    	/**
    	 * Cursor for the next page. When it is null or empty, toParams leaves the "lastid" key out
    	 * entirely.
    	 */
    	public String lastID;
    	/**
    	 * Defaults to 20 items per page, and toParams sends it on every request.
    	 */
    	public int pageSize = 20;
    	
    	/**
    	 * Builds a fresh map on each call. For example, with pageSize 20 and lastID null the
    	 * result is just {pagesize=20}, and a non-empty lastID adds it under "lastid".
    	 */
    	public HashMap<String, String> toParams()
    	{
    		HashMap<String, String> params = new HashMap<String, String>();
    		// Concatenating with "" turns the int into its decimal text; zero or negative values
    		// are passed through without a check.
    		params.put("pagesize", pageSize + "");
    		if(!TextUtils.isEmpty(lastID)) {
    			params.put("lastid", lastID);
    		}
    		return params;
    	}
    }
}
