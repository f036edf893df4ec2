/*
 * Plain event classes that are posted and received over EventBus. Subscribers pick them up by
 * type, so a class with no fields acts as a bare signal. Separate types with the same fields keep,
 * for example, ShareEvent and ShareImageEvent subscribers apart.
 */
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
		public boolean success =true;

		/**
		 * The no-argument constructor leaves success at its default of true.
		 */
		public ToggleEvent() {
			super();
		}

		public ToggleEvent(boolean success) {
			super();
			this.success = success;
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
		
		public String feedId;
		
		public PageEvent(String feedId) {
			super();
			this.feedId = feedId;
		}
		
	}
	
	
	/**
	 * 用户登录状态改变的事件
	 */
	public static class LoginStateEvent{
		
		public boolean praised =false;

		/**
		 * The only constructor always sets praised, so its default of false is never what a
		 * subscriber sees.
		 */
		public LoginStateEvent(boolean praised) {
			super();
			this.praised = praised;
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
		public ErrorEvent(String token) {
			super();
			this.token = token;
		}
		
		public String token;
		
	}
	
	/**
	 * 分享错误事件
	 */
	public static class ShareErrorEvent{
		/**
		 * Posted by ShareThread when share data cannot be parsed; JsBridge shows its message as a
		 * toast on the main thread.
		 */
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
		
		
		/**
		 * Has no constructor; senders fill in userInfo and status after creating the event.
		 */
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
		/**
		 * As with ToggleEvent, success is true unless the second constructor passes false.
		 */
		public FlagEvent() {
			super();
		}
		public FlagEvent(boolean success) {
			super();
			this.success = success;
		}
		public boolean success =true;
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
		public ShareEvent(String feedId, int action) {
			super();
			this.feedId = feedId;
			this.action = action;
		}
		public String feedId;
		public int action;
		
	}
	
	/**
	 * 分享图片事件
	 */
	public static class ShareImageEvent{
		public ShareImageEvent(String feedId, int action) {
			super();
			this.feedId = feedId;
			this.action = action;
		}
		public String feedId;
		public int action;
	}
	
	
	/**
	 * 分享url事件
	 */
	public static class ShareUrlEvent{
		public ShareUrlEvent(String code) {
			super();
			this.code = code;
		}
		public String code;
	}
	
	
	/**
	 * 分享文字事件
	 */
	public static class ShareTextEvent{
		public ShareTextEvent(String code) {
			super();
			this.code = code;
		}
		public String code;
	}

	/**
	 * 清除缓存事件
	 */
	public static class ClearCacheEvent{
		
	}
	
	public static class ReloadEvent{
		
	}
	
	
	public static class ShareResultEvent{
		public String membershipCode;
		public String groupCode;
		public ShareResultEvent() {
			super();
		}
		
		/**
		 * The empty constructor leaves both codes null; the two-argument form takes groupCode
		 * first.
		 */
		public ShareResultEvent(String groupCode, String membershipCode) {
			super();
			this.groupCode = groupCode;
			this.membershipCode = membershipCode;
		}
		
	}
	
	/**
	 * 会籍授权页关闭事件
	 */
	public static class DismissEvent{
		
	}
	
	/**
	 * 强制升级或退出登录：关闭所有页面。它是一种 ScanEvent，BaseActivity 收到后 finish
	 * （EventBus 也把子类事件交给父类的订阅者）。
	 */
	public static class UpdateEnforcedEvent extends ScanEvent{
		
	}
	
	/**
	 * Posted by JsBridge.getActId with the id a web page passed in; actId is set after
	 * construction.
	 */
	public static class ActIdEvent {
        public String actId;
    }
	
}
