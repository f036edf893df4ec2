/*
 * Shows text alerts one at a time in a floating window pinned to the top of the screen. Start
 * intents carry an AlertInfo under "alert_info". Ordinary alerts wait in a first-in, first-out
 * queue, while showImmediately ones replace the current alert at once. Each shown alert arms a
 * five-second Timer whose task posts back to the view's thread to dismiss it, and hideAlert
 * cancels that timer. Tapping the alert opens its target, and the close button drops the current
 * alert and the whole queue.
 */
package com.quaveren.quaveren.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.NotificationIntents;
import com.quaveren.quaveren.push.OnNotificationClickReceiver;
import com.quaveren.quaveren.push.PushMessage;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.DimenUtil;
import com.quaveren.quaveren.widgets.LinearOnTouchEvent;
import com.quaveren.lib.server.log.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 全局顶部提醒的Service
 */
public class TopAlertService extends Service {

    /**
     * Set in onDestroy after the final hideAlert; once set, hideAlert and addAlertView no longer
     * touch the WindowManager.
     */
    boolean destroyed;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private View alertView;
    private TextView messageView;
    private ImageButton closeButton;
    private AlertInfo currentAlert;
    
    /**
     * Static so any caller can read it through isShowing. It is true from addAlertView until
     * hideAlert and is reset in onCreate.
     */
    private static boolean showing = false;

    /**
     * Alerts waiting their turn, taken from the head by showNextAlert.
     */
    private Queue<AlertInfo> pendingAlerts = new LinkedList<AlertInfo>();

    public static class AlertInfo implements Serializable {

        private static final long serialVersionUID = -2175733956087169617L;

        /**
         * 相关推送消息类型
         */
        public int type;
        public String text;
        /**
         * 相关url
         */
        public String url;
        /**
         * When true, the alert skips the queue and replaces whatever is shown.
         */
        public boolean showImmediately;
    }

