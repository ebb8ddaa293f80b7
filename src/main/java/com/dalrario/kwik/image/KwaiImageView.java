/*
 * Draws an optional foreground drawable over the image, inside the padding. An optional listener
 * is called after draws once the view's drawable reports a non-zero intrinsic width. The
 * foreground comes from the foregroundImage attribute or from setForegroundDrawable, and a
 * stateful one follows the view's drawable state. The draw listener is dropped when the view
 * detaches.
 */
package com.dalrario.kwik.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dalrario.kwik.R;

public class KwaiImageView extends KwaiBindableImageView {
    public static interface DrawListener {
        public void drawFinish();
    }

    private Drawable foregroundDrawable;
    private DrawListener drawListener;

    public KwaiImageView(Context context, com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        readAttributes(context, null);
    }

    public KwaiImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public KwaiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KwaiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiImageView);
            foregroundDrawable = a.getDrawable(R.styleable.KwaiImageView_foregroundImage);
            a.recycle();
        }

    }

    public void setForegroundDrawable(Drawable drawable) {
        this.foregroundDrawable = drawable;
        // Redraws so the new foreground shows at once; null removes it.
        invalidate();
    }

    private void drawForeground(Canvas canvas) {
        if (foregroundDrawable != null) {
            // Bounds are recomputed on every draw, so the foreground follows size and padding
            // changes without a layout hook.
            Rect bounds = new Rect(getPaddingLeft(),
                    getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            foregroundDrawable.setBounds(bounds);
            foregroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image so it sits on top; the listener is notified only after both are
        // drawn.
        drawForeground(canvas);
        notifyDrawFinish();
    }

    private void notifyDrawFinish() {
        if (drawListener == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0
                || drawable.getIntrinsicWidth() == 0) {
            return;
        }
        // Called on every draw that passes the checks, not just the first.
        drawListener.drawFinish();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
            // Keeps a stateful foreground, such as a pressed overlay, in step with the view's
            // state.
            foregroundDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Dropping the listener on detach means a detached view neither holds nor calls it.
        clearDrawListener();
    }

    public void setOnDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    public void clearDrawListener() {
        drawListener = null;
    }
}
