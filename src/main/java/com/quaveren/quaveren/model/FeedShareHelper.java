/*
 * Builds share payloads for a feed post and draws a branded share picture for it. The share flows
 * first make sure the post has a share link, fetching one through requestShareUrl when it is
 * empty. They then build a ShareContent with getFeedShareBody or getFeedPictureShareBody and hand
 * it to ShareHelper or a ShareDialog. The server reply is written back onto the post with
 * setShareUrl, so later link shares of the same post skip the request. createSharePicture composes
 * the picture, using the reply's membership data for its badge, and the one shared instance tracks
 * the latest URL query in queryUrlJob.
 */
package com.quaveren.quaveren.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.HomeCategory;
import com.quaveren.quaveren.api.ShareHelper;
import com.quaveren.quaveren.article.FeedContentParser;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.dialog.ShareDialog.ShareChannel;
import com.quaveren.quaveren.dialog.ShareDialog.ShareContent;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DateUtils;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class FeedShareHelper {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static FeedShareHelper instance = new FeedShareHelper();
	
	public static FeedShareHelper getInstance(){
		return instance;
	}
	
	/**
	 * Holds the most recent share-URL query so that the next call to requestShareUrl can cancel it
	 * before starting another.
	 */
	private ServerRequest queryUrlJob;
	
	private FeedShareHelper(){
		
	}
	
	/**
	 * Returns null when the post is null or has no share URL yet, so callers must fetch the URL
	 * first.
	 */
	public ShareContent getFeedShareBody(Context activity, FeedItemInfo entrity){

		ShareContent share = null;
		if (entrity != null && !TextUtils.isEmpty(entrity.getShareUrl())) {

			String imageUrl = null;
			// Picks the thumbnail image in this order: the first post thumbnail, then the author's
			// avatar; if both are empty, the branch below uses the bundled app logo.
			if (entrity != null&&entrity.getThumbnails()!=null&&!entrity.getThumbnails().isEmpty()) {
				imageUrl = entrity.getThumbnails().get(0);
			}

			if (TextUtils.isEmpty(imageUrl) && entrity.getUserInfo() != null
					&& entrity.getUserInfo().getExtralInfo() != null) {
				imageUrl = entrity.getUserInfo().getExtralInfo().getAvatar();
			}

			FeedContentParser parser = new FeedContentParser(activity);
			String content;
			content = parser.parse(entrity.getContent()).toString();

			// Both branches use style 3 and put the parsed post text in the title; they differ
			// only in the thumbnail source and in whether imageUrl is set.
			if (TextUtils.isEmpty(imageUrl)) {
				share = new ShareContent();
				share.thumbnail = BitmapFactory.decodeResource(
						activity.getResources(), R.drawable.icon_logo);
				share.title = content;
				share.style = 3;
				share.url = entrity.getShareUrl();
				share.payload = entrity;
			} else {
				// loadImageSync blocks the calling thread until the image is downloaded or
				// decoded, so this method should not run where blocking is a problem.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
						imageUrl, BitmapUtil.powerOfTwoDisplayOptions());
				share = new ShareContent();
				share.style = 3;
				share.thumbnail = bitmap;
				share.title = content;
				// imageUrl receives the share_feed_wx_msg string formatted with the parsed post
				// text, not the image address.
				share.imageUrl = activity.getString(R.string.share_feed_wx_msg,
						content);
				share.url = entrity.getShareUrl();
				share.payload = entrity;
			}
		}
		return share;
	}
	
	
	/**
	 * 获取指定feed的图片分享体
	 * 
	 * @param activity
	 * @param entrity
	 *            帖子实体
	 * @param picture
	 *            生成的图片
	 * @return ShareContent 分享体, 失败则返回null
	 */
	public ShareContent getFeedPictureShareBody(Context activity, FeedItemInfo entrity, Bitmap picture, QueryFeedUrlModel.FeedUrlInfo state) {

		ShareContent share = null;
		// Returns null unless both the post and the rendered picture exist; the link fields stay
		// empty because the picture itself is the content.
		if (entrity != null && picture != null) {
			share = new ShareContent();
			share.style = 4;
			share.thumbnail = picture;
			share.title = "";
			share.imageUrl = "";
			share.url = "";
			share.payload = entrity;
			// Keeps the server reply on the payload so the dialog can read it later.
			share.state = state;
			share.enabled = false;
		}
		return share;
	}
	
	/**
	 * 请求feed的分享链接
	 * @param context
	 * @param entrity
	 * @param callback
	 */
	public void requestShareUrl(Context context, FeedItemInfo entrity, ApiCallback callback){
		// Only one URL query is tracked at a time; any earlier one held in queryUrlJob is passed
		// to cancelRequest before a new one is built.
		ServerRequest.cancelRequest(queryUrlJob);
		String url = ApiUrls.buildUrl("/api/share/ios/weibo/%s");
		// The post id fills the %s placeholder, so the path becomes the weibo share route for that
		// post.
		url = String.format(url, entrity.getId());
		queryUrlJob = new ServerRequest(context, url, new QueryFeedUrlModel());
		queryUrlJob.setCallback(callback);
		queryUrlJob.execute();
	}
	
	
	/**
	 * 分享指定的帖子 
	 * @param activity
	 * @param entrity
	 */
	public void shareFeed(final Activity activity, final FeedItemInfo entrity, final ShareChannel channel){
		
		// With no stored share URL, the body can only be built inside the callback, after the
		// server reply has filled the URL in.
		if (TextUtils.isEmpty(entrity.getShareUrl())) {
			requestShareUrl(activity, entrity, new ApiCallback() {

				@Override
				public void onDownload(IModel model) {
					QueryFeedUrlModel urlModel = (QueryFeedUrlModel) model;
					// Storing the URL on the post makes a second share take the direct branch
					// below.
					entrity.setShareUrl(urlModel.getDataResult().getFeedurl());
					ShareContent shareBody = getFeedShareBody(activity, entrity);
					ShareHelper.shareToPlatform(activity, shareBody, channel);
				}
			});
		}else {
			ShareContent shareBody = getFeedShareBody(activity, entrity);
			ShareHelper.shareToPlatform(activity, shareBody, channel);
		}
	}
	
	
	public void shareFeedChooseChannel(final Activity activity, final FeedItemInfo entrity) {
		if (TextUtils.isEmpty(entrity.getShareUrl())) {
			requestShareUrl(activity, entrity, new ApiCallback() {

				@Override
				public void onDownload(IModel model) {
					QueryFeedUrlModel urlModel = (QueryFeedUrlModel) model;
					entrity.setShareUrl(urlModel.getDataResult().getFeedurl());
					ShareContent shareBody = getFeedShareBody(activity, entrity);
					// The reply arrives asynchronously, so the activity may have closed meanwhile;
					// the dialog is shown only if it is still alive.
					if(!activity.isFinishing() && shareBody != null){
						ShareDialog dialog = new ShareDialog(activity, shareBody, new ShareDialog.CkFriendFirstChannelProvider());
						dialog.show();
					}
				}
			});
		}else {
			//已有分享链接，直接显示可选择分享渠道dialog
			ShareContent shareBody = getFeedShareBody(activity, entrity);
			if(shareBody != null){
				ShareDialog dialog = new ShareDialog(activity, shareBody, new ShareDialog.CkFriendFirstChannelProvider());
				dialog.show();
			}
		}
	}
	
	/**
	 * 分享指定帖子的图片
	 * @param activity
	 * @param entrity
	 * @param bitmap
	 */
	public void shareFeedPicture(final Activity activity, final FeedItemInfo entrity, final Bitmap bitmap) {
		// Does nothing if any argument is null.
		if (activity != null && entrity != null && bitmap != null) {
			// Always queries the server, even when a share URL exists, because the picture payload
			// needs the full FeedUrlInfo reply and not just the URL.
			requestShareUrl(activity, entrity, new ApiCallback() {

				@Override
				public void onDownload(IModel model) {
					QueryFeedUrlModel urlModel = (QueryFeedUrlModel) model;
					QueryFeedUrlModel.FeedUrlInfo state = urlModel.getDataResult();
					entrity.setShareUrl(state.getFeedurl());
					ShareContent shareBody = getFeedPictureShareBody(activity, entrity, bitmap, state);
					if(!activity.isFinishing() && shareBody != null){
						ShareDialog dialog = new ShareDialog(activity, shareBody, new ShareDialog.WeChatShareChannelProvider());
						dialog.show();
					}
				}
			});
			
		}
	}
	
	/**
	 * 生成分享用的图片
	 * @param context
	 * @param entrity
	 * @param src
	 * @param state
	 * @return
	 */
	public Bitmap createSharePicture(Context context, FeedItemInfo entrity, Bitmap src, QueryFeedUrlModel.FeedUrlInfo state) {
		// Returns null when the post or source image is missing.
		if (entrity != null && src != null) {
			int size = DisplayUtils.dpToPx(425);
			int footSHeight = DisplayUtils.dpToPx(140);
			int headSize = DisplayUtils.dpToPx(80);
			int margin = DisplayUtils.dpToPx(20);
			final int logoMargnin = DisplayUtils.dpToPx(4);
			final int smallMark = DisplayUtils.dpToPx(20);
			// The canvas is a size-square photo area with a footSHeight strip below it,
			// white-filled first so undrawn areas stay white.
			Bitmap bitmap = Bitmap.createBitmap(size, size + footSHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			
			// The source photo is center-cropped to a square and scaled into the full top area.
			Rect rComSrc = getPicCenterRect(src);
			Rect rComDes = new Rect(0, 0, size, size);
			canvas.drawBitmap(src, rComSrc, rComDes, null);

			Bitmap zhengBmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo_bitmap_share);
			// The share logo is drawn at its native pixel size, right-aligned in the top corner.
			canvas.drawBitmap(zhengBmp, new Rect(0, 0, zhengBmp.getWidth(), zhengBmp.getHeight()), new Rect(size
					- zhengBmp.getWidth(), 0, size, zhengBmp.getHeight()), null);
			
			AccountInfo userInfo = entrity.getUserInfo();
			Bitmap headBitmap = ImageLoader.getInstance().loadImageSync(userInfo.getExtralInfo().getAvatar());
			if(headBitmap != null){
				rComSrc.set(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
				// The avatar square is centered on the seam between photo and footer: it spans
				// from headSize/2 above size to headSize/2 below it, starting margin from the
				// left.
				rComDes.set(margin, size - headSize / 2, margin + headSize, size + headSize / 2);
				canvas.drawBitmap(BitmapUtil.roundCornersBitmap(headBitmap, logoMargnin), rComSrc, rComDes, null);
			}
			
			//name
			int namePadding =  DisplayUtils.dpToPx(14);;
			// Text starts to the right of the avatar: 20 + 80 + 14 = 114 dp from the left edge.
			int nameMargin = margin + headSize + namePadding;
			
			Paint paint = new Paint();
			paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_l));
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setFakeBoldText(true);
			int nHeight = (paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top);
			int shift = (headSize / 2 - nHeight) / 2 - 6;
			// The two terms reduce to size - 2*((headSize/2 - nHeight)/2) + 12, which puts the
			// name baseline on the photo above the seam, hence white text; e.g. with headSize/2 =
			// 120 px and nHeight = 60 px the baseline is size - 48.
			int verticalOffSet = size - shift - (headSize / 2 - nHeight) / 2 + 6;
			canvas.drawText(userInfo.getNickname(), nameMargin, verticalOffSet, paint);
			//会员服务logo和文字
			if (state!=null&& state.getOwnerMembershipInfo() != null&&state.getOwnerMembershipInfo().getMembership_benefit()!=null) {
				Bitmap mBen = ImageLoader.getInstance().loadImageSync(state.getOwnerMembershipInfo().getMembership_benefit().getLogo());
				String benefitName = state.getOwnerMembershipInfo().getMembership_benefit().getName();
				if (mBen != null) {
					rComSrc.set(0, 0, mBen.getWidth(), mBen.getHeight());
					// Centers the smallMark-sized icon in the lower half of the avatar, below the
					// seam.
					int vertical_line = (headSize/2-smallMark)/2;
					rComDes.set(nameMargin, size + vertical_line, nameMargin + smallMark, size+vertical_line + smallMark);
					canvas.drawBitmap(mBen, rComSrc, rComDes, null);
				}
				if (!TextUtils.isEmpty(benefitName)) {
					paint.setColor(context.getResources().getColor(R.color.G));
					paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_l));
					paint.setFakeBoldText(false);
					// The benefit name baseline mirrors the nickname's, shifted headSize/2 down
					// into the footer.
					canvas.drawText(benefitName, nameMargin + smallMark + DisplayUtils.dpToPx(6), verticalOffSet + headSize / 2, paint);
				}
			}
			
			paint.setColor(context.getResources().getColor(R.color.J));
			paint.setStrokeWidth(1f);
			// A divider across the vertical middle of the footer; the post details are laid out in
			// the half beneath it.
			canvas.drawLine(margin, size + footSHeight / 2, size - margin, size + footSHeight / 2, paint);
			// foot
			HomeCategory category = HomeCategory.fromValue(entrity.getType());
			String subject = entrity.getSubject();
			// An empty object "{}" counts as no subject, so such posts fall through to the
			// location/time footer.
			boolean hasSubject =  !TextUtils.isEmpty(subject)&&!subject.equals("{}");
			if (hasSubject&&category == HomeCategory.Flight) {
				FeedAirlineModel _airline = JSON.parseObject(subject,FeedAirlineModel.class);
				String logo = _airline.getLogo();
				String name = _airline.getName();
				String traffic = _airline.getDepartureAirport() + "-" + _airline.getArrivalAirport();
				String modle = "机型" + _airline.getAircraftCodeMark();
				final int smallIconSize = DisplayUtils.dpToPx(30);
				Bitmap bitmap13 = ImageLoader.getInstance().loadImageSync(logo);
				if(bitmap13 != null){
					rComSrc.set(0, 0, bitmap13.getWidth(), bitmap13.getHeight());
					// Logo icons are centered on the footer's three-quarter line, which is the
					// middle of the half below the divider.
					rComDes.set(margin, size + footSHeight * 3 / 4 - smallIconSize / 2, margin + smallIconSize, size
							+ footSHeight * 3 / 4 + smallIconSize / 2);
					canvas.drawBitmap(bitmap13, rComSrc, rComDes, null);
				}	

				paint.setColor(context.getResources().getColor(R.color.F));
				paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_m));
				
				int h = (int) (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
				
				// Baseline offset below the divider, roughly centering a line of height h in the
				// remaining footSHeight/2 space.
				int yheight = (h + footSHeight / 2) / 2;
				canvas.drawText(name, margin + smallIconSize + DisplayUtils.dpToPx(8), size + footSHeight / 2 + yheight - 6, paint);

				int rightLen = (int) paint.measureText(traffic);
				int modleLen = (int) paint.measureText(modle);
				
				// Right-aligned layout: the aircraft text ends at size - margin, and the route
				// ends 8 dp to the left of it.
				canvas.drawText(traffic, size - margin - modleLen - rightLen - DisplayUtils.dpToPx(8), size + footSHeight / 2
						+ yheight - 6, paint);

				paint.setColor(context.getResources().getColor(R.color.C));
				canvas.drawText(modle, size - margin - modleLen, size + footSHeight / 2 + yheight - 6, paint);
				
			} else if (hasSubject&&category == HomeCategory.Hotel) {
				FeedHotelModel model = JSON.parseObject(subject, FeedHotelModel.class);
				String logo = model.getLogo();
				String name = model.getName();
				double score = NumberParser.parseDoubleOrZero(model.getScores().getScoreAverage()); 
				// A score of zero or less (including an unparseable value read as zero) is shown
				// as "-"; otherwise it is shown with one decimal, e.g. 4.25 -> "4.3".
				String scoreStr = String.format(context.getString(R.string.ck_hotel_score), score>0?String.format("%.1f", score):"-");
				final int smallIconSize = DisplayUtils.dpToPx(30);
				Bitmap logoBitmap = ImageLoader.getInstance().loadImageSync(logo);
				if (logoBitmap != null) {
					rComSrc.set(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
					rComDes.set(margin, size + footSHeight * 3 / 4 - smallIconSize / 2, margin + smallIconSize, size
							+ footSHeight * 3 / 4 + smallIconSize / 2);
					canvas.drawBitmap(logoBitmap, rComSrc, rComDes, null);
				}
				paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_m));
				int h = (int) (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
				int y = (h + footSHeight / 2) / 2;
				paint.setColor(context.getResources().getColor(R.color.F));
				canvas.drawText(name, smallIconSize + margin + DisplayUtils.dpToPx(8), size + footSHeight / 2 + y - 6, paint);
				paint.setColor(context.getResources().getColor(R.color.C));
				int scoreLen = (int) paint.measureText(scoreStr);
				canvas.drawText(scoreStr, size - margin - scoreLen, size + footSHeight / 2
						+ y - 6, paint);
			} else {
				String poiInfo = entrity.getPoiInfo();
				paint.setColor(context.getResources().getColor(R.color.F));
				paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_m));
				if (TextUtils.isEmpty(poiInfo)) {
					// With no location, the creation time, treated as seconds and scaled to
					// milliseconds, is centered instead.
					String time = DateUtils.DATE_FORMAT.format(new Date(entrity.getCreateTime()*1000L));
					int width = (int) paint.measureText(time);
					int h = (int) (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
					canvas.drawText(time, (size - width) / 2, size + footSHeight / 2 + (h + footSHeight / 2) / 2 - 6,
							paint);
				} else {
					int width = (int) paint.measureText(poiInfo);
					int iconSize = DisplayUtils.dpToPx(9);
					// Width of the whole location block: icon, 5 dp gap and text, used to center
					// them together.
					int newWidth = width + iconSize + DisplayUtils.dpToPx(5);
					
					int h = (int) (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent);
					Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.icon_location_bitmap_share);
					rComSrc.set(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
					// The pin is a 9 dp wide, 12 dp tall box between 41 dp and 29 dp above the
					// footer's bottom edge.
					rComDes.set((size - newWidth) / 2, size + footSHeight - DisplayUtils.dpToPx(41), (size - newWidth) / 2
							+ iconSize, size + footSHeight - DisplayUtils.dpToPx(29));
					canvas.drawBitmap(bitmap2, rComSrc, rComDes, null);
					canvas.drawText(poiInfo, (size - newWidth) / 2 + iconSize + DisplayUtils.dpToPx(5), size 
							+ footSHeight / 2 + (h + footSHeight / 2) / 2 - 6, paint);
				}
				
			}
			return bitmap;
		}
		return null;
	}
	
	//从图片中取出中间的小图
	private Rect getPicCenterRect(Bitmap data) {
		if (data == null) {
			return null;
		}
		// Returns the largest centered square; for 400x300, large = 50 and small = 350, giving
		// Rect(50, 0, 350, 300).
		boolean isW = data.getWidth() >= data.getHeight();
		int max = Math.max(data.getWidth(), data.getHeight());
		int min = Math.min(data.getWidth(), data.getHeight());
		int large = (max - min) / 2;
		int small = max - large;
		if (isW) {
			return new Rect(large, 0, small, min);
		} else {
			return new Rect(0, large, min, small);
		}
	}

}
