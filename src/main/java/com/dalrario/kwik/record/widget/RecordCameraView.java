package com.dalrario.kwik.record.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwai.camerasdk.render.VideoSurfaceView;

/**
 * The record screen's camera preview: the sdk's surface, and a focus mark shown where a tap asks
 * the camera to focus.
 */
public final class RecordCameraView extends FrameLayout {
    public interface CameraFocusHandler {
        /** Returns whether the camera took the focus request. */
        boolean onFocus(Rect focusRect);
    }

    private static final long FOCUS_MARK_DURATION = 800L;

    private final VideoSurfaceView surfaceView;
    private final ImageView focusView;
    private CameraFocusHandler focusHandler;
    private final Runnable hideFocus = this::hideFocusMark;

    public RecordCameraView(Context context) {
        this(context, null);
    }

    public RecordCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new VideoSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        focusView = new ImageView(context);
        focusView.setVisibility(View.INVISIBLE);
        addView(focusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public VideoSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public ImageView getFocusView() {
        return focusView;
    }

    public void setCameraFocusHandler(CameraFocusHandler handler) {
        this.focusHandler = handler;
    }

    public void setOnNextFrameRenderedCallback(Runnable callback) {
        surfaceView.setOnNextFrameRenderedCallback(callback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (focusHandler == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            focusAt((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    /**
     * The focus area is a square a sixth of the view's width around the tap, kept inside the view.
     */
    void focusAt(int x, int y) {
        int half = Math.max(1, getWidth() / 12);
        Rect rect = new Rect(Math.max(0, x - half), Math.max(0, y - half),
                Math.min(getWidth(), x + half), Math.min(getHeight(), y + half));
        if (!focusHandler.onFocus(rect)) {
            return;
        }
        focusView.setTranslationX(x - focusView.getWidth() / 2f);
        focusView.setTranslationY(y - focusView.getHeight() / 2f);
        focusView.setVisibility(View.VISIBLE);
        removeCallbacks(hideFocus);
        postDelayed(hideFocus, FOCUS_MARK_DURATION);
    }

    private void hideFocusMark() {
        focusView.setVisibility(View.INVISIBLE);
    }
}
