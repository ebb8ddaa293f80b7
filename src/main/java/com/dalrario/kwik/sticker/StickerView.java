/*
 * Draws an optional background and a centred base image, then a z-ordered list of stickers, and
 * routes touches to them. On each down it picks a sticker under a pointer (or, with several
 * pointers, the one nearest their centre), brings it to the front, and feeds the event to a
 * tap-style TouchGestureDetector and a MultiGestureDetector that scales, moves and rotates the
 * selection. Stickers report delete, edit and transform start through StickerCallback, which sets
 * flags that lock gestures and stop text effects from being restored until the finger lifts. Text
 * stickers have their effects applied, paused, restored or removed through StickerEffects with
 * textEffectFilter, and currentTime hides stickers outside their time range.
 */
package com.dalrario.kwik.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrario.kwik.media.edit.SubTitleEffectController;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.util.StickerEffects;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.dalrario.widget.gesture.MultiGestureDetector;
import com.dalrario.widget.gesture.MultiGestureDetector.SimpleOnGestureListener;
import com.dalrario.widget.gesture.TouchGestureDetector;
import com.dalrario.widget.gesture.TouchGestureDetector.SimpleGestureListener;

import java.util.ArrayList;
import java.util.List;

public final class StickerView extends View {

  /**
   * Z-order list: later entries draw on top and are hit-tested first.
   */
  private final List<Sticker> stickers = new ArrayList<>();
  private final List<SimpleGestureListener> touchListeners = new ArrayList<>();
  private final List<StickerViewListener> listeners = new ArrayList<>();

  /**
   * Set on a down event in onTouchEvent and cleared after up or cancel has been processed; while
   * null, gestures reach only the touch listeners.
   */
  Sticker selectedSticker;

  private Drawable baseDrawable;
  private Drawable baseBackground;

  private final MultiGestureDetector dragDetector;
  private final TouchGestureDetector gestureDetector;

  private boolean stickerRemoving;
  private boolean stickerMoving;

  /**
   * Whole-view rectangle from onSizeChanged; it stays empty until the first size change, and every
   * sticker is drawn with these bounds.
   */
  private final Rect bounds = new Rect();

  /**
   * -1 disables time filtering in isStickerVisible; setCurrentTime changes it and redraws.
   */
  private double currentTime = -1;
  private SubTitleEffectController textEffectFilter;
  /**
   * Set by a sticker's onTransformStart and cleared on up or cancel; while set, scale, move and
   * rotate are ignored and touch listeners miss onDown.
   */
  private boolean gestureLocked;

  public StickerView(Context context) {
    this(context, null);
  }

