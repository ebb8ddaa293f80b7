/*
 * Hosts MosaicDrawables in a back-to-front list and tracks which one is selected. The time given
 * to setCurrentTime decides which mosaics are active. Only active mosaics can be picked by touch,
 * and the selection is drawn only while it is active and the view itself is in the selected state.
 * A touch-down picks the topmost active mosaic under the finger or, failing that, the nearest
 * active one; every later touch goes to the selection and to the listeners. Each added drawable
 * gets a callback that turns its redraw and remove requests into calls on this view.
 */
package com.dalrario.kwik.mosaic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** 用于显示可编辑的马赛克效果 */
public final class MosaicView extends View {
  /**
   * Z-order list: later entries are on top for hit testing, and bringToFront moves a mosaic to the
   * end.
   */
  private final List<MosaicDrawable> mosaics = new ArrayList<>();
  private final List<MosaicListener> listeners = new ArrayList<>();
  private final Rect bounds = new Rect();

  /**
   * Extra mosaics drawn along with the selection; cleared whenever the single selection changes.
   */
  private List<MosaicDrawable> selectedMosaics = new ArrayList<>();
  /**
   * The mosaic that receives touches, or null when none is selected.
   */
  MosaicDrawable selected;

  public MosaicView(Context context) {
    this(context, null);
  }

  public MosaicView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void addMosaic(MosaicDrawable mosaic) {
    if (mosaic == null) {
      return;
    }

    // Recentring happens before setCallback below. The new mosaic is selected directly, so
    // listeners get onMosaicAdded but not onMosaicSelected.
    mosaics.add(prepareMosaic(mosaic));
    selected = mosaic;
    selectedMosaics.clear();
    mosaic.setCallback(new MosaicViewCallback());

    for (MosaicListener listener : listeners) {
      listener.onMosaicAdded(mosaic);
    }
  }

  private MosaicDrawable prepareMosaic(MosaicDrawable mosaic) {
    // -1 marks a coordinate as unset. getMeasuredWidth is 0 before the first measure pass, so a
    // mosaic added that early is centred at 0.
    if (mosaic.getBounds().centerX() == -1) {
      mosaic.setCenterX(getMeasuredWidth() / 2);
    }
    if (mosaic.getBounds().centerY() == -1) {
      mosaic.setCenterY(getMeasuredHeight() / 2);
    }

    return mosaic;
  }

  /**
   * Compared directly with each mosaic's start and end times, so it must be in the same unit,
   * seconds in MosaicAction.
   */
  double currentTime;
  public void setCurrentTime(double currentTime) {
    this.currentTime = currentTime;
    invalidate();
  }

  public void removeMosaic(MosaicDrawable mosaic) {
    if (mosaic == null) {
      return;
    }

    mosaics.remove(mosaic);
    if (this.selected == mosaic) {
      this.selected = null;
      selectedMosaics.clear();
    }
    // The drawable keeps this view's callback, so this call still redraws the view, now without
    // it.
    mosaic.invalidateSelf();

    for (MosaicListener listener : listeners) {
      listener.onMosaicRemoved(mosaic);
    }
  }

  public void setSelectMosaic(MosaicDrawable mosaic) {
    // Reselecting the same mosaic returns early, so selectedMosaics is not cleared and listeners
    // are not told again.
    if (selected == mosaic) {
      return;
    }

    selected = mosaic;
    selectedMosaics.clear();
    if (mosaic != null) {
      // Passing null clears the selection without notifying listeners.
      bringToFront(mosaic);
    }

    invalidate();
  }

  public void addToSelection(MosaicDrawable mosaic) {
    // A mosaic already in the list is ignored.
    if (!selectedMosaics.contains(mosaic)) {
      selectedMosaics.add(mosaic);
      invalidate();
    }
  }

  private void bringToFront(MosaicDrawable mosaic) {
    mosaics.remove(mosaic);
    mosaics.add(mosaic);

    for (MosaicListener listener : listeners) {
      listener.onMosaicSelected(mosaic);
    }
  }

