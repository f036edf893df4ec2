package com.quaveren.quaveren.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that asks its callback before a touch reaches the views inside it: when check
 * answers true (the user may not use what is inside) the whole touch is swallowed; otherwise it
 * goes on to the children as usual. The code passed is this container's id.
 */
public class AuthorityViewContainer extends FrameLayout {

    public interface AuthorityCallback {
        /** @return true to block the touch */
        boolean check(int code);
    }

    private AuthorityCallback callback;

    private boolean blocking;

    public AuthorityViewContainer(Context context) {
        super(context);
    }

    public AuthorityViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorityViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(AuthorityCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asked once per gesture, when the finger goes down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            blocking = callback != null && callback.check(getId());
        }
        return blocking || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blocking || super.onTouchEvent(event);
    }
}
