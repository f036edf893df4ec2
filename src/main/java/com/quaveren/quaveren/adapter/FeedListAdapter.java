/*
 * Builds the rows of a feed list: saved publish drafts come first, then the feed rows, with a
 * recommendation row and two groups of secondary feeds spliced in at fixed offsets. Each
 * notifyDataSetChanged call rebuilds displayItems from feedItems, the recommendation item and the
 * secondary lists, first dropping invalid items when feedMode is 1, and almost every mutator ends
 * by calling it. getItemViewType gives each row a code below 20 from its class, feed type, type
 * and image count, and getView creates the matching cell class for a fresh row before binding.
 * Comment and praise events change counts in place, and the draft callback removes a draft by
 * position and, on publish, puts the new feed at the top.
 */
package com.quaveren.quaveren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.Events.ShareEvent;
import com.quaveren.quaveren.api.Events.ShareImageEvent;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.fragment.MyFeedListFragment;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.model.FeedListModel.FeedMessage;
import com.quaveren.quaveren.model.FeedListModel.PraiseUser;
import com.quaveren.quaveren.model.PublishFeedModel;
import com.quaveren.quaveren.view.CKEssenceFeedCell;
import com.quaveren.quaveren.view.CommentFeedCell;
import com.quaveren.quaveren.view.CompanyCkFeedCell;
import com.quaveren.quaveren.view.DraftFeedCell;
import com.quaveren.quaveren.view.EliteRecommendView;
import com.quaveren.quaveren.view.FeedCell;
import com.quaveren.quaveren.view.LocationSignFeedCell;
import com.quaveren.quaveren.view.MembershipFeedCell;
import com.quaveren.quaveren.view.NormalFeedCell;
import com.quaveren.quaveren.view.ShareFeedCell;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedListAdapter extends BaseAdapter {

	/**
	 * Loaded feed pages in arrival order; the source that displayItems is built from and that
	 * getLastId reads.
	 */
	private ArrayList<FeedItemInfo> feedItems = new ArrayList<FeedItemInfo>();
	// 草稿请求
	ArrayList<BasePublishFeedRequest> draftRequests = new ArrayList<BasePublishFeedRequest>();
	/**
	 * Mixed list of feed items, the recommendation item and secondary feeds; its contents are
	 * replaced on every notifyDataSetChanged, so edits made to it directly do not survive the next
	 * refresh.
	 */
	private ArrayList displayItems = new ArrayList();

	/**
	 * Spliced into the display list at offset 2, after the first feed and the recommendation row;
	 * setSecondaryFeeds replaces the whole group.
	 */
	private ArrayList<FeedItemInfo> secondaryFeeds = new ArrayList<FeedItemInfo>(); // 次要feed
	/**
	 * Spliced in at offset 8, counted after the earlier insertions, or appended when the list is
	 * shorter than that.
	 */
	private ArrayList<FeedItemInfo> extraFeeds = new ArrayList<FeedItemInfo>(); // 次要feed
	/**
	 * Built by setEliteRecommend with current type 4 and the recommended accounts as its tag; it
	 * stays null until a non-empty list arrives and is never set back to null.
	 */
	private FeedItemInfo eliteRecommendItem = null;

	private Context context;
	private int feedMode = 0; // 为1时不显示无效状态的项
	/**
	 * Takes effect on the next notifyDataSetChanged, which is where invalid items are removed.
	 */
	public void setFeedMode(int feedMode) {
		this.feedMode = feedMode;
	}

	public FeedListAdapter(Context c) {
		super();
		context = c;
	}
	
	long lastRefreshTime = 0;

    /**
     * The order matters: invalid items leave feedItems before the display list is built from it,
     * and the display list is rebuilt before super tells the view, so getCount and getItem never
     * read the old list.
     */
    @Override
	public void notifyDataSetChanged() {
		if(feedMode == 1){
			removeInvalidItems();
		}

		buildDisplayItems();
		super.notifyDataSetChanged();
	}

    private void removeInvalidItems(){
    	//移除无效状态的item
    	if(!feedItems.isEmpty()){
    		// Walks backwards so removing index i does not shift the items still to be checked;
    		// with items at 0, 1 and 2, removing 1 leaves 0 where it was.
    		for(int i = feedItems.size() -1 ; i >= 0 ; i --){
    			FeedItemInfo item = feedItems.get(i);
    			if(item.isInvalidStatus()){
    				feedItems.remove(i);
    			}
    		}
    	}

    }
	/**
	 * 取得创建的草稿
	 */
	public void loadDrafts() {
		// Appends to whatever drafts are already held and does not refresh, so the rows show on
		// the next notifyDataSetChanged.
		ArrayList<BasePublishFeedRequest> dafts = AccountPrefs.getPublishFeedDrafts();
		if (dafts != null) {
			draftRequests.addAll(dafts);
		}
	}

	/**
	 * 增加一个草稿
	 * 
	 * @param draftFeed
	 */
	public void addDraft(BasePublishFeedRequest draftFeed) {
		if (draftFeed != null) {
			// The new draft goes to index 0, making it the top row, and the whole draft list is
			// then saved.
			draftRequests.add(0, draftFeed);
			notifyDataSetChanged();
			AccountPrefs.setPublishFeedDrafts(draftRequests);
		}
	}

	public void addFeedItems(ArrayList<FeedItemInfo> items) {
		if (items != null) {
			// Appending keeps page order, so getLastId returns the id of the newest page's last
			// item.
			feedItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * Offsets count rows already inserted. With feeds A to J, recommendation R, secondary S1 and
	 * S2, and extra X: R at index 1 gives A R B…; S1 S2 at index 2 give A R S1 S2 B…; X at index 8
	 * falls after A R S1 S2 B C D E. With only A and R, R is appended, and the size of 2 is not
	 * above 2, so S1 S2 are appended too.
	 */
	private void buildDisplayItems() {

		// With no feeds nothing is shown, not even the recommendation or secondary rows.
		displayItems.clear();
		if (!feedItems.isEmpty()) {
			displayItems.addAll(feedItems);
			if (eliteRecommendItem != null) {
				// 推荐精英
				if (displayItems.size() > 1) {
					displayItems.add(1, eliteRecommendItem);
				} else {
					displayItems.add(eliteRecommendItem);
				}

			}
			if (!secondaryFeeds.isEmpty()) {
				// 次要feeds
				if (displayItems.size() > 2) {
					displayItems.addAll(2, secondaryFeeds);
				} else {
					displayItems.addAll(secondaryFeeds);
				}
			}
			if (!extraFeeds.isEmpty()) {
				// 次要feeds
				if (displayItems.size() > 8) {
					displayItems.addAll(8, extraFeeds);
				} else {
					displayItems.addAll(extraFeeds);
				}
			}
		}
	}

	/**
	 * 设置次要feed
	 * 
	 * @param feeds
	 */
	public void setSecondaryFeeds(ArrayList<FeedItemInfo> feeds) {
		// Null or empty input leaves the previous secondary feeds in place, so this method cannot
		// clear them.
		if (feeds != null && !feeds.isEmpty()) {
			secondaryFeeds.clear();
			secondaryFeeds.addAll(feeds);
			notifyDataSetChanged();
		}
	}

	/**
	 * Same rule as setSecondaryFeeds: null or empty input keeps the current extra feeds.
	 */
	public void setExtraFeeds(ArrayList<FeedItemInfo> feeds) {
		if (feeds != null && !feeds.isEmpty()) {
			extraFeeds.clear();
			extraFeeds.addAll(feeds);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置推荐用户
	 * 
	 * @param recommends
	 */
	public void setEliteRecommend(ArrayList<AccountInfo> recommends) {
		if (recommends != null && !recommends.isEmpty()) {
			// Each call replaces the earlier item; type 4 makes getItemViewType return 19, and
			// getView then builds an EliteRecommendView that reads the accounts back from the tag.
			eliteRecommendItem = new FeedItemInfo();
			eliteRecommendItem.setCurrentType(4); // 作为一种类型单独显示
			eliteRecommendItem.setTag(recommends);
			notifyDataSetChanged();
		}
	}

	/**
	 * Only the feed rows are cleared; drafts, the recommendation item and the secondary lists are
	 * kept and come back into the display list once feeds are added again.
	 */
	public void clearFeeds() {
		displayItems.clear();
		feedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Reads feedItems, not the display list, so inserted recommendation or secondary rows never
	 * become the last id; returns an empty string when no feeds are loaded.
	 */
	public String getLastId() {
		if (feedItems.isEmpty()) {
			return "";
		} else {
			return feedItems.get(feedItems.size() - 1).getId();
		}
	}

	// Names other callers use for the members above.
	public void clear() { clearFeeds(); }

	public void clearItems() { clearFeeds(); }

	public void addItems(ArrayList<FeedItemInfo> items) { addFeedItems(items); }

	public String getNextCursor() { return getLastId(); }

	public String getLastFeedId() { return getLastId(); }

	/** Pauses or resumes the image loader that the cells load their pictures with. */
	public void setLoadImage(boolean load) {
		if (load) {
			ImageLoader.getInstance().resume();
		} else {
			ImageLoader.getInstance().pause();
		}
	}

	/**
	 * Only the first feed with a matching id is removed, and the method returns at once so the
	 * for-each loop never advances over the changed list. The view is not refreshed here.
	 */
	public boolean removeFeedById(String id) {
		if (!TextUtils.isEmpty(id)) {
			for (FeedItemInfo item : feedItems) {
				if (item.getId().equals(id)) {
					feedItems.remove(item);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 评论数量发生变化
	 * 
	 * @param event
	 */
	public void onCommentCountChanged(ShareEvent event) {

		// Every feed with the matching id is updated: action 1 raises the count, so 5 becomes 6,
		// action 2 lowers it, so 5 becomes 4, and any other action leaves the count alone but
		// still refreshes.
		if (!TextUtils.isEmpty(event.feedId)) {
			for (FeedItemInfo feedItems2 : feedItems) {
				if (feedItems2.getId().equals(event.feedId)) {
					int commentCount = feedItems2.getCommentCount();
					if (event.action == 1) {
						commentCount++;
						feedItems2.setCommentCount(commentCount);
					} else if (event.action == 2) {
						commentCount--;
						feedItems2.setCommentCount(commentCount);
					}
				}
			}
			// After the loop: in mode 1 the refresh removes invalid items from feedItems.
			notifyDataSetChanged();
		}
	}

	/**
	 * Action 1 raises the praise count, sets the praised flag and puts the current account first
	 * among the avatars; action 2 lowers the count, clears the flag and removes the first avatar
	 * whose uid matches the account's, ignoring case.
	 */
	public void onPraiseChanged(ShareImageEvent event) {

		if (!TextUtils.isEmpty(event.feedId)) {
			for (FeedItemInfo feedItems2 : feedItems) {
				if (feedItems2.getId().equals(event.feedId)) {
					int praiseCount = feedItems2.getPraiseCount();
					AccountInfo me = AccountManager.getInstance().getAccountInfo();
					ArrayList<PraiseUser> praiseUsers = feedItems2.getPraiseUserList();
					// A feed without an avatar list gets an empty one stored on it, so the add and
					// the removal below work on the feed's own list.
					if (praiseUsers == null) {
						praiseUsers = new ArrayList<PraiseUser>();
						feedItems2.setPraiseUserList(praiseUsers);
					}
					if (event.action == 1) {

						praiseCount++;
						feedItems2.setPraiseCount(praiseCount);
						feedItems2.setPraise(true);

						// 加入头像列表
						PraiseUser mePra = new PraiseUser(me.getNickname(), me.getUid(), me.getExtralInfo().getAvatar());
						praiseUsers.add(0, mePra); // 每次从头插入

					} else if (event.action == 2) {

						praiseCount--;
						feedItems2.setPraiseCount(praiseCount);
						feedItems2.setPraise(false);

						String meId = me.getUid();

						// 移除头像列表

						for (PraiseUser pra : praiseUsers) {
							// After the removal the method refreshes and returns at once, because
							// the return skips the refresh at the end and leaving the loop stops
							// it from touching the changed list again.
							if (pra.getUid().equalsIgnoreCase(meId)) {
								praiseUsers.remove(pra);
								notifyDataSetChanged();
								return;
							}
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Positions 0 to draftCount−1 are drafts; the rest index displayItems shifted by the draft
		// count.
		return draftRequests.size() + displayItems.size();
	}

	public int getDraftCount() {
		return draftRequests.size();
	}

	@Override
	public Object getItem(int position) {
		// With 2 drafts, position 1 returns draft 1 and position 2 returns displayItems[0].
		if (position > draftRequests.size() - 1) {
			return displayItems.get(position - draftRequests.size());
		}
		return draftRequests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Codes: 6 draft, 19 recommendation, 3 for feed type 1, 5 for feed types 2 and 3; type 1 or 2
	 * gives 13 to 17 by image count (1, 2, 3, 4, more) or 18 without images; type 3 gives 8 to 12,
	 * or 0 without images; type 4 gives 2, type 5 gives 1; any other type gives 7 for a comment_at
	 * message and 4 otherwise.
	 */
	@Override
	public int getItemViewType(int position) {
		Object object = getItem(position);
		if (object instanceof BasePublishFeedRequest) {
			return 6;
		} else if (object instanceof FeedItemInfo) {
			FeedItemInfo item = (FeedItemInfo) object;
			if (item.getCurrentType() == 4) {
				return 19;
			}

			// 优先判断动态类型，确定item类型
			int feedType = item.getFeedType();
			// Feed type is checked before type, so a feed with feed type 1 gets code 3 whatever
			// its type or images.
			if (feedType == 1) {
				return 3;
			} else if (feedType == 2 || feedType == 3) {
				return 5;
			}

			// 根据动态的类型确定item类型
			int type = item.getType();
			switch (type) {
			case 1:
			case 2: {
				ArrayList<String> images = item.getImages();
				// For example, type 2 with 3 images gives 15, and with 7 images it gives 17.
				if (images != null && !images.isEmpty()) {
					if (images.size() == 1) {
						return 13;
					}else if(images.size() == 2){
						return 14;
					}else if(images.size() == 3){
						return 15;
					}else if(images.size() == 4){
						return 16;
					}else{
						return 17;
					}
					
				}
				return 18;

			}
			case 3:
				ArrayList<String> images = item.getImages();
				if (images != null && !images.isEmpty()) {
					if (images.size() == 1) {
						return 8;
					}else if(images.size() == 2){
						return 9;
					}else if(images.size() == 3){
						return 10;
					}else if(images.size() == 4){
						return 11;
					}else{
						return 12;
					}
				}
				return 0;
			case 4:
				return 2; // daka
			case 5:
				return 1; // 企业会员
			default: {
				FeedMessage message = item.getMessage();
				if (message != null && "comment_at".equalsIgnoreCase(message.getType())) {
					return 7;
				}
				return 4; // 分享
			}
			}
		} else {
			return -1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest code that getItemViewType returns, which is 19.
		return 20;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object item = getItem(position);
		int itemtype = getItemViewType(position);

		AppLogger.debug("itemtype = " + itemtype + ",convertView = " + (convertView == null ? "null" : convertView.hashCode()));

		// Only a fresh row picks its class from the code. The list view hands back recycled views
		// by view type, so a reused row already has its class. Codes without a branch of their own
		// (0 and 8 to 18) all use NormalFeedCell.
		if (convertView == null) {
			if (itemtype == 3) {
				convertView = new CKEssenceFeedCell(context);
			} else if (itemtype == 2) {
				convertView = new LocationSignFeedCell(context);
			} else if (itemtype == 1) {
				convertView = new MembershipFeedCell(context);
			} else if (itemtype == 4) {
				convertView = new ShareFeedCell(context);
			} else if (itemtype == 6) {
				convertView = new DraftFeedCell(context);
			} else if (itemtype == 5) {
				convertView = new CompanyCkFeedCell(context);
			} else if (itemtype == 7) {
				convertView = new CommentFeedCell(context);
			} else if (itemtype == 19) {
				convertView = new EliteRecommendView(context);
			} else {
				convertView = new NormalFeedCell(context);
			}
		}

		// Binding picks the branch from the view's class, not from the code; a draft row gets a
		// new DraftCallback for its position each time it is bound.
		if (convertView instanceof DraftFeedCell) {
			// 草稿
			((FeedCell) convertView).refreshView();
			((DraftFeedCell) convertView).setFeedInfo((BasePublishFeedRequest) item);
			((DraftFeedCell) convertView).setDraftCallBack(new DraftCallback(position));
		} else if (convertView instanceof EliteRecommendView) {
			// 推荐精英
			((EliteRecommendView) convertView).setRecommendList((List<AccountInfo>) ((FeedItemInfo) item).getTag());
		} else {
			((FeedCell) convertView).refreshView();
			((FeedCell) convertView).setFeedItemInfo((FeedItemInfo) item);
		}

		return convertView;
	}

	/**
	 * One per bound draft row; the adapter position equals the index in draftRequests because
	 * drafts take the first positions.
	 */
	class DraftCallback implements DraftFeedCell.DraftActionListener {

		final int position;

		public DraftCallback(int p) {
			position = p;
		}

		@Override
		public void onDeleteClick() {
			// The draft goes only after the user confirms in the dialog; FeedRemoveClickListener
			// is given this callback.
			CustomDialog.showConfirm(context, context.getString(R.string.confirm_to_delete), new FeedRemoveClickListener(this),null);
		}

		/** Drops this draft from the list and from the saved drafts. */
		void deleteDraft() {
			// Removes by index, refreshes, then saves the drafts that are left.
			draftRequests.remove(position);
			notifyDataSetChanged();
			AccountPrefs.setPublishFeedDrafts(draftRequests);
		}

		@Override
		public void onPublished(BasePublishFeedRequest request, PublishFeedModel.PublishFeed result) {
			// The draft is dropped; a feed in the result goes to the top of this list and is
			// passed to the fragment tagged "feed" when one exists, which needs the context to be
			// a MainActivity. The remaining drafts are saved after the refresh.
			draftRequests.remove(position);
			FeedItemInfo feed = result.getFeedItemInfo();
			if(feed!=null){
				feedItems.add(0,feed);
				Fragment f = ((MainActivity)context).getSupportFragmentManager().findFragmentByTag("feed");
				if(f!=null){
					((MyFeedListFragment)f).addPublishedFeed(feed);
				}
			}
			notifyDataSetChanged();
			AccountPrefs.setPublishFeedDrafts(draftRequests);
		}
	};


}
