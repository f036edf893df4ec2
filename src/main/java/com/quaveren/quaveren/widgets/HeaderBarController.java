/*
 * Builds a header bar inside a given RelativeLayout, with a back area in the left container, one
 * item in the center and image or text items added to the right container. setHeader is the main
 * entry point. It shows or hides the back views, sends the title through setTitle to
 * setCenterItem, and sends the menu object to addRightItems; each of these builds its views
 * through createItemView. Every created view gets the same click listener, taken from the
 * constructor argument or from the context when it implements View.OnClickListener. Most methods
 * do nothing when the context or the layout is null.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaveren.quaveren.R;

public class HeaderBarController {
	
	/**
	 * Content may be an Integer drawable resource, a Drawable, a Bitmap or a CharSequence.
	 * createItemView returns null for any other type, for null content, or when viewId is not
	 * positive.
	 */
	public static class HeaderItem {
		public int viewId;
		public Object content;
		public int drawableRes;
		/**
		 * Set by setCenterItem so that text content gets the title style instead of the button
		 * style.
		 */
		public boolean inTitle = false;
		
		public HeaderItem() {

		}
		
		public HeaderItem(Object content, int viewId) {
			this.content = content;
			this.viewId = viewId;
		}
	}
	
	private Context context;
	private View.OnClickListener clickListener = null;
	private RelativeLayout headerLayout;
	private LinearLayout leftContainer;
	private LinearLayout rightContainer;
	/**
	 * Holds the single center view, so setCenterItem can remove it before adding a new one and
	 * setTitle can change a Button's text in place.
	 */
	private View centerView;

	public HeaderBarController(Context context, View headerLayout) {
		this.context = context;
		this.headerLayout = (RelativeLayout) headerLayout;
		
		// Falls back to the context as the listener, so an activity that implements
		// View.OnClickListener receives header clicks without passing one in.
		if (context instanceof View.OnClickListener) {
			clickListener = (View.OnClickListener) context;
		}
		
		// The containers are looked up only when both the context and the layout are non-null;
		// otherwise they stay null.
		if (this.isReady()) {
			leftContainer = (LinearLayout) headerLayout.findViewById(R.id.linear_left_menu_container);
			rightContainer = (LinearLayout) headerLayout.findViewById(R.id.linear_right_menu_container);
		}
	}
	
	public HeaderBarController(Context context, View headerLayout,
			View.OnClickListener listener) {
		this.context = context;
		this.headerLayout = (RelativeLayout) headerLayout;
		this.clickListener = listener;
		
		if (this.isReady()) {
			leftContainer = (LinearLayout) headerLayout.findViewById(R.id.linear_left_menu_container);
			rightContainer = (LinearLayout) headerLayout.findViewById(R.id.linear_right_menu_container);
		}
	}
	
	private boolean isReady() {
		return context != null && headerLayout != null;
	}
	
	public void setHeaderVisible(boolean visible) {
		if (headerLayout != null) {
			if (visible) {
				headerLayout.setVisibility(View.VISIBLE);
			} else {
				headerLayout.setVisibility(View.GONE);
			}
		}
	}
	
	public View getHeaderView() {
		return headerLayout;
	}
	
	/**
	 * 设置顶部菜单默认返回样式
	 * @param showBack   是否显示返回
	 * @param title      菜单标题显示文字
	 * @param imgMenu    菜单右侧显示图片
	 */
	public void setHeader(boolean showBack, String title, Object imgMenu) {
		if (this.isReady()) {
			if (showBack) {
				headerLayout.findViewById(R.id.iv_header_back).setVisibility(View.VISIBLE);
				headerLayout.findViewById(R.id.line_header_back).setVisibility(View.VISIBLE);
				// The whole left container, not only the back icon, becomes clickable and takes
				// the header_left_menu id, which is the id the shared listener sees on a back
				// click.
				View view = leftContainer;
				// 内嵌返回
				view.setId(R.id.header_left_menu);
				view.setFocusable(true);
				if (clickListener != null) {
					view.setOnClickListener(clickListener);
				}
			} else {
				headerLayout.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
				headerLayout.findViewById(R.id.line_header_back).setVisibility(View.GONE);
			}
			
			this.setTitle(title);
			
			// An array adds several items, and a single item goes through setRightItem, which
			// overwrites its viewId. Anything else, including null, is wrapped in a new item; null
			// content yields no view, so nothing is added. Right items are appended on each call
			// and never cleared.
			if (imgMenu instanceof HeaderItem[]) {
				this.addRightItems((HeaderItem[])imgMenu);
			} else if (imgMenu instanceof HeaderItem) {
				this.setRightItem((HeaderItem)imgMenu);
			} else {
				HeaderItem headerItem = new HeaderItem(imgMenu, R.id.header_right_menu);
				this.addRightItems(new HeaderItem[] {headerItem});
			}
		}
	}
	
	/** Other names of setHeader that callers use. */
	public void setup(boolean showBack, String title, Object imgMenu) { setHeader(showBack, title, imgMenu); }
	public void init(boolean showBack, String title, Object imgMenu) { setHeader(showBack, title, imgMenu); }
	public void setHeaderWithMenu(boolean showBack, String title, Object imgMenu) { setHeader(showBack, title, imgMenu); }

	/** Same as getHeaderView. */
	public View getRoot() { return headerLayout; }

	public void setCenterItem(HeaderItem item) {
		if (this.isReady()) {
			// Marks the item as a title, so CharSequence content becomes a Button in the title
			// style.
			item.inTitle = true;
			
			// Only one center view exists at a time; the previous one is removed before its
			// replacement is built.
			if (centerView != null) {
				headerLayout.removeView(centerView);
			}
			
			centerView = createItemView(item);
			if (centerView != null) {
				centerView.setClickable(false);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				// Positions the view between the left and right containers by their ids.
				params.addRule(RelativeLayout.RIGHT_OF, leftContainer.getId());
				params.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
				headerLayout.addView(centerView, params);
			}
		}
	}
	
	public void setRightItem(HeaderItem item) {
		if (item == null) {
			return ;
		}
		if (this.isReady()) {
			// The caller's viewId is replaced, so every single right item shares the
			// header_right_menu id.
			item.viewId = R.id.header_right_menu;
			this.addRightItems(new HeaderItem[] {item});
		}
	}
	
	/**
	 * 设置顶部菜单标题
	 * @param title
	 */
	public void setTitle(CharSequence title) {
		if (this.isReady()) {
			// A Button center view keeps its place and only its text changes. Otherwise a new
			// center item is built with the old view's id, or header_title when there is none. A
			// null title leaves no center view, because createItemView returns null for null
			// content.
			if (centerView != null && centerView instanceof Button) {
				((Button)centerView).setText(title);
			} else {
				int id = centerView == null ? R.id.header_title : centerView.getId();
				HeaderItem item = new HeaderItem(title, id);
				this.setCenterItem(item);
			}
		}
	}
	
	private void addRightItems(HeaderItem[] items) {
		// A null or empty array adds nothing.
		if (items == null || items.length <= 0) {
			return ;
		}
		
		// One params object is shared by every view added in the loop.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		for (HeaderItem item : items) {
			View view = this.createItemView(item);
			if (view != null) {
				this.rightContainer.addView(view, params);
			}
		}
	}
	
	private View createItemView(HeaderItem item) {
		View view = null;
		
		if (item == null || item.content == null) {
			return view;
		}
		
		// An item with a zero viewId, the default constructor's value, yields no view.
		if (item.viewId > 0) {
			if (item.content instanceof Integer) {
				view = new ImageView(new ContextThemeWrapper(context, R.style.TEXT_TitleImagebutton), null, 0);
				((ImageView)view).setImageResource((Integer)item.content);
			} else if (item.content instanceof Drawable) {
				view = new ImageView(new ContextThemeWrapper(context, R.style.TEXT_TitleImagebutton), null, 0);
				((ImageView)view).setImageDrawable((Drawable)item.content);
			} else if (item.content instanceof Bitmap) {
				view = new ImageView(new ContextThemeWrapper(context, R.style.TEXT_TitleImagebutton), null, 0);
				((ImageView)view).setImageBitmap((Bitmap)item.content);
			} else if (item.content instanceof CharSequence) {
				if (item.inTitle) {
					view = new Button(new ContextThemeWrapper(context, R.style.TEXT_Title), null, 0);
				} else {
					view = new Button(new ContextThemeWrapper(context, R.style.TEXT_Titlebutton), null, 0);
				}
				((Button)view).setText((CharSequence)item.content);
				if (item.drawableRes > 0) {
					((Button)view).setCompoundDrawablesWithIntrinsicBounds(item.drawableRes, 0, 0, 0);
				}
			}
			// Each built view gets its id, the translucent click background and the listener when
			// one is set.
			if (view != null) {
				view.setId(item.viewId);
				view.setBackgroundResource(R.drawable.menu_translucent_click_selector);
				if (clickListener != null) {
					view.setOnClickListener(clickListener);
				}
			}
		}
		
		return view;
	}
	
	/**
	 * Unlike the other setters, this applies the resource without checking isReady.
	 */
	public void setHeaderBackground(int resId) {
		headerLayout.setBackgroundResource(resId);
	}
}
