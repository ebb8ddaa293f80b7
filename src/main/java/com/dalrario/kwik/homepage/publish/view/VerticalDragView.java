/*
 * Turns vertical finger movement inside this frame into a series of Y deltas delivered to a single
 * DragListener.
 */
package com.dalrario.kwik.homepage.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class VerticalDragView extends FrameLayout {

    float lastY;
    DragListener dragListener;

    public VerticalDragView(Context context) {
        super(context);
    }

    public VerticalDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalDragView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps ACTION_MOVE events coming after ACTION_DOWN. Raw
        // screen Y is used, so deltas are measured against the screen rather than against this
        // frame.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getRawY() - lastY;
                if (dragListener != null) {
                    dragListener.onDrag(deltaY);
                    // lastY only advances when a listener is set, so each delta covers the
                    // movement since the previous report: raw Y 500 then 480 gives -20.
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setVerticalDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public interface DragListener {
        void onDrag(float dy);
    }
}
