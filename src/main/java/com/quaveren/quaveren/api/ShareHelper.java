/*
 * Sends share actions to WeChat, Weibo, SMS, the clipboard, an in-app browser or the in-app friend
 * screen. shareToPlatform is the entry point: it picks the channel handler and, for feed payloads,
 * first applies the author's no-share switch or the user's forward authority. Per-channel text
 * comes from getShareText and its helpers, keyed on ShareContent.style: 1 article, 2 benefit, 3
 * feed, 5 title plus url, and 4 a generated feed picture. Images are JPEG-compressed by
 * compressBitmap to a per-channel size limit. parseShareBody builds a style-2 ShareContent from
 * meta tags in a page head.
 */
package com.quaveren.quaveren.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.CKFirendShareActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.api.user.weibo.WeiboShareFactory;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.dialog.ShareDialog.ShareChannel;
import com.quaveren.quaveren.dialog.ShareDialog.ShareContent;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.model.FeedShareHelper;
import com.quaveren.quaveren.model.QueryFeedUrlModel.FeedUrlInfo;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.TextFormatter;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ShareHelper {
	/** 微信会话的id */
	private static final String TRANSACTION_WX_FRIEND = "quaveren_wx_share_firends";
	/** 微信朋友圈的id */
	private static final String TRANSACTION_WX_TIMELINE = "quaveren_wx_share_timeline";
	
	/** 微信appid */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    /**
     * 分享信息到相应的平台
     * 
     * @param contect
     * @param content
     * @param channel
     */
    public static void shareToPlatform(Context contect, ShareContent content, ShareChannel channel) {
    	
    	// A null content only shows a toast; nothing is sent.
    	if (content == null) {
    		ToastUtil.show("share body can not by null");
    		return;
    	}
    	
    	// Both WeChat channels use one sender; the boolean picks the timeline scene or the session
    	// scene.
    	if (channel == ShareChannel.WXTIMELINE) {
    		if (checkShareAllowed(contect, content)) {
    			shareToWechat(contect, content, true);
    		}
    	} else if (channel == ShareChannel.WXFRIEND) {
    		if (checkShareAllowed(contect, content)) {        		
    			shareToWechat(contect, content, false);
    		}
    	} else if (channel == ShareChannel.SINAWB) {
    		if (checkShareAllowed(contect, content)) {
    			// 4：动态生成的分享图片
    			if (content.style == 4) {
    				// For Weibo, a style-4 feed is not sent as the generated picture.
    				// FeedShareHelper rebuilds a body from the feed, which keeps the original
    				// thumbnail. A non-feed payload or a null rebuilt body sends nothing.
    				if (content.payload instanceof FeedItemInfo) {    					
	    				FeedItemInfo itemInfo = (FeedItemInfo) content.payload;
	    				ShareContent newShareBody = FeedShareHelper.getInstance().getFeedShareBody(contect, itemInfo);
	    				if (newShareBody != null) {
	    					newShareBody.thumbnail = content.thumbnail;
	    					shareToWeibo(contect, newShareBody);
	    				}
    				}
    			} else {    				
    				shareToWeibo(contect, content);
    			}
    		}
    	} else if (channel == ShareChannel.SMS) {
    		// 手机通讯录的分享
        	if (content.style == 5 && contect instanceof BrowserActivity) {
        		// Style 5 from a browser page sends nothing here; it registers a
        		// PhoneContactCallback, so the contact screen opens only when the page later
        		// delivers its value.
        		BrowserActivity activity = (BrowserActivity) contect;
        		activity.registerCallback(new PhoneContactCallback(contect));
        		
        	} else { // 不是手机通讯录的分享
        		shareBySms(contect, content);
        	}
    	} else if (channel == ShareChannel.COPYURL) {
    		ShareHelper.copyShareUrl(contect, content);
    	} else if (channel == ShareChannel.NATIVEWEB) {
    		ShareHelper.openInNativeWeb(contect, content);
    	} else if (channel == ShareChannel.CKFRIEND) {
    		// Sharing to in-app friends checks the current user's forward authority instead of the
    		// author's no-share switch.
    		if (checkForwardAuthority(contect, content)) {        		
    			shareToCkFriend(contect, content);
    		}
    	}
    }
    
    /**
     * 检测是否被允许转发
     * @param context
     * @param body
     * @return
     */
    private static boolean checkForwardAuthority(Context context, ShareDialog.ShareContent body) {
		// Non-feed payloads pass; for feeds, a user without forward authority sees a message
		// dialog and the share stops.
		if (!(body.payload instanceof FeedItemInfo)) {
			return true;
		} else if (AccountManager.getInstance().getAccountInfo().getUserAuthorities().isForward()) {
			return true;
		} else {
			String msg = context.getString(R.string.authority_limit_tip);
			CustomDialog.showMessage(context, msg);
			return false;
		}
	}
	
    /**
     * 动态可能会被作者限制不能被分享
     * 
     * @param context
     * @param content
     * @return
     */
    private static boolean checkShareAllowed(Context context, ShareContent content) {
    	
    	// Only feed payloads carry an author switch. When the author set no-share, the feed can
    	// still be shared by the author, matched by uid ignoring case. Everyone else gets a toast.
    	if (!(content.payload instanceof FeedItemInfo)) {
			return true;
		}
    	
    	AccountInfo acc = ((FeedItemInfo) content.payload).getUserInfo();
    	if (!acc.getSwitches().isNoShare()) {
    		return true;
    	} else {
    		if (acc.getUid().equalsIgnoreCase(AccountManager.getInstance().getAccountInfo().getUid())) {
    			return true;
    		} else {
    			ToastUtil.show(R.string.TA_authority_limit_tip);
    			return false;
    		}
    	}
	}
    
    /**
     * 分享到微信(会话或朋友圈)
     * 
     * @param context
     * @param body
     * @param isTimeline true-朋友圈,false-会话
     */
    @SuppressLint("NewApi")
	public static void shareToWechat(Context context, ShareContent body, boolean isTimeline) {
        WXMediaMessage msg = new WXMediaMessage();
        WXMediaMessage.IMediaObject mediaObject = null;
        
        // Style 4 sends only the merged picture; if it cannot be built, the method returns without
        // contacting WeChat.
        if (body.style == 4) {
        	WXImageObject imageObject = new WXImageObject();
        	
        	imageObject.imageData = createFeedSharePicture(context, body);
        	if (imageObject.imageData == null) {
        		return;
        	}
        	
        	mediaObject = imageObject;
        	
        } else {
        	WXWebpageObject wxObj = new WXWebpageObject();
        	wxObj.webpageUrl = body.url;
        	
        	msg.title = isTimeline ? body.getContentFor(ShareChannel.WXTIMELINE) 
        			: body.getContentFor(ShareChannel.WXFRIEND);
        	
        	// 分享的缩略图
        	if (body.thumbnail != null) {        		
        		// WeChat thumbnails are held to 32 KB; with no thumbnail, the app logo is decoded
        		// and compressed instead.
        		msg.thumbData = compressBitmap(body.thumbnail, 32);
        	} else {        		
        		Bitmap defaultIcon = BitmapFactory.decodeResource(KeyboardUtil.getResources(), R.drawable.icon_logo);
        		msg.thumbData = compressBitmap(defaultIcon, 32);
        	}
        	
        	// Session shares use imageUrl as the description, which parseShareBody fills from the
        	// ck_act_wechat_content meta tag; timeline shares reuse the title text.
        	msg.description = isTimeline ? body.getContentFor(ShareChannel.WXTIMELINE) : body.imageUrl;
        	mediaObject = wxObj;
        }
        
        msg.mediaObject = mediaObject;
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Replies for the two scenes carry distinct transaction tags.
        req.transaction = isTimeline ? TRANSACTION_WX_TIMELINE : TRANSACTION_WX_FRIEND;
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
        api.sendReq(req);
    }
    
    /**
     * 分享到新浪微博
     * 
     * @param ctx
     * @param body
     */
    public static void shareToWeibo(Context ctx, ShareContent body) {
    	WeiboMultiMessage msg = new WeiboMultiMessage();
    	
    	// 图片
    	boolean hasThumb = body.thumbnail != null;
    	if (hasThumb) {
    		// 动态没有图片时不附带图片
    		boolean noFeaturedImage = false;
    		// For style 3 the payload is cast to FeedItemInfo. The image is dropped when the
    		// feed's first thumbnail is missing or empty, even though a thumbnail bitmap was
    		// supplied.
    		if (body.style == 3) {
    			FeedItemInfo itemInfo = (FeedItemInfo) body.payload;
				ArrayList<String> thumbs = itemInfo.getThumbnails();
				String featuredImage = null;
				if (thumbs != null && !thumbs.isEmpty()) {
					featuredImage = itemInfo.getThumbnails().get(0);
				}
				if (TextUtils.isEmpty(featuredImage)) {
					noFeaturedImage = true;
				}
    		}
    		
    		if (!noFeaturedImage) {    			
    			ImageObject imageObj = new ImageObject();        	
    			// Weibo images are capped at 500 KB.
    			imageObj.imageData = compressBitmap(body.thumbnail, 500);
    			msg.imageObject = imageObj;
    		}
    	}
    	
    	// 文字
    	String shareText = body.getContentFor(ShareChannel.SINAWB);
    	// The text object is left out when the channel text is empty, so the message may carry
    	// only an image or nothing.
    	if (!TextUtils.isEmpty(shareText)) {
    		TextObject textObject = new TextObject();
        	textObject.title = ctx.getString(R.string.app_name);
    		textObject.text = shareText;
    		msg.textObject = textObject;
    	}
    	
    	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as a per-request transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = msg;
        
        IWeiboShareAPI weiboShareAPI = WeiboShareFactory.getInstance().getApi(ctx);
        // ctx must be an Activity, since it is cast for the Weibo SDK.
        weiboShareAPI.sendRequest((Activity) ctx, request);
    }
    
    /**
     * 手动启动手机短信客户端，来发送短消息
     * @param ctx 上下文Context
     * @param body 分享的内容
     */
    public static void shareBySms(final Context ctx, final ShareContent body) {
    	
    	Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    	// NEW_TASK lets this start from a non-Activity context.
    	sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	sendIntent.setData(Uri.parse("smsto:"));
    	sendIntent.putExtra("subject", ctx.getString(R.string.app_name));
    	sendIntent.putExtra("sms_body", body.getContentFor(ShareChannel.SMS));
    	
    	sendIntent.setType("vnd.android-dir/mms-sms");
    	ctx.startActivity(sendIntent);
    }
    
    /**
     * 复制分享链接
     * 所属分享，可使用这个方法复制链接。
     * 
     * @param context
     * @param body 包含需要复制的URL
     */   
    public static void copyShareUrl(Context context, ShareContent body) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only body.url is copied, with no clip label, regardless of the channel text.
        ClipData clip = ClipData.newPlainText(null, body.url);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(R.string.url_copy_success);
    }
    
    /**
     * 在原生webview中打开链接
     * 
     * @param context
     * @param body
     */
    public static void openInNativeWeb(Context context, ShareContent body) {
    	BrowserActivity.openExternal(context, body.url);
	}
    
    /**
     * 分享给站内好友
     * 
     * @param context
     * @param body
     */
    public static void shareToCkFriend(Context context, ShareContent body) {
    	// A feed payload opens the friend screen with that feed, and a String payload is treated
    	// as a share id. Any other payload, or null, does nothing.
    	if (body.payload != null) {    		
    		if (body.payload instanceof FeedItemInfo) {        		
    			CKFirendShareActivity.startWithFeed(context, (FeedItemInfo) body.payload);
    		} else if (body.payload instanceof String) {
    			CKFirendShareActivity.startWithShareId(context, (String) body.payload);
    		}
    	}
    }
	
	/**
	 * 获取分享的内容
	 * @return
	 */
	public static String getShareText(ShareContent body, ShareChannel channel) {
		String text = "";
		// Style selects the text builder; any style other than 1, 2, 3 or 5, including 4, yields
		// "".
		if (body.style == 1) {
			return getArticleText(body, channel);
			
		} else if (body.style == 2) {
			return getBenefitText(body, channel);
			
		} else if (body.style == 3) {
			return getFeedText(body, channel);
		} else if (body.style == 5) {
			return getTitleWithUrl(body, channel);
		}
		return text;
	}
	
	private static String getTitleWithUrl(ShareContent body, ShareChannel channel) {
		// Title and url are joined directly, with no separator, and the channel is ignored.
		String text =body.title+body.url;
		return text;
	}

	/**
	 * 优惠的分享文字
	 * 
	 * @param body
	 * @param channel
	 * @return
	 */
	public static String getBenefitText(ShareContent body, ShareChannel channel) {
		String text = "";
		// Only the Weibo and SMS templates include the url; other channels not listed get "".
		if (channel == ShareChannel.WXTIMELINE) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_benefit_wx_tl, body.title);
		} else if (channel == ShareChannel.WXFRIEND) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_benefit_wx, body.title);
		} else if (channel == ShareChannel.SINAWB) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_benefit_wb, body.title, body.url);
		} else if (channel == ShareChannel.SMS) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_benefit_sms, body.title, body.url);
		}
		return text;
	}
	
	/**
	 * 文章的分享文字
	 * 
	 * @param body
	 * @param channel
	 * @return
	 */
	public static String getArticleText(ShareContent body, ShareChannel channel) {
		String text = "";
		// Articles have no SMS template, so an SMS share of an article gets "".
		if (channel == ShareChannel.WXTIMELINE) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_article_wx_tl, body.title);
		} else if (channel == ShareChannel.WXFRIEND) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_article_wx, body.title);
		} else if (channel == ShareChannel.SINAWB) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_article_wb, body.title, body.url);
		}
		return text;
	}
	
	/**
	 * 体验的分享文字
	 * 
	 * @param body
	 * @param channel
	 * @return
	 */
	public static String getFeedText(ShareContent body, ShareChannel channel) {
		String text = "";
		// The payload is cast for every channel; the session text names the feed author's nickname
		// instead of the title.
		FeedItemInfo feedInfo = ((FeedItemInfo) body.payload);
		if (channel == ShareChannel.WXTIMELINE) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_feed_wx_msg, body.title);
		} else if (channel == ShareChannel.WXFRIEND) {
			text = QuaverenApplication.getAppContext().getString(R.string.share_feed_wx_title, 
					feedInfo.getUserInfo().getNickname());
		} else if (channel == ShareChannel.SINAWB) {
			// 保证分享出去的文字长度不大于280
			String fCon = body.title;
			// Lengths are counted in GBK bytes, where a Chinese character counts as 2, to keep the
			// whole Weibo text within 280.
			String fUrl = body.url;
			
			String shareTxtTPL = KeyboardUtil.getString(R.string.share_feed_wb);
			
			// 如果两边空就直接赋空值
			fCon = TextUtils.isEmpty(fCon) ? "" : fCon;
			fUrl = TextUtils.isEmpty(fUrl) ? "" : fUrl;

			int fConLen = TextFormatter.getGbkLength(fCon);
			int fUrlLen = TextFormatter.getGbkLength(fUrl);
			int shareTxtTPLLen = TextFormatter.getGbkLength(shareTxtTPL) - 8; // 如果旁的地方改了记得调整这个减8
			int extromLen = shareTxtTPLLen + fUrlLen;
			int shareTxtTPLFullLen = extromLen + fConLen;
			if (shareTxtTPLFullLen > 280) { // 加起来超长了
				// Example: a template of 20 gives 12, and a url of 40 makes extromLen 52. Content
				// of 300 totals 352, so needSubLen is 225 and the content is cut to its first 112
				// characters plus "...". Halving turns the byte budget into characters as if each
				// took 2 bytes. The index stays in range because content over needSubLen + 3 bytes
				// has more than needSubLen / 2 characters.
				int needSubLen = 280 - extromLen - 3; // 280减去其它字符的长度再减3，截取后以“...”结尾
				if (needSubLen > 0) {
					fCon = fCon.substring(0, needSubLen / 2) + "...";
				}
			}
			
			text = QuaverenApplication.getAppContext().getString(R.string.share_feed_wb, fCon, body.url);
		}
		return text;
	}
	
	/**
	 * 压缩图片
	 * @param bmp 要压缩
	 * @param maxSize 最大KB数，不大于0时不限制
	 * @return
	 */
	private static byte[] compressBitmap(Bitmap bmp, int maxSize) {
		// A null bitmap yields an empty array, not null.
		if (bmp == null) {
			return new byte[0];
		}
		
		ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baosTemp);
		
		// The first pass runs at quality 100. While the output exceeds maxSize KB, quality drops
		// by 10 and the bitmap is re-encoded, so at most 10 more passes run. E.g. maxSize 32 means
		// a 32768-byte limit; if even quality 0 is larger, that result is still returned.
		if (maxSize > 0) {
			// 循环判断如果压缩后图片是否大于指定kb,大于继续压缩
			while (baosTemp.toByteArray().length > maxSize * 1024 && quality > 0) {
				// 重置baosTemp
				baosTemp.reset();
				// 每次递减10
				quality -= 10;
				// 这里压缩quality%，把压缩后的数据存放到baosTemp中
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, baosTemp);
			}
		}
		
		AppLogger.debug("最终大小KB：" + baosTemp.toByteArray().length / 1024);
		
		return baosTemp.toByteArray();
	}
	
	/**
	 * 根据share的body中的字段生成对应的分享对象
	 * 			内容url thumbnail
	 * 
	 * @param json 页面的html内容
	 * @return
	 */
	public static ShareContent parseShareBody(String json) {
		// Empty input, or any exception while parsing, returns null. Otherwise a style-2 (benefit)
		// content is returned even when no matching meta tag is found, leaving its fields unset.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		ShareContent content = null;
		try {			
			content = new ShareContent();
			content.style = 2;
			Document document = Jsoup.parse(json);
			// Only elements inside head are scanned. Each meta's id attribute picks the field and
			// its content attribute supplies the value; a later duplicate id overwrites an earlier
			// one.
			Elements allElements = document.head().getAllElements();  
			String attrId,attrKey;
			for (Element iterable_element : allElements) {
				if (iterable_element.tagName().equals("meta")) {
					attrId = iterable_element.attr("id");
					attrKey = iterable_element.attr("content");
					if (attrId.equals("ck_act_share_url")) {
						content.url = attrKey;
					} else if (attrId.equals("ck_act_share_icon")) {
						// loadImageSync blocks the calling thread until the icon is fetched and
						// decoded.
						content.thumbnail = ImageLoader.getInstance().loadImageSync(attrKey);
					} else if (attrId.equals("ck_act_share_title")) {
						content.title = attrKey;
					} else if (attrId.equals("ck_act_wechat_content")) {
						content.imageUrl = attrKey;
					}
				}
			}
		} catch (Exception e) {
			AppLogger.debugThrowable(e.getCause());
			return null;
		}
		
		return content;
	}
	
	/**
	 * 获取动态分享的合成图片数据
	 * 
	 * @param context 上下文
	 * @param body 分享数据
	 * @return
	 */
	private static byte[] createFeedSharePicture(Context context, ShareContent body) {
		// Null tells shareToWechat to send nothing.
		byte[] result = null;
		
		FeedItemInfo itemInfo = (FeedItemInfo) body.payload;
		FeedUrlInfo urls = (FeedUrlInfo) body.state;
		
		// Requires a thumbnail, a FeedItemInfo payload and a FeedUrlInfo in body.state; if any is
		// missing, or merging fails, the result is null.
		if (body.thumbnail != null && itemInfo != null && urls != null) {
			// 拼接图片
			Bitmap mergePicture = FeedShareHelper.getInstance().createSharePicture(
					context, itemInfo, body.thumbnail, urls);
			// 压缩到250KB以内
			result = mergePicture == null ? null : compressBitmap(mergePicture, 250);
		}
		return result;
	}
}
