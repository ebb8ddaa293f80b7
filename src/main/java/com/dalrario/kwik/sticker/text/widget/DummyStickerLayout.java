/*
 * A FrameLayout that draws a single text sticker itself and makes its child edit text
 * (R.id.text_edit) follow the sticker's scale, rotation and centre offset. onInterceptTouchEvent
 * watches touches: a down inside the sticker selects it, and once a move passes the touch slop the
 * layout takes over the stream. The stream then goes to a tap/scroll detector and a
 * scale/move/rotate detector. Their handlers forward events to the selected sticker, update the
 * edit text and pause the text effect during the gesture. The effect is restored on cancel, and on
 * up only when the edit text lacks focus. Set the filter before setSticker, and call setSticker
 * only after inflation, because it applies the effect at once and its listener reads editText.
 */
package com.dalrario.kwik.sticker.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.util.StickerEffects;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.widget.gesture.MultiGestureDetector;
import com.dalrario.widget.gesture.TouchGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * 接管 textEditContainer 的手势,将其分发到选中的 sticker.
 */
public final class DummyStickerLayout extends FrameLayout {
    /**
     * The only sticker this layout hit-tests and draws. It is null until setSticker; the size,
     * draw, focus and hit-test paths skip their work while it is null.
     */
    TextStickerDrawable textSticker;
    /**
     * The sticker under the current gesture. It is set by a down that lands inside textSticker and
     * cleared on up or cancel, so every handler null-checks it.
     */
    Sticker selectedSticker;
    /**
     * 调用此 listener, 通知一个 drawble 被选中释放.
     */
    private final List<StickerChangeListener> stickerListeners = new ArrayList<>();
    /**
     * Notified of down, up and cancel after the selected sticker has handled them.
     */
    private final List<TouchGestureDetector.SimpleGestureListener> gestureListeners = new ArrayList<>();
    /**
     * Position of the latest down or pointer down; it is the origin for the slop test.
     */
    private float downX, downY;
    private int touchSlop;
    /**
     * Reset on every down. It becomes true once a move passes the slop and stays true until the
     * next down.
     */
    private boolean intercepting;
    /**
     * Set when the sticker reports a transform start. It blocks scale, move and rotate from the
     * multi-touch detector until up or cancel.
     */
    private boolean gestureLocked;
    private WrapContentStickerEditText editText;
    private View.OnFocusChangeListener focusListener = this::onEditFocusChanged;
    private SubTitleEffectController textEffectFilter;
    /**
     * Blocks the effect updates while a pressed sticker handles the touch.
     */
    private boolean suppressUpdates;

    private final MultiGestureDetector transformDetector;
    private final TouchGestureDetector gestureDetector;