  public StickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    dragDetector = new MultiGestureDetector(context, new ScaleListener());
    gestureDetector = new TouchGestureDetector(context, new TouchListener());
    gestureDetector.setLongPressEnabled(false);
  }

  /**
   * Once a non-null filter has been set, any further call throws.
   */
  public void setTextEffectFilter(SubTitleEffectController filter) {
    if (textEffectFilter != null) {
      throw new IllegalStateException("filter has set");

    }
    textEffectFilter = filter;
  }

  public SubTitleEffectController getTextEffectFilter() {
    return textEffectFilter;
  }

  public void addSticker(Sticker sticker) {
    insertSticker(sticker, true);
  }

  public void insertSticker(Sticker sticker, boolean notify) {
    if (sticker == null) {
      return;
    }
    // The sticker is added before it is wrapped and given callbacks, so listeners notified below
    // already see it in the list.
    stickers.add(centerSticker(sticker));
    StickerUtils.wrapForEditing(sticker);
    sticker.setStickerCallback(new DrawableCallback());
    sticker.setActionListener(new StickerCallback());
    if (notify) {
      for (StickerViewListener listener : listeners) {
        listener.onStickerAdded(sticker);
      }
    }
    // Text stickers get a white highlight, re-apply their effect whenever the drawable changes,
    // and apply it once right away.
    if (sticker instanceof TextStickerDrawable) {
      TextStickerDrawable text = (TextStickerDrawable) sticker;
      text.setHighlightColor(Color.WHITE);
      text.setListener(new TextStickerDrawable.Listener() {
        @Override
        public void onDrawableChanged(Sticker stickerDrawable) {
          StickerEffects.applyTextEffect(textEffectFilter, text);
        }
      });
      StickerEffects.applyTextEffect(textEffectFilter, text);
    }
  }

  private Sticker centerSticker(Sticker sticker) {
    // A coordinate equal to Sticker.defaultSize is replaced by the view's centre using integer
    // division, e.g. a measured width of 1081 gives 540; before measurement the measured sizes are
    // 0.
    if (sticker.getCenterX() == Sticker.defaultSize) {
      sticker.setCenterX(getMeasuredWidth() / 2);
    }
    if (sticker.getCenterY() == Sticker.defaultSize) {
      sticker.setCenterY(getMeasuredHeight() / 2);
    }
    return sticker;
  }

  /**
   * Swaps the sticker at index without centring it or notifying StickerViewListeners, and moves
   * the text effect from the old sticker to the new one when either is text; an index out of range
   * throws from List.get.
   */
  public void replaceSticker(int index, Sticker sticker) {
    Sticker origin = stickers.get(index);
    stickers.set(index, sticker);
    StickerUtils.wrapForEditing(sticker);
    sticker.setStickerCallback(new DrawableCallback());
    sticker.setActionListener(new StickerCallback());
    if (origin instanceof TextStickerDrawable) {
      StickerEffects.removeTextEffect(textEffectFilter, (TextStickerDrawable) origin);
    }
    if (sticker instanceof TextStickerDrawable) {
      StickerEffects.applyTextEffect(textEffectFilter, (TextStickerDrawable) sticker);
    }
  }

  /**
   * Returns the list itself, so changes made by callers affect drawing and hit-testing directly.
   */
  public List<Sticker> getStickers() {
    return stickers;
  }

  public void clearStickers() {
    // Iterates from the end because each removeSticker call shrinks the list.
    for (int i = stickers.size() - 1; i >= 0; i--) {
      removeSticker(stickers.get(i));
    }
  }

  public void removeSticker(Sticker sticker) {
    if (sticker == null) {
      return;
    }
    stickers.remove(sticker);
    StickerUtils.stopAnimation(sticker);
    sticker.invalidateSelf();
    for (StickerViewListener listener : listeners) {
      listener.onStickerRemoved(sticker);
    }
    if (sticker instanceof TextStickerDrawable) {
      StickerEffects.removeTextEffect(textEffectFilter, (TextStickerDrawable) sticker);
    }
  }

  public void setCurrentTime(double time) {
    currentTime = time;
    invalidate();
  }

  /**
   * Moving the sticker to the end makes onDraw paint it last and findStickerAt test it first.
   */
  public void bringToFront(Sticker sticker) {
    stickers.remove(sticker);
    stickers.add(sticker);
    invalidate();
    for (StickerViewListener listener : listeners) {
      listener.onStickerBroughtToFront(sticker);
    }
  }

  public void setBaseDrawable(Drawable baseDrawable) {
    this.baseDrawable = baseDrawable;
  }

  public void setBaseBackground(Drawable baseBackground) {
    this.baseBackground = baseBackground;
  }

  public void addTouchListener(SimpleGestureListener listener) {
    if (listener == null) {
      return;
    }
    touchListeners.add(listener);
  }

  public void addListener(StickerViewListener listener) {
    if (listener == null) {
      return;
    }
    this.listeners.add(listener);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    // Android also calls this when an ancestor's visibility changes, so listeners get the changed
    // view's state, which need not be this view's own.
    super.onVisibilityChanged(changedView, visibility);
    for (StickerViewListener listener : listeners) {
      listener.onVisibilityChanged(visibility == VISIBLE);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    if (baseBackground != null) {
      baseBackground.setBounds(0, 0, bounds.width(), bounds.height());
      baseBackground.draw(canvas);
    }
    if (baseDrawable != null) {
      // fit the base drawable inside the view, centered
      float scale = Math.max((float) baseDrawable.getIntrinsicWidth() / bounds.width(),
          (float) baseDrawable.getIntrinsicHeight() / bounds.height());
      // scale is the larger shrink ratio, so the image fits both dimensions; e.g. a 2000x1000
      // image in a 1000x1000 view gives scale 2, half-sizes 500 and 250, and bounds
      // 0,250,1000,750.
      int w = (int) (Math.ceil(baseDrawable.getIntrinsicWidth() / scale)) / 2;
      int h = (int) (Math.ceil(baseDrawable.getIntrinsicHeight() / scale)) / 2;
      baseDrawable.setBounds(
          bounds.centerX() - w,
          bounds.centerY() - h,
          bounds.centerX() + w,
          bounds.centerY() + h);
      baseDrawable.draw(canvas);
    }
    // Invisible stickers are skipped; each visible one is given the full view bounds.
    for (Sticker sticker : stickers) {
      if (!isStickerVisible(sticker)) {
        continue;
      }
      sticker.setBounds(bounds);
      sticker.draw(canvas);
    }
    canvas.restore();
  }

  private final class ScaleListener extends SimpleOnGestureListener {
    @Override
    public void onScale(MultiGestureDetector detector) {
      // Returns early while gestureLocked is set; otherwise a selected text sticker has its effect
      // paused, which onUp or onCancel restores unless a delete or edit happened.
      if (gestureLocked) {
        return;
      }
      if (selectedSticker != null) {
        selectedSticker.scaleBy(detector.getScaleFactor());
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
        if (selectedSticker instanceof TextStickerDrawable) {
          StickerEffects.pauseTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
        }
      }
    }
  }

  // Forwards gestures to the selected sticker and to the registered touch listeners.
  private final class TouchListener extends SimpleGestureListener {

    @Override
    public boolean onDown(MotionEvent event) {
      // The selected sticker sees the down first, so if that call reaches onTransformStart, the
      // lock already keeps the touch listeners below from getting it.
      if (selectedSticker != null) {
        selectedSticker.onDown(event);
        // The effect is paused only when no delete or edit has started in this gesture.
        if (!stickerRemoving && !stickerMoving && selectedSticker instanceof TextStickerDrawable) {
          StickerEffects.pauseTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
        }
      }
      if (!gestureLocked) {
        for (SimpleGestureListener listener : touchListeners) {
          listener.onDown(event);
        }
      }
      return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
      if (selectedSticker != null) {
        selectedSticker.onShowPress(event);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onShowPress(event);
      }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      if (selectedSticker != null) {
        selectedSticker.onSingleTapUp(event);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onSingleTapUp(event);
      }
      return super.onSingleTapUp(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
      if (selectedSticker != null) {
        selectedSticker.onLongPress(event);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onLongPress(event);
      }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      if (selectedSticker != null) {
        selectedSticker.onSingleTapConfirmed(event);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onSingleTapConfirmed(event);
      }
      return super.onSingleTapConfirmed(event);
    }

    @Override
    public void onMove(MotionEvent event) {
      if (selectedSticker != null) {
        selectedSticker.onMove(event);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onMove(event);
      }
    }

    @Override
    public void onUp(MotionEvent event) {
      if (selectedSticker != null) {
        selectedSticker.onUp(event);
        // Restores the effect paused during the gesture unless the sticker was deleted or an edit
        // began.
        if (!stickerRemoving && !stickerMoving && selectedSticker instanceof TextStickerDrawable) {
          StickerEffects.restoreTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
        }
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onUp(event);
      }
      // Flags are reset after forwarding so the check above still reads this gesture's state; the
      // next gesture starts unlocked.
      gestureLocked = false;
      stickerMoving = false;
      stickerRemoving = false;
    }

    @Override
    public void onCancel(MotionEvent event) {
      // Same restore-and-reset sequence as onUp, for an interrupted gesture.
      if (selectedSticker != null) {
        selectedSticker.onCancel(event);
        if (!stickerRemoving && !stickerMoving && selectedSticker instanceof TextStickerDrawable) {
          StickerEffects.restoreTextEffect(textEffectFilter, (TextStickerDrawable) selectedSticker);
        }
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onCancel(event);
      }
      gestureLocked = false;
      stickerMoving = false;
      stickerRemoving = false;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float dx, float dy) {
      if (selectedSticker != null) {
        selectedSticker.onScroll(start, current, dx, dy);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onScroll(start, current, dx, dy);
      }
      return super.onScroll(start, current, dx, dy);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent current, float vx, float vy) {
      if (selectedSticker != null) {
        selectedSticker.onFling(start, current, vx, vy);
      }
      for (SimpleGestureListener listener : touchListeners) {
        listener.onFling(start, current, vx, vy);
      }
      return super.onFling(start, current, vx, vy);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A disabled view falls back to default handling and neither selects nor transforms stickers.
    if (!isEnabled()) {
      return super.onTouchEvent(event);
    }
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
      // An existing selection is kept when more pointers go down, so a second finger transforms
      // the same sticker.
      if (selectedSticker == null) {
        selectedSticker = findStickerAt(event);
        if (selectedSticker != null) {
          bringToFront(selectedSticker);
          // Stops ancestors from intercepting the rest of the gesture, e.g. a scrolling parent.
          getParent().requestDisallowInterceptTouchEvent(true);
        }
      }
    }
    // Both detectors see every event; the selection is cleared only afterwards, so up and cancel
    // callbacks still reach the selected sticker.
    gestureDetector.onTouchEvent(event);
    dragDetector.onTouchEvent(event);
    if (event.getActionMasked() == MotionEvent.ACTION_UP
        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      selectedSticker = null;
    }
    // Consumes every event so the view keeps receiving the whole gesture.
    return true;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    bounds.set(0, 0, w, h);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops every sticker's animation when the view leaves the window; the stickers stay in the
    // list.
    for (Sticker sticker : stickers) {
      StickerUtils.stopAnimation(sticker);
    }
  }

  public Sticker getSelectedSticker() {
    return selectedSticker;
  }

  private Sticker findStickerAt(MotionEvent event) {
    if (stickers.isEmpty()) {
      return null;
    }
    int count = event.getPointerCount();
    // Pointers are checked in index order and stickers from top to bottom, so the first pointer's
    // topmost hit wins.
    for (int i = 0; i < count; i++) {
      float x = event.getX(i);
      float y = event.getY(i);
      for (int j = stickers.size() - 1; j >= 0; j--) {
        Sticker sticker = stickers.get(j);
        if (!isStickerVisible(sticker)) {
          continue;
        }
        if (sticker.contains(x, y)) {
          return sticker;
        }
      }
    }
    // A single pointer that hits nothing selects nothing.
    if (count <= 1) {
      return null;
    }
    // no pointer hit a sticker: pick the one closest to the pointers' center
    PointF point = averageTouchPoint(event);

    // Example: pointers at (100,100) and (300,100) average to (200,100); a sticker centred at
    // (200,150) is 50 away and beats one at (400,100), 200 away. Strict less-than keeps the
    // topmost of equal distances.
    Sticker result = null;
    float distance = Float.MAX_VALUE;
    for (int j = stickers.size() - 1; j >= 0; j--) {
      Sticker sticker = stickers.get(j);
      if (!isStickerVisible(sticker)) {
        continue;
      }
      float distX = Math.abs(sticker.getCenterX() - point.x);
      float distY = Math.abs(sticker.getCenterY() - point.y);
      float tmp = (float) Math.hypot(distX, distY);
      if (tmp < distance) {
        distance = tmp;
        result = sticker;
      }
    }
    return result;
  }

  private PointF averageTouchPoint(MotionEvent event) {
    float x = 0;
    float y = 0;
    int n = event.getPointerCount();
    for (int i = 0; i < n; i++) {
      x += event.getX(i);
      y += event.getY(i);
    }
    // A MotionEvent has at least one pointer, so n is never 0 here.
    return new PointF(x / n, y / n);
  }

  private final class DrawableCallback implements Sticker.DrawableChangeListener {
    @Override
    public void onInvalidate(Drawable drawable) {
      // Any sticker change redraws the whole view.
      invalidate();
    }
  }

  // A current time of -1 shows every sticker regardless of its time range.
  private boolean isStickerVisible(Sticker sticker) {
    // Both ends of the range are inclusive, e.g. a time equal to the end time still shows the
    // sticker.
    return currentTime == -1
        || (currentTime >= sticker.getStartTime() && currentTime <= sticker.getEndTime());
  }

  private final class StickerCallback implements Sticker.StickerListener {

    @Override
    public void onDelete(Sticker sticker) {
      // Set before removal so onUp and onCancel skip restoring the deleted text sticker's effect.
      stickerRemoving = true;
      removeSticker(sticker);
    }

    @Override
    public void onEdit(Sticker sticker) {
      // Marks the gesture as an edit so onUp and onCancel skip restoring the text effect, then
      // tells listeners the sticker moved.
      stickerMoving = true;
      for (StickerViewListener listener : listeners) {
        listener.onStickerMoved(sticker);
      }
    }

    @Override
    public void onTransformStart() {
      // Locks scale, move and rotate until the gesture ends in onUp or onCancel.
      gestureLocked = true;
    }
  }

  /**
   * Every method has an empty default, so implementers override only the events they need.
   */
  public interface StickerViewListener {
    default void onStickerAdded(Sticker sticker) {}
    default void onVisibilityChanged(boolean visible) {}
    default void onStickerRemoved(Sticker sticker) {}
    default void onStickerBroughtToFront(Sticker sticker) {}
    default void onStickerMoved(Sticker sticker) {}
  }
}