  public void addListener(MosaicListener mosaicListener) {
    if (mosaicListener == null) {
      return;
    }
    listeners.add(mosaicListener);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();

    // Nothing is drawn unless View.isSelected is true. The extra selections draw regardless of the
    // current time; the single selection draws only inside its time range.
    if (isSelected()) {
      for (MosaicDrawable drawable : selectedMosaics) {
        drawable.draw(canvas);
      }
      if (selected != null && isActiveAt(selected)) {
        selected.draw(canvas);
      }
    }

    canvas.restore();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      // A disabled view falls back to default View handling instead of consuming the event.
      return super.onTouchEvent(event);
    }

    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      // Only a touch-down can change the selection; if it finds no active mosaic, the old
      // selection stays and receives the gesture.
      MosaicDrawable newSelection = findMosaicAt(event);
      if (newSelection != null) {
        selectedMosaics.clear();
        setSelectMosaic(newSelection);
        // 禁止父视图拦截后续触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
      }
    }

    MosaicDrawable current = selected;
    if (current != null) {
      current.handleTouch(event);
      for (MosaicListener listener : listeners) {
        listener.onMosaicTouched(current, event);
      }
    }
    // Always consumes the event while enabled, even with nothing selected, so the view keeps
    // getting the rest of the gesture.
    return true;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    bounds.set(0, 0, w, h);
  }

  private MosaicDrawable findMosaicAt(MotionEvent event) {
    if (mosaics.isEmpty()) {
      return null;
    }
    float eventX = event.getX();
    float eventY = event.getY();
    // Scanning from the end finds the topmost box that both contains the point and is active.
    for (int i = mosaics.size() - 1; i >= 0; i--) {
      MosaicDrawable mosaic = mosaics.get(i);
      if (mosaic.getBounds().contains((int) eventX, (int) eventY) && isActiveAt(mosaic)) {
        return mosaic;
      }
    }
    // When no box contains the point, the active mosaic with the nearest centre wins; the strict
    // less-than keeps the topmost on ties. Example: centres (100, 100) and (400, 100) with a touch
    // at (300, 300) give about 283 and 224, so the second is picked.
    MosaicDrawable nearest = null;
    float minDistance = Float.MAX_VALUE;
    for (int i = mosaics.size() - 1; i >= 0; i--) {
      MosaicDrawable mosaic = mosaics.get(i);
      if (isActiveAt(mosaic)) {
        float distance = (float) Math.hypot(Math.abs(mosaic.getBounds().centerX() - eventX),
            Math.abs(mosaic.getBounds().centerY() - eventY));
        if (distance < minDistance) {
          nearest = mosaic;
          minDistance = distance;
        }
      }
    }

    return nearest;
  }

  private boolean isActiveAt(MosaicDrawable drawable) {
    Log.i("MosaicView", "startTime = " + drawable.getStartTime() + " currentTime = " + currentTime +
    " endTime = " + drawable.getEndTime());
    Log.i("MosaicView", "mCurrentTime >= mosaic.getStartTime() : " + (currentTime >= drawable.getStartTime()));
    Log.i("MosaicView", "mCurrentTime <= mosaic.getEndTime(): " + (currentTime <= drawable.getEndTime()));
    // Both ends are inclusive, so a mosaic counts as active exactly at its start and end time.
    return currentTime >= drawable.getStartTime() && currentTime <= drawable.getEndTime();
  }

  public interface MosaicListener {
    void onMosaicAdded(MosaicDrawable mosaic);

    void onMosaicRemoved(MosaicDrawable mosaic);

    default void onMosaicSelected(MosaicDrawable mosaic) {
    }

    void onMosaicTouched(MosaicDrawable mosaic, MotionEvent event);
  }

  /**
   * Links each drawable to this view: redraw requests invalidate the view, and a remove request
   * goes through removeMosaic so listeners are notified.
   */
  private final class MosaicViewCallback implements MosaicDrawable.MosaicDrawableCallback {
    @Override
    public void onInvalidate(Drawable who) {
      invalidate();
    }

    @Override
    public void onRemove(Drawable drawable) {
      removeMosaic((MosaicDrawable) drawable);
    }
  }
}