    public DummyStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        transformDetector = new MultiGestureDetector(context, new TransformGestureHandler());
        gestureDetector = new TouchGestureDetector(context, new StickerGestureHandler());
        gestureDetector.setLongPressEnabled(false);
        // ViewGroups skip onDraw by default; without this call the sticker painted in onDraw would
        // never appear.
        setWillNotDraw(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The platform slop in pixels. Moves within it are left to children such as the edit text.
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Pauses the sticker's text effect while the edit text has focus and restores it when focus is
     * lost.
     */
    private void onEditFocusChanged(View view, boolean b) {
        if (textSticker == null) {
            return;
        }
        if (b) {
            StickerEffects.pauseTextEffect(textEffectFilter, textSticker);
        } else {
            StickerEffects.restoreTextEffect(textEffectFilter, textSticker);
        }
    }

    public DummyStickerLayout(Context context) {
        this(context, null);
    }

    /**
     * Installs three callbacks on the sticker: redraw requests invalidate this view, action events
     * go to StickerEventHandler, and content changes reapply the effect.
     */
    public void setSticker(TextStickerDrawable textSticker) {
        this.textSticker = textSticker;
        this.textSticker.setStickerCallback(new DrawableInvalidator());
        this.textSticker.setActionListener(new StickerEventHandler());
        textSticker.setListener(new TextStickerDrawable.Listener() {
            @Override
            public void onDrawableChanged(Sticker sticker) {
                // Reapplied on every change, then paused again if the edit text still has focus,
                // so the paused state survives a change made while typing.
                StickerEffects.applyTextEffect(textEffectFilter, textSticker);
                if(editText .hasFocus()){
                    StickerEffects.pauseTextEffect(textEffectFilter, textSticker);
                }

            }
        });
        // Applied once here with the current filter; later changes go through the listener above.
        StickerEffects.applyTextEffect(textEffectFilter, textSticker);
    }

    /**
     * 设置文字效果处理器.
     */
    public void setTextEffectFilter(SubTitleEffectController fullFunctionTextFilter) {
        this.textEffectFilter = fullFunctionTextFilter;

    }

    public SubTitleEffectController getTextEffectFilter() {
        return textEffectFilter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = findViewById(R.id.text_edit);
        editText.setOnFocusChangeListener(focusListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (textSticker == null) {
            return;
        }

        // The bounds cover the whole view, and the edit text copies the sticker's scale.
        textSticker.setBounds(0, 0, w, h);
        editText.setScaleX(textSticker.getScale());
        editText.setScaleY(textSticker.getScale());

        // A centre still at Sticker.defaultSize on both axes is treated as never placed, and the
        // sticker is centred in the view. Otherwise the edit text is shifted by the centre's
        // offset from the middle of the view. For example, a 1080x1920 view with centre (640, 960)
        // gives a translation of (100, 0).
        if (textSticker.getCenterX() == Sticker.defaultSize && textSticker.getCenterY() == Sticker.defaultSize) {
            textSticker.setCenterX(getMeasuredWidth() / 2.0f);
            textSticker.setCenterY(getMeasuredHeight() / 2.0f);
        } else {
            final float x = textSticker.getCenterX() - getMeasuredWidth() / 2.0f;
            final float y = textSticker.getCenterY() - getMeasuredHeight() / 2.0f;
            editText.setTranslationX(x);
            editText.setTranslationY(y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textSticker != null) {
            textSticker.draw(canvas);
        }
    }

    /**
     * Intercepts only once a drag passes the slop, so taps still reach children. Moves are not fed
     * to the detectors here; they reach them through onTouchEvent once interception starts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                intercepting = false;
                downX = event.getX();
                downY = event.getY();
                // must make sticker focus here to intercept move event
                if (selectedSticker == null) {
                    // A sticker is only picked when none is held, so a second finger keeps the
                    // first finger's sticker. Disallowing interception stops ancestors from taking
                    // the drag.
                    selectedSticker = findStickerAt(event);
                    if (selectedSticker != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Fed here because the down is not replayed to onTouchEvent after interception
                // begins.
                gestureDetector.onTouchEvent(event);
                transformDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureDetector.onTouchEvent(event);
                transformDetector.onTouchEvent(event);
                // Clearing here covers gestures that never passed the slop and so never reached
                // onTouchEvent.
                selectedSticker = null;
                gestureLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Either axis beyond the slop counts. For example, with a slop of 24, a move 30px
                // right and 5px down starts interception.
                if (dx > touchSlop || dy > touchSlop) {
                    intercepting = true;
                }
                break;
        }
        return intercepting;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Returning true keeps this view as the target. The down is not fed to the detectors here,
        // because onInterceptTouchEvent already fed it.
        if (action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        transformDetector.onTouchEvent(event);

        // Same reset as in onInterceptTouchEvent, for streams that arrive here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            selectedSticker = null;
            gestureLocked = false;
        }
        return true;
    }

    @Nullable
    private Sticker findStickerAt(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Hit-tests only textSticker; returns null when there is no sticker or the point lies
        // outside it.
        return textSticker != null && textSticker.contains(x, y) ? textSticker : null;

    }


    /**
     * Null is ignored. The same listener added twice is notified twice.
     */
    public void addStickerListener(@Nullable StickerChangeListener listener) {
        if (listener == null) {
            return;
        }
        stickerListeners.add(listener);
    }

    public Sticker getSelectedSticker() {
        return selectedSticker;
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only what it needs.
     */
    public interface StickerChangeListener {
        default void onStickerPressed(Sticker sticker) {
        } // 一个 Sticker 被选中.

        default void onStickerReleased(Sticker sticker) {
        } // 一个 Sticker 被释放
    }

    /**
     * Maps the sticker's action callbacks onto this layout's listeners. onDelete reports a press
     * and suppresses effect updates until the next up or cancel; onEdit reports a release.
     */
    private final class StickerEventHandler implements Sticker.StickerListener {
        @Override
        public void onDelete(Sticker sticker) {
            suppressUpdates = true;
            for (StickerChangeListener listener : stickerListeners) {
                listener.onStickerPressed(sticker);
            }
        }

        @Override
        public void onEdit(Sticker sticker) {
            for (StickerChangeListener listener : stickerListeners) {
                listener.onStickerReleased(sticker);
            }
        }

        @Override
        public void onTransformStart() {
            // Locks the multi-touch transform for the rest of the gesture; it is cleared on up or
            // cancel.
            gestureLocked = true;
        }
    }

    private final class StickerGestureHandler extends TouchGestureDetector.SimpleGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onDown(event);
                if (!suppressUpdates && selectedSticker instanceof TextStickerDrawable) {
                    StickerEffects.pauseTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
                }
            }

            for (TouchGestureDetector.SimpleGestureListener listener : gestureListeners) {
                listener.onDown(event);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onShowPress(event);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onSingleTapUp(event);
            }
            return super.onSingleTapUp(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onLongPress(event);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onSingleTapConfirmed(event);
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onDoubleTap(event);
            }
            return super.onDoubleTap(event);
        }

        @Override
        public void onUp(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onUp(event);
                if (!suppressUpdates && selectedSticker instanceof TextStickerDrawable) {
                    if (!editText.hasFocus()) {
                        StickerEffects.restoreTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
                    }
                }
            }

            for (TouchGestureDetector.SimpleGestureListener listener : gestureListeners) {
                listener.onUp(event);
            }
            suppressUpdates = false;
        }

        @Override
        public void onCancel(MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.onCancel(event);
                if (!suppressUpdates && selectedSticker instanceof TextStickerDrawable) {
                    StickerEffects.restoreTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
                }
            }
            for (TouchGestureDetector.SimpleGestureListener listener : gestureListeners) {
                listener.onCancel(event);
            }
            suppressUpdates = false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (selectedSticker != null) {
                selectedSticker.onScroll(e1, e2, dx, dy);
                // keep the edit text in sync with the sticker transform
                editText.setScaleX(selectedSticker.getScale());
                editText.setScaleY(selectedSticker.getScale());
                editText.setRotation(selectedSticker.getRotation());
            }
            return super.onScroll(e1, e2, dx, dy);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (selectedSticker != null) {
                selectedSticker.onFling(e1, e2, velocityX, velocityY);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Applies pinch, drag and twist deltas to the selected sticker while the transform is not
     * locked. Each step mirrors the result onto the edit text and requests the text effect pause
     * again.
     */
    private final class TransformGestureHandler extends MultiGestureDetector.SimpleOnGestureListener {
        @Override
        public void onScale(MultiGestureDetector detector) {
            if (gestureLocked) {
                return;
            }
            if (selectedSticker != null) {
                selectedSticker.scaleBy(detector.getScaleFactor());
                // keep the edit text scale in sync with the sticker
                editText.setScaleX(selectedSticker.getScale());
                editText.setScaleY(selectedSticker.getScale());
                if (selectedSticker instanceof TextStickerDrawable) {
                    StickerEffects.pauseTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
                }
            }
        }

        @Override
        public void onMove(MultiGestureDetector detector) {
            if (gestureLocked) {
                return;
            }
            if (selectedSticker != null) {
                selectedSticker.moveBy(detector.getDeltaX(), detector.getDeltaY());
                // The translation is the centre's offset from the middle of the view, the same
                // formula as in onSizeChanged.
                final float x = selectedSticker.getCenterX() - getMeasuredWidth() / 2.0f;
                final float y = selectedSticker.getCenterY() - getMeasuredHeight() / 2.0f;
                editText.setTranslationX(x);
                editText.setTranslationY(y);
                if (selectedSticker instanceof TextStickerDrawable) {
                    StickerEffects.pauseTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
                }
            }

        }

        @Override
        public void onRotate(MultiGestureDetector detector) {
            if (gestureLocked) {
                return;
            }
            if (selectedSticker != null) {
                selectedSticker.rotateBy(detector.getRotationDelta());
                editText.setRotation(selectedSticker.getRotation());
                if (selectedSticker instanceof TextStickerDrawable) {
                    StickerEffects.pauseTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
                }
            }
        }
    }

    /**
     * Any invalidation of the sticker redraws the whole layout, since the sticker is painted in
     * this view's onDraw.
     */
    private final class DrawableInvalidator implements Sticker.DrawableChangeListener {
        @Override
        public void onInvalidate(Drawable who) {
            invalidate();
        }
    }
}