    public static boolean isShowing(){
    	return showing;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        initLayoutParams();
        initViews();
        EventBus.getDefault().register(this);
        showing = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // The service is starting, due to a call to startService()
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without the inflated alert view nothing can be shown, so the request is ignored.
        if (null == alertView) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (null != intent) {
            AlertInfo alertInfo = (AlertInfo) intent.getSerializableExtra("alert_info");
            // Alerts with no text are dropped rather than queued.
            if (null == alertInfo || TextUtils.isEmpty(alertInfo.text)) {
                return super.onStartCommand(intent, flags, startId);
            } else if (alertInfo.showImmediately) {
                showAlert(alertInfo);
            } else {
                pendingAlerts.add(alertInfo);
                // If an alert is already up, the new one waits until dismissAlert or
                // openAlertTarget advance the queue.
                if (!showing) {
                    showNextAlert();
                }
            }
        }
        
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Hiding runs before destroyed is set, because hideAlert removes the view only while
        // destroyed is false.
        hideAlert();
        destroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each AccountEvent posted while the service is
     * registered.
     */
    public void onEventMainThread(ApiEvents.AccountEvent event){
        AppUtils.onAccountChanged(this);
    }

    private void showAlert(AlertInfo alertInfo) {
        try {
            if (alertInfo != null) {
                currentAlert = alertInfo;
                // Hiding first cancels the old timer, so it cannot dismiss the new alert early.
                if (showing) {
                    hideAlert();
                }
                refreshMessage();
                addAlertView();
            }
        } catch (Exception e) {
            Logger.debug(e.getStackTrace().toString());
        }
    }

    final void showNextAlert() {
        // An empty queue leaves the window hidden.
        if (pendingAlerts.isEmpty()) return;

        currentAlert = pendingAlerts.poll();
        // Entries without text are skipped by recursing to the next one.
        if (currentAlert == null || TextUtils.isEmpty(currentAlert.text)) {
            showNextAlert();
            return;
        }
        refreshMessage();
        addAlertView();
    }

    private void refreshMessage() {
        if (null != currentAlert) {
            messageView.setText(TextUtils.isEmpty(currentAlert.text) ? "" : currentAlert.text);
        }
    }

    /**
     * Synchronized together with addAlertView, the two methods that replace or clear timer.
     */
    final synchronized void hideAlert() {
        try {
            if (null != alertView) {
                showing = false;
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                // The view is removed only while it is attached, so a second call while hidden
                // just resets the state.
                if (!destroyed && alertView.getParent() != null &&
                        alertView.isAttachedToWindow()) {
                    windowManager.removeViewImmediate(alertView);
                }
            }
        } catch (Exception e) {
            Logger.error(this.getClass(), e);
        }
    }

    private Timer timer;

    /**
     * Marks the alert as showing and schedules its automatic dismissal 5000 ms later. Callers hide
     * any previous alert first.
     */
    private synchronized void addAlertView() {
        if (null != alertView) {
        	showing = true;
            if (!destroyed)
                windowManager.addView(alertView, layoutParams);
            // A new Timer is made for each alert; hideAlert cancels it and clears the field.
            timer = new Timer();
            timer.schedule(new HideTimerTask(), 5000);
        }
    }

    class HideTimerTask extends TimerTask {

        private HideTimerTask() {
        }

        @Override
        public void run() {
            // Timer tasks run on the Timer's own thread, so dismissal is posted to the view's
            // message queue before the window is touched.
            if (alertView != null) {
                alertView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAlert();
                    }
                });
            }
        }

    }

    /**
     * Needs a non-null currentAlert; the alert view's click listener checks this before calling.
     */
    final void openAlertTarget() {
        PushMessage.PushIntentHolder holder =
                NotificationIntents.buildIntentHolder(QuaverenApplication.getInstance(), currentAlert.type, currentAlert.text, currentAlert.url);
        // Sets the KEY_FROM_NOTIFICATION extra to false before the intent is wrapped by
        // OnNotificationClickReceiver.createClickIntent.
        holder.intent.putExtra("KEY_FROM_NOTIFICATION", false);
        startActivity(OnNotificationClickReceiver.createClickIntent(this, holder.intent));
        // After launching, the alert is hidden and the next queued one, if any, is shown.
        hideAlert();
        showNextAlert();
    }

    final void dismissAlert() {
        hideAlert();
        showNextAlert();
    }

    final void clearAlerts() {
        // Clearing before hiding leaves nothing for a later showNextAlert to pick up.
        pendingAlerts.clear();
        hideAlert();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
        // Toast-type window that is not focusable, so key input keeps going to the window
        // underneath. It spans the full screen width from the top-left corner.
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = DimenUtil.getDisplayMetrics().widthPixels;
        // Height covers the status bar plus one title bar. For example, a 72 px status bar and a
        // 144 px title give 216 px.
        layoutParams.height = DimenUtil.getStatusBarHeight() + (int) AppUtils.getDimension(R.dimen.title_height_custome);
        layoutParams.windowAnimations = R.style.popoutwindow_animation_top;
    }

    private void initViews() {
        alertView = LayoutInflater.from(getApplication()).inflate(R.layout.dialog_top_tip_alert, null);
        messageView = (TextView) alertView.findViewById(R.id.tv_msg);
        closeButton = (ImageButton) alertView.findViewById(R.id.btn_close);
        LinearOnTouchEvent linearOnTouchEvent = (LinearOnTouchEvent) alertView.findViewById(R.id.linear_rootview);
        // Lifting a touch anywhere on the root layout dismisses the alert and advances the queue.
        linearOnTouchEvent.setOnTouchEventCallback(new LinearOnTouchEvent.onTouchEventCallback() {
            @Override
            public void onUp() {
                dismissAlert();
            }


        });
        alertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Both a click and a long press on the close button drop every pending alert along with
        // the current one.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAlerts();
            }
        });
        closeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clearAlerts();
                return true;
            }
        });
        // Tapping the alert body opens the target of the alert currently shown.
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != currentAlert) {
                    openAlertTarget();
                }
            }
        });
    }
}
