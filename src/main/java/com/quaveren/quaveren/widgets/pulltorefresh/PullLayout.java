/*
 * Pull-to-refresh container that adds its own header and footer views, lays the single content
 * child between them and shifts all three by the pull distance. dispatchTouchEvent watches every
 * touch. Once a drag locks vertical at the content's top or bottom edge, handleMove changes the
 * pull distance and state. Finger up then starts refreshing or loading and fires the listener.
 * setState keeps the header and footer visuals in step. Callers end the work with finishPulling or
 * a variant, after which a tick timer posting to a handler drives the reset; autoRefresh fakes a
 * pull from a background task.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.quaveren.quaveren.R;
import com.quaveren.lib.server.http.AppLogger;

import java.lang.reflect.Constructor;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义下拉刷新控件
 */
@SuppressLint("HandlerLeak")
public class PullLayout extends FrameLayout {

	public static final String TAG = PullLayout.class.getSimpleName();

	/**
	 * Current phase, one of the constants below; assign it through setState so the header and
	 * footer visuals follow.
	 */
	int state;
	/** 初始状态 */
	final static int INIT = 0;
	/** 松手刷新 */
	final static int RELEASE_TO_REFRESH = 1;
	/** 正在刷新 */
	final static int REFRESHING = 2;
	/** 松手加载 */
	final static int PULL_TO_LOAD = 3;
	/** 加载中 */
	final static int LOADING = 4;
	/** 操作完毕 */
	final static int DONE = 5;

	private boolean initialized;

	/** 控制下拉回弹的Timer */
	PullTimer pullTimer;
	/** 下拉刷新的距离 */
	float pullDownDistance = 0;
	/**
	 * Both thresholds start at 200 px and are replaced in the first layout by the measured height
	 * of the header's or footer's first child.
	 */
	float headerThreshold = 200;
	float footerThreshold = 200;
	/** 每次移动的步长 */
	float pullStep = 8;
	/**
	 * Divisor for finger movement, recomputed on each pull move as 2 + 2 × tan(π/2 × pulled /
	 * height). Nothing pulled gives 2, half the height gives 2 + 2 × tan(π/4) = 4, and it grows
	 * without bound near the full height.
	 */
	private float damping = 2;
	/** 是否可以下拉 */
	private boolean canPullDown = true;
	/** 是否可以上拉 */
	private boolean canPullUp = true;

	private PullLayoutHandlerView headerView;

	private PullLayoutHandlerView footerView;

	/** 上拉距离 */
	float pullUpDistance = 0;
	/** 是否可以下拉 */
	private boolean pullDownEnabled = true;
	/** 是否可以上拉 */
	private boolean pullUpEnabled = false;
	/** 刷新或加载中再次拖动的标志 */
	boolean triggerReady = false;

	/** 下拉刷新时的触发监听 */
	private OnPullDownListener pullDownListener;

	/** 上拉加载时的触发监听 */
	private OnPullUpListener pullUpListener;

	/** 上一次触摸位置的x坐标 */
	private float lastX;
	private float lastY;
	/** 手指滑动的时候，累计移动距离 */
	private float totalDx;
	private float totalDy;
	/** 是否是垂直滑动，是的话，会拦截触摸事件拖动，否拦截了，就给子控件 */
	private boolean verticalDrag = false;
	/** 是否是水平滑动，是的话会传递触摸事件给子控件 */
	private boolean horizontalDrag = false;
	/** 是否触发多点触摸 */
	private int multiTouch;
	private AutoRefreshTask autoRefreshTask;

	private Handler handler = new PullResetHandler(this);
	private String headerClassName;
	private String footerClassName;

	public PullLayout(Context context) {
		this(context, null);
	}

