/*
 * A ScrollView that reports size changes to an optional listener and lets an optional dispatch
 * listener consume touch events before scrolling sees them. dispatchTouchEvent asks the dispatch
 * listener first. It then passes the event to ScrollView while mTouchEnabled is true, and catches
 * any exception thrown during dispatch.
 */
package com.dalrario.kwik.login.phone.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {
    private boolean mTouchEnabled = true;
    private OnSizeChangedListener mOnSizeChangedListener;
    private OnDispatchTouchListener mOnDispatchTouchListener;

    /**
     * Returning true from onDispatchTouch ends dispatch: ScrollView never sees the event and true
     * is returned.
     */
    public interface OnDispatchTouchListener {
        boolean onDispatchTouch(MotionEvent motionEvent);
    }

    public interface OnSizeChangedListener {
        /**
         * Called with the same four values, after ScrollView has handled the new size.
         */
        void onSizeChanged2(int width, int height, int oldWidth, int oldHeight);
    }

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScrollViewEx(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @TargetApi(21)
    public ScrollViewEx(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (this.mOnSizeChangedListener != null) {
            this.mOnSizeChangedListener.onSizeChanged2(width, height, oldWidth, oldHeight);
        }
    }

    public OnSizeChangedListener getOnSizeChangedListener() {
        return this.mOnSizeChangedListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.mOnSizeChangedListener = onSizeChangedListener;
    }

    public OnDispatchTouchListener getOnDispatchListener() {
        return this.mOnDispatchTouchListener;
    }

    public void setOnDispatchListener(OnDispatchTouchListener onDispatchTouchListener) {
        this.mOnDispatchTouchListener = onDispatchTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When touch is disabled the event is not passed on, yet this default makes it count as
        // handled.
        boolean handled = true;
        try {
            // The dispatch listener gets the first chance to consume the event.
            if (this.mOnDispatchTouchListener != null && this.mOnDispatchTouchListener.onDispatchTouch(motionEvent)) {
                return true;
            }
            if (this.mTouchEnabled) {
                handled = super.dispatchTouchEvent(motionEvent);
            }
            return handled;
        } catch (Exception e) {
            // An exception from either listener or from ScrollView is printed and absorbed; the
            // event then counts as handled only when touch is disabled, so with the default true
            // state this returns false.
            e.printStackTrace();
            return !this.mTouchEnabled;
        }
    }
}
