/*
 * Turns drag, pinch and rotate gestures into a translate, scale and rotation applied to an
 * invisible rectangle that sits centered in the view. Touches feed the MultiGestureDetector, whose
 * callbacks in GestureAdapter update the four transform fields and trigger a redraw. onDraw
 * applies the transform and then reports the current values to every listener. Listeners therefore
 * run on every redraw, including redraws caused by setTransform or setContentSize, not only on
 * gestures.
 */
package com.dalrario.kwik.edit.video.background.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.widget.gesture.MultiGestureDetector;

import java.util.ArrayList;
import java.util.List;

public class VideoBackgroundGestureSimulateView extends View {
    private final ShapeDrawable contentDrawable;
    private final MultiGestureDetector gestureDetector;
    private final List<GestureListener> listeners = new ArrayList<>();
    /**
     * Transform state shared by the gesture callbacks, setTransform and onDraw. rotation is in
     * degrees, because onDraw passes it to Canvas.rotate.
     */
    private double scale = 1.0;
    private double translateX = 0.0;
    private double translateY = 0.0;
    private double rotation = 0.0;
    private double minScale;
    private double maxScale;

    public VideoBackgroundGestureSimulateView(Context context) {
        this(context, null);
    }

    public VideoBackgroundGestureSimulateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new MultiGestureDetector(context, new GestureAdapter());
        contentDrawable = new ShapeDrawable(new RectShape());
        // Transparent paint, so the view draws nothing visible and only tracks the transform.
        contentDrawable.getPaint().setColor(Color.TRANSPARENT);
        minScale = 0.5;
        maxScale = 5.0;
    }

    /**
     * Applied only on the next pinch. setTransform does not clamp, and if min is above max, every
     * pinch leaves the scale at min.
     */
    public void setScaleLimits(double min, double max) {
        minScale = min;
        maxScale = max;
    }

    public void setContentSize(int width, int height) {
        contentDrawable.setIntrinsicWidth(width);
        contentDrawable.setIntrinsicHeight(height);
        contentDrawable.setBounds(0, 0, width, height);
        invalidate();
    }

    public void setTransform(double translateX, double translateY, double scale, double rotation) {
        this.translateX = translateX;
        this.translateY = translateY;
        this.scale = scale;
        this.rotation = rotation;
        invalidate();
    }

    public void addGestureListener(GestureListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always returns true, so the view also takes ACTION_DOWN and receives the rest of each
        // gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Centers the content rectangle in the view. For example, a 1080x1920 view with 720x1280
        // content is offset by (180, 320).
        canvas.translate((getWidth() - contentDrawable.getIntrinsicWidth()) / 2.0f,
                (getHeight() - contentDrawable.getIntrinsicHeight()) / 2.0f);
        canvas.save();
        canvas.translate((float) translateX, (float) translateY);
        // Scale and rotation both pivot on the content's center, so they do not move that center
        // away from the offset applied above.
        canvas.scale((float) scale, (float) scale,
                contentDrawable.getIntrinsicWidth() / 2.0f,
                contentDrawable.getIntrinsicHeight() / 2.0f);
        canvas.rotate((float) rotation,
                contentDrawable.getIntrinsicWidth() / 2.0f,
                contentDrawable.getIntrinsicHeight() / 2.0f);
        contentDrawable.draw(canvas);
        canvas.restore();
        canvas.restore();
        for (GestureListener listener : listeners) {
            listener.onGestureChanged(translateX, translateY, scale, rotation);
        }
    }

    public interface GestureListener {
        void onGestureChanged(double translateX, double translateY, double scale, double rotation);
    }

    private final class GestureAdapter extends MultiGestureDetector.SimpleOnGestureListener {

        @Override
        public void onScale(MultiGestureDetector gestureDetector) {
            scale *= gestureDetector.getScaleFactor();
            // Clamps into [minScale, maxScale]; for example, 4.0 times a factor of 1.5 gives 6.0,
            // which is clamped to 5.0 with the default limits.
            scale = Math.max(minScale, Math.min(scale, maxScale));
            invalidate();
        }

        @Override
        public void onMove(MultiGestureDetector gestureDetector) {
            translateX += gestureDetector.getDeltaX();
            translateY += gestureDetector.getDeltaY();
            invalidate();
        }

        @Override
        public void onRotate(MultiGestureDetector gestureDetector) {
            // Rotation keeps adding up and is never wrapped to a single turn.
            rotation += gestureDetector.getRotationDelta();
            invalidate();
        }
    }
}