	public PullLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PullLayout, defStyle, 0);
		headerClassName = ta.getString(0);
		footerClassName = ta.getString(1);
		ta.recycle();

		init(context);
	}

	/**
	 * Layout inflation adds the XML children after this constructor, so header and footer sit at
	 * indexes 0 and 1, and one content child makes the count of three that onLayout expects.
	 */
	private void init(Context context){
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerView = instantiateView(headerClassName);
		if(headerView == null)
			headerView = (PullLayoutHandlerView)new PullLayoutHeaderView(getContext());
		addView(headerView, lp);

		footerView = instantiateView(footerClassName);
		if(footerView == null)
			footerView = (PullLayoutHandlerView)new PullLayoutFooterView(getContext());
		addView(footerView, lp);

		pullTimer = new PullTimer(handler);
	}

	public PullLayoutHandlerView getHeaderView() {
		return headerView;
	}

	public PullLayoutHandlerView getFooterView() {
		return footerView;
	}

	/**
	 * Loads the class by name and calls its Context constructor. Any failure, including a null
	 * name, a missing constructor or a class that isn't a PullLayoutHandlerView, is caught and
	 * gives null.
	 */
	private PullLayoutHandlerView instantiateView(String name) {
		PullLayoutHandlerView view = null;
		try {
			Class c = Class.forName(name);
			Class<PullLayoutHandlerView> vc = (Class<PullLayoutHandlerView>) c;
			Constructor<PullLayoutHandlerView> ctor =
					vc.getDeclaredConstructor(Context.class);
			view = ctor.newInstance(getContext());
		} catch (Exception e) {
			// 无法实例化时使用默认视图
		}
		return view;
	}

	/**
	 * Pull handling sees each event first and may rewrite a move into ACTION_CANCEL before the
	 * same event reaches the children. Returning true keeps the rest of the gesture coming here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isPullEnabled()) {
			handleTouch(ev);
		}

		//将触摸事件传递给子View
		super.dispatchTouchEvent(ev);

		return true;
	}

	private void handleTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
			// A new gesture cancels any running reset ticks and clears the direction lock and edge
			// flags.
			case MotionEvent.ACTION_DOWN:
				totalDy = totalDx = 0;
				lastX = event.getX();
				lastY = event.getY();
				pullTimer.cancelTask();
				multiTouch = 0;
				resetFlags();
				horizontalDrag = verticalDrag = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Marks a pointer change: the next move skips the distance update and only resyncs
				// lastY, avoiding a jump when the first pointer is now a different finger.
				multiTouch = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX();
				float dy = event.getY();
				totalDx += Math.abs(dx - lastX);
				totalDy += Math.abs(dy - lastY);
				// The direction locks once travel on the leading axis reaches 20 px; e.g. 25
				// across and 10 down locks horizontal, and pulling is ignored until the next down.
				// The locking move itself doesn't pull.
				if(!horizontalDrag && !verticalDrag){
					if (totalDx > totalDy) {
						if (totalDx >= 20) {
							horizontalDrag = true;
						}
					} else {
						if (totalDy >= 20) {
							verticalDrag = true;
						}
					}
				}else if(verticalDrag){
					handleMove(event);
				}
				lastX = dx;
				lastY = dy;
				break;
			case MotionEvent.ACTION_UP:
				handleRelease(event);
				break;
		}
	}

	private void handleRelease(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_UP)
			return;

		// 刷新操作完毕，手指抬起某一位置时
		if (pullDownDistance > headerThreshold || -pullUpDistance > footerThreshold)
			triggerReady = false;
		// Only a state reached by passing a threshold starts work: refreshing for a pull-down,
		// loading for a pull-up. Any other state just falls through to the reset timer.
		if (state == RELEASE_TO_REFRESH) {
			setState(REFRESHING);
			if (pullDownListener != null) {
				pullDownListener.onPullDown(this);
			}
		} else if (state == PULL_TO_LOAD) {
			setState(LOADING);
			if (pullUpListener != null) {
				pullUpListener.onPullUp(this);
			}
		}

		startResetTimer();
	}

	/**
	 * 处理拖动，拖动距离足够大时设置ACTION_CANCEL事件给child
	 */
	private void handleMove(MotionEvent event) {
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
			return;
		}

		if (multiTouch == 0) {
			// Runs while the header is open or the content is at its top. Finger movement is
			// divided by damping, e.g. 30 px down with damping 2 adds 15.
			if (pullDownDistance > 0 || isAtTop()) {
				// pull down.
				pullDownDistance += (event.getY() - lastY) / damping;
				// Pushing back past zero closes the header and clears canPullDown so the next move
				// can't reopen it. resetFlags restores it on a move matching neither branch, or on
				// the next down.
				if (pullDownDistance < 0) {
					pullDownDistance = 0;
					canPullDown = false;
					canPullUp = true;
				}
				if (pullDownDistance > getMeasuredHeight()) {
					pullDownDistance = getMeasuredHeight();
				}
				if (state == REFRESHING) {
					triggerReady = true;
				}
			} else if (pullUpDistance < 0 || isAtBottom()) {
				// pull up.
				pullUpDistance += (event.getY() - lastY) / damping;
				if (pullUpDistance > 0) {
					pullUpDistance = 0;
					canPullDown = true;
					canPullUp = false;
				}
				if (pullUpDistance < -getMeasuredHeight()) {
					pullUpDistance = -getMeasuredHeight();
				}
				if (state == LOADING) {
					triggerReady = true;
				}
			} else {
				resetFlags();
			}
		} else {
			multiTouch = 0;
		}

		//根据拉动距离调整阻尼
		damping = (float)(2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownDistance + Math.abs(pullUpDistance))));
		if (pullDownDistance > 0 || pullUpDistance < 0) {
			requestLayout();
		}
		// At exactly the threshold both checks fire, so a DONE state goes to INIT and then to
		// RELEASE_TO_REFRESH in the same move.
		if (pullDownDistance > 0) {
			if (pullDownDistance <= headerThreshold ) {
				if((state == RELEASE_TO_REFRESH || state == DONE) ) {
					setState(INIT);
				}
			}
			if(pullDownDistance >= headerThreshold && state == INIT) {
				// 已处于未执行下拉刷新的状态，下拉达到一定距离时，改变标志
				setState(RELEASE_TO_REFRESH);
			}
			headerView.onPullOffset((int)pullDownDistance);
		} else if (pullUpDistance < 0) {
			if (-pullUpDistance <= footerThreshold) {
				if( (state == PULL_TO_LOAD || state == DONE)) {
					setState(INIT);
				}
			}
			if(-pullUpDistance >= footerThreshold && state == INIT) {
				// 已处于未执行上拉加载的状态，上拉达到一定距离时，改变标志
				setState(PULL_TO_LOAD);
			}
			footerView.onPullOffset((int)pullUpDistance);
		}
		// The action is rewritten in place, and dispatchTouchEvent passes this same event to the
		// children afterwards.
		if (pullDownDistance + Math.abs(pullUpDistance) > 8) {
			// 防止下拉过程中误触发长按事件和点击事件
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
	}
	/**
	 * 是否应该到了父控件，即 PullLayout 能够移动
	 */
	protected boolean isPullEnabled() {
		//既没有上拉也没有下拉监听还不能拖动 或者child控件不是pullChild的实现类或者不是其他View则...
		boolean hasListener = (pullUpListener != null || pullDownListener != null);
		// pullable and pullableView are filled in by the first layout or by setPullable, so
		// pulling stays off before then.
		boolean isPullable = (pullable != null || pullableView != null);
		return hasListener && isPullable && (pullDownEnabled || pullUpEnabled);
	}

	/**
	 * 判断是否滑动到顶部
	 */
	protected boolean isAtTop() {
		boolean res = false;
		// Pull-down is refused while loading. A PullChild answers for itself, otherwise
		// PullableViews decides, and with no content child the result is false.
		boolean allow = pullDownEnabled && canPullDown && (state != LOADING);
		if (allow) {
			if (pullable != null) {
				res = allow && pullable.isReadyForPullDown();
			} else if (pullableView != null) {
				res = allow && PullableViews.canScrollUp(pullableView);
			}
		}
		return res;
	}
	
	/**
	 * 判断是否滑动到底部
	 */
	protected boolean isAtBottom() {
		boolean res = false;
		boolean allow = pullUpEnabled && canPullUp && (state != REFRESHING);
		if (allow) {
			if (pullable != null) {
				res = allow && pullable.isReadyForPullUp();
			} else if (pullableView != null) {
				res = allow && PullableViews.canScrollDown(pullableView);
			}
		}
		return res;
	}

	public int getCurState() {
		return state;
	}

	public void setPullable(PullChild pullable) {
		this.pullable = pullable;
	}

	/**
	 * 设置下拉时监听事件
	 */
	public void setOnPullDownListener(OnPullDownListener listener) {
		pullDownListener = listener;
	}

	/**
	 * 设置上拉时监听事件
	 */
	public void setOnPullUpListener(OnPullUpListener listener) {
		pullUpListener = listener;
	}

	public void setPullDownable(boolean pullDownable) {
		this.pullDownEnabled = pullDownable;
	}

	public void setPullUpable(boolean pullUpEnabled) {
		this.pullUpEnabled = pullUpEnabled;
	}

	/**
	 * 指定结束刷新的状态
	 */
	public void finishPulling(int state) {
		if (pullDownDistance > 0) {
			finishHeader(state);
		}else if (pullUpDistance < 0) {
			finishFooter(state);
		} else {
			setState(DONE);
			startResetTimer();
		}
	}

	/**
	 * 结束头部刷新状态
	 */
	public void finishHeader(int state) {
		// With the header still open, DONE waits one second via HeaderResetTask, so the result
		// shows first.
		headerView.showResult(state);

		if(pullDownDistance > 0)
			postDelayed(new HeaderResetTask(this), 1000);
		else{
			setState(DONE);
			startResetTimer();
		}
	}

	/**
	 * 结束底部刷新状态
	 */
	public void finishFooter(int state) {
		footerView.showResult(state);

		if(pullUpDistance < 0)
			postDelayed(new FooterResetTask(this), 1000);
		else{
			setState(DONE);
			startResetTimer();
		}
	}

	/** Other names callers use: the first three are finishPulling, then finishFooter, finishHeader and autoRefresh. */
	public void refreshFinish(int state) { finishPulling(state); }
	public void finishPull(int state) { finishPulling(state); }
	public void finishLoadMore(int state) { finishFooter(state); }
	public void onRefreshComplete(int state) { finishHeader(state); }
	public void refresh() { autoRefresh(); }

	private void resetFlags() {
		canPullDown = true;
		canPullUp = true;
	}

	private PullChild pullable;

	private View pullableView;

	/**
	 * DONE and unknown values only store the state; the visuals change for the five other
	 * constants.
	 */
	final void setState(int state) {
		this.state = state;
		switch (state) {
		case INIT:
			headerView.reset();
			footerView.reset();
			break;
		case RELEASE_TO_REFRESH:
			headerView.showReleaseState();
			break;
		case REFRESHING:
			headerView.showLoading();
			break;
		case PULL_TO_LOAD:
			footerView.showReleaseState();
			break;
		case LOADING:
			footerView.showLoading();
			break;
		}
	}

	/**
	 * 开启重置任务
	 */
	final void startResetTimer() {
		// Ticks start at once and repeat every 5 ms, each posting an empty message to the handler
		// until cancelled or rescheduled.
		pullTimer.schedule(5);
	}

	public void autoRefresh(){
		// Ignored while refreshing or while an earlier task is still running; the argument 20 is
		// the sleep in ms between steps.
		if(state == REFRESHING) return;

		if(autoRefreshTask != null && autoRefreshTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		AppLogger.debugWithTag(getClass(), "自动下拉");
		autoRefreshTask = new AutoRefreshTask();
		autoRefreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 20);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Runs once: picks the content child, keeping a PullChild set earlier through setPullable,
		// and takes each threshold from the measured height of the header's or footer's first
		// child.
		if(!initialized){
			initialized = true;

			int count = getChildCount();
			// 除了头部和底部之外只有一个child
			if (count == 3) {
				for(int i = 0; i < count; i++){
					View view = getChildAt(i);
					if(view == headerView || view == footerView)
						continue;
					//如果child是 PullChild 的实现类
					if (view instanceof PullChild) {
						if (pullable == null) {
							pullable = (PullChild) view;
						}
						pullableView = null;
					}
					//其他View（如ListView、WebView等）
					else
						pullableView = view;
				}
			} else {
				// The pullable child must be one and the only child.
				pullableView = null;
			}

			headerThreshold = headerView.getChildAt(0).getMeasuredHeight();
			footerThreshold = footerView.getChildAt(0).getMeasuredHeight();
		}

		// Only one distance is normally non-zero. A 60 px pull-down starts the content at 60 with
		// the header just above, while -50 lifts it by 50 with the footer below.
		int top = (int) (pullDownDistance + pullUpDistance);
		int count = getChildCount();

		headerView.layout(0, top - headerView.getMeasuredHeight(), r - l, top);

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if(view == headerView || view == footerView)
				continue;
			int offset = view.getMeasuredHeight();
			view.layout(0, top, r - l, offset + top);
			top += offset;
		}

		footerView.layout(0, top, r - l, top + footerView.getMeasuredHeight());
	}

	public interface OnPullDownListener {
		/**
		 * 下拉刷新监听
		 */
		void onPullDown(PullLayout pullLayout);
	}

	public interface OnPullUpListener {
		/**
		 * 上拉加载监听
		 */
		void onPullUp(PullLayout pullLayout);
	}

	/**
	 * 自动下拉刷新
	 */
	private class AutoRefreshTask extends AsyncTask<Integer,Float,String>{

		@Override
		protected String doInBackground(Integer... integers) {
			AppLogger.debugWithTag(PullLayout.this.getClass(), "doInBackground 走你");
			// Each step adds pullStep + 17 = 25 px and publishes it. A 120 px threshold takes 25,
			// 50, 75, 100, 125: five steps of 20 ms. onPostExecute then sets REFRESHING and calls
			// the listener on the UI thread.
			while(pullDownDistance < 1.0f * headerThreshold){
				pullDownDistance += (pullStep+17);
				publishProgress(pullDownDistance);
				try {
					Thread.sleep(integers[0]);
				} catch (InterruptedException e) {
					AppLogger.debugThrowable(e.getCause());
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			AppLogger.debugWithTag(PullLayout.this.getClass(), "onPreExecute " + hashCode());
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {
			AppLogger.debugWithTag(PullLayout.this.getClass(), "onPostExecute(String result)");
			setState(REFRESHING);
			if (pullDownListener != null) {
				pullDownListener.onPullDown(PullLayout.this);
			}
			startResetTimer();
		}

		@Override
		protected void onProgressUpdate(Float... values) {
			if(values[0] > headerThreshold){
				setState(RELEASE_TO_REFRESH);
			}
			requestLayout();
		}
	}
	/**
	 * 定时处理下拉合上
	 */
	class PullTimer {
		private Handler handler;
		private Timer timer;
		private TickTask currentTask;

		public PullTimer(Handler handler) {
			this.handler = handler;
			timer = new Timer();
		}

		/**
		 * Cancelling the previous task first means at most one tick stream runs. Ticks run on the
		 * Timer's own thread and only post a message, leaving the work to the handler.
		 */
		public void schedule(long delay) {
			if (currentTask != null) {
				currentTask.cancel();
				currentTask = null;
			}
			currentTask = new TickTask(handler);
			timer.schedule(currentTask, 0, delay);
		}

		public void cancelTask() {
			if (currentTask != null) {
				currentTask.cancel();
				currentTask = null;
			}
		}

		class TickTask extends TimerTask {
			private Handler handler;

			public TickTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
