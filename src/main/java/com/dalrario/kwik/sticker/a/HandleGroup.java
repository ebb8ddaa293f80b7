/*
 * Groups the four sticker handles behind one gesture listener. hitTest asks each handle in
 * insertion order (delete, edit, rotate-zoom, dashed border) and keeps the first one hit as
 * activeHandle. onDown, onSingleTapUp and onScroll are then passed to that handle until onUp or
 * onCancel clears it. Where areas overlap, the earlier handle wins, so a corner button is chosen
 * over the border frame.
 */
package com.dalrario.kwik.sticker.a;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.widget.gesture.TouchGestureDetector;

import java.util.ArrayList;
import java.util.List;

public class HandleGroup extends StickerHandle implements TouchGestureDetector.GestureListener {
  private List<StickerHandle> handles = new ArrayList<StickerHandle>();
  /**
   * Set only by a successful hitTest; while it is null every relayed callback returns false.
   */
  private StickerHandle activeHandle;

  public HandleGroup(Sticker sticker) {
    super(sticker);

    addHandle(new DeleteHandle(sticker));
    addHandle(new EditHandle(sticker));
    addHandle(new RotateZoomHandle(sticker));
    addHandle(new DashedBorderHandle(sticker));
  }

  public void addHandle(StickerHandle handle) {
    handles.add(handle);
  }

  @Override
  public void draw(Canvas canvas) {
    if (!sticker.isSelected()) {
      return;
    }

    // drawn in reverse so the handles added first end up on top
    for (int i = handles.size() - 1; i >= 0; i--) {
      handles.get(i).draw(canvas);
    }
  }

  @Override
  public boolean hitTest(float x, float y) {
    for (StickerHandle handle : handles) {
      if (handle.hitTest(x, y)) {
        activeHandle = handle;
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    if (activeHandle != null) {
      return activeHandle.onDown(e);
    }

    return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    if (activeHandle != null) {
      return activeHandle.onSingleTapUp(e);
    }

    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (activeHandle != null) {
      return activeHandle.onScroll(e1, e2, distanceX, distanceY);
    }

    return false;
  }

  @Override
  public void onUp(MotionEvent e) {
    // Clearing here means each new gesture needs a fresh hitTest before its events reach a handle.
    activeHandle = null;
  }

  @Override
  public void onCancel(MotionEvent e) {
    activeHandle = null;
  }

  /**
   * The group has no graphics or area of its own; draw and hitTest are overridden to work through
   * the child handles.
   */
  @Override
  protected void drawContent(Canvas canvas) {}

  @Override
  protected void computeBounds(RectF bounds) {}
}
