package com.quaveren.quaveren.api;

import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.WXUserInfo;

/**
 * 公用事件bus定义类
 */
public class Events {
	
	
	/**
	 * 窗口定制事件
	 */
	public static class ToggleEvent{
		
		/**窗口开关控制*/
		public boolean enabled =true;

		public ToggleEvent() {
			super();
		}

		public ToggleEvent(boolean enabled) {
			super();
			this.enabled = enabled;
		}
		
	}
	
	/**
	 * 登陆，登出事件
	 */
	public static class AccountEvent{

	}
	
	/**
	 * 绑定手机事件
	 */
	public static class BindEvent{
		
	
	}
	
	
	/**
	 * 无进度刷新事件
	 */
	public static class RefreshEvent{
		
	
	}
	
	
	
	/**
	 * 收藏变化事件
	 */
	public static class CollectionEvent{
		
	}
	
	
	
	/**
	 * 升级事件
	 */
	public static class UpdateEvent{
		
	}
	
	
	
	/**
	 * 页面跳转事件
	 *
	 */
	public static class PageEvent{
		
		public String page;
		
		public PageEvent(String page) {
			super();
			this.page = page;
		}
		
	}
	
	
	/**
	 * 用户登录状态改变的事件
	 */
	public static class LoginStateEvent{
		
		public boolean loggedIn =false;

		public LoginStateEvent(boolean loggedIn) {
			super();
			this.loggedIn = loggedIn;
		}
		
	}
	
	/**
	 * 成员卡变化事件
	 *
	 */
	public static class MembershipEvent{
		public MembershipEvent(MyCardListModel.MembershipInfo info) {
			super();
			this.membershipInfo =info;
		}
		
		public MyCardListModel.MembershipInfo membershipInfo;
		
	}
	
	
	/**
	 * 错误事件 ，显示toast
	 *
	 */
	public static class ErrorEvent{
		public ErrorEvent(String message) {
			super();
			this.message = message;
		}
		
		public String message;
		
	}
	
	/**
	 * 分享错误事件
	 */
	public static class ShareErrorEvent{
		public ShareErrorEvent(String message) {
			super();
			this.message = message;
		}
		public String message;
	}
	
	
	/**
	 * 微信登陆返回事件
	 */
	public static class WeixinEvent{
		
		public WeixinEvent(String code) {
			super();
			this.code = code;
		}
		
		public String code;
	}
	
	/**
	 * 用户信息事件
	 */
	public static class UserInfoEvent{
		
		
		public WXUserInfo userInfo;
		public int status;
		
		
	}
	
	/**
	 * 路由发生变化事件
	 */
	public static class RouteEvent{
		
	}
	
	/**
	 * 是否首页的flag事件
	 */
	public static class FlagEvent{
		public FlagEvent() {
			super();
		}
		public FlagEvent(boolean flag) {
			super();
			this.flag = flag;
		}
		public boolean flag =true;
	}
	
	/**
	 * 扫码返回事件
	 */
	public static class ScanEvent{
		
	}
	
	
	/**
	 * 分享事件
	 */
	public static class ShareEvent{
		public ShareEvent(String data, int type) {
			super();
			this.data = data;
			this.type = type;
		}
		public String data;
		public int type;
		
	}
	
	/**
	 * 分享图片事件
	 */
	public static class ShareImageEvent{
		public ShareImageEvent(String imageUrl, int style) {
			super();
			this.imageUrl = imageUrl;
			this.style = style;
		}
		public String imageUrl;
		public int style;
	}
	
	
	/**
	 * 分享url事件
	 */
	public static class ShareUrlEvent{
		public ShareUrlEvent(String url) {
			super();
			this.url = url;
		}
		public String url;
	}
	
	
	/**
	 * 分享文字事件
	 */
	public static class ShareTextEvent{
		public ShareTextEvent(String text) {
			super();
			this.text = text;
		}
		public String text;
	}

	/**
	 * 清除缓存事件
	 */
	public static class ClearCacheEvent{
		
	}
	
	public static class ReloadEvent{
		
	}
	
	
	public static class ShareResultEvent{
		public String result;
		public String channel;
		public ShareResultEvent() {
			super();
		}
		
		public ShareResultEvent(String channel, String result) {
			super();
			this.channel = channel;
			this.result = result;
		}
		
	}
	
	public static class ActIdEvent {
        public String actId;
    }
	
}
