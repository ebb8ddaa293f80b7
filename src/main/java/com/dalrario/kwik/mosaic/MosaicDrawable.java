/*
 * An editable mosaic box on screen. Its Drawable bounds hold the box in view pixels, padded on
 * each axis by one handle size plus two handle paddings. The wrapped MosaicAction holds the times
 * and, after syncAction, the frame-relative geometry. Drawing runs three Handle objects, and
 * touches are offered to them until one consumes the event. Moves, resizes and time changes update
 * the bounds or the action, then report through the registered callback, which the hosting view
 * uses to redraw or remove the box.
 */
package com.dalrario.kwik.mosaic;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.handle.DashedBorder;
import com.dalrario.kwik.mosaic.handle.DeleteHandle;
import com.dalrario.kwik.mosaic.handle.Handle;
import com.dalrario.kwik.mosaic.handle.ZoomHandle;
import com.dalrario.util.DensityUtils;

import java.util.Arrays;
import java.util.List;

public final class MosaicDrawable extends Drawable implements Cloneable {
  public static final int DEFAULT_WIDTH = DensityUtils.dpToPx(160F);
  public static final int DEFAULT_HEIGHT = DensityUtils.dpToPx(80F);
  /**
   * Smallest width or height resizeBy allows: 16 dp of mosaic plus the padding that getPadding
   * returns.
   */
  private static final int MIN_SIZE = DensityUtils.dpToPx(16F) + Handle.size + Handle.padding * 2;
  private float alpha = 1F;

  private final MosaicAction action;
  private final List<Handle> effects = Arrays.asList(
      new ZoomHandle(), new DeleteHandle(), new DashedBorder()
  );

  private MosaicDrawableCallback callback;

  public interface MosaicDrawableCallback {
    void onInvalidate(Drawable who);

    void onRemove(Drawable who);
  }

  /**
   * Centres a default-size box on the given point, with a new action whose ratios and times start
   * at zero. Passing -1 for a coordinate makes MosaicView recentre it when the box is added.
   */
  public MosaicDrawable(int defaultCenterX, int defaultCenterY) {
    setBounds(
        defaultCenterX - DEFAULT_WIDTH / 2,
        defaultCenterY - DEFAULT_HEIGHT / 2,
        defaultCenterX + DEFAULT_WIDTH / 2,
        defaultCenterY + DEFAULT_HEIGHT / 2);
    action = new MosaicAction();
  }

  /**
   * Rebuilds a box from saved frame fractions. Example: a 1000 by 500 canvas with centre 0.5, 0.5
   * and size 0.2, 0.2 gives centre (500, 250) and a box 200 plus p wide and 100 plus p high, where
   * p is getPadding.
   */
  public MosaicDrawable(int parentCanvasWidth, int parentCanvasHeight, MosaicAction action) {
    int centerX = (int) (parentCanvasWidth * action.mCenterXRatio);
    int centerY = (int) (parentCanvasHeight * action.mCenterYRatio);
    int width = (int) (parentCanvasWidth * action.mMosaicWidthRatio) + getPadding();
    int height = (int) (parentCanvasHeight * action.mMosaicHeightRatio + getPadding());
    setBounds(
        centerX - width / 2,
        centerY - height / 2,
        centerX + width / 2,
        centerY + height / 2
    );
    this.action = action;
  }

  public float getScale() {
    return alpha;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    // Drawing runs in reverse, so earlier handles are drawn last and sit on top; handleTouch walks
    // forward, giving the topmost handle the first chance.
    for (int i = effects.size() - 1; i >= 0; i--) {
      effects.get(i).draw(this, canvas);
    }
    canvas.restore();
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Redraw requests go only to the MosaicDrawableCallback rather than the standard Drawable
   * callback; with none set, nobody is notified.
   */
  @Override
  public void invalidateSelf() {
    if (callback != null) {
      callback.onInvalidate(this);
    }
  }

  public void handleTouch(MotionEvent event) {
    for (Handle effect : effects) {
      if (effect.onTouch(this, event)) {
        // 事件已被处理，不再向后传递
        return;
      }
    }
  }

  /**
   * Invalidates straight away so the new host redraws this box.
   */
  public void setCallback(MosaicDrawableCallback callback) {
    this.callback = callback;
    invalidateSelf();
  }

  public void moveBy(int dx, int dy) {
    getBounds().offset(dx, dy);
    invalidateSelf();
  }

  /**
   * Only right and bottom move, so the top-left corner stays fixed. Example: width 100 with dx
   * -200 gives width -100, and right is reset to left plus MIN_SIZE.
   */
  public void resizeBy(int dx, int dy) {
    getBounds().right += dx;
    getBounds().bottom += dy;
    if (getBounds().width() <= MIN_SIZE) {
      getBounds().right = getBounds().left + MIN_SIZE;
    }
    if (getBounds().height() <= MIN_SIZE) {
      getBounds().bottom = getBounds().top + MIN_SIZE;
    }
    invalidateSelf();
  }

  public void setCenterX(int centerX) {
    // An unchanged centre returns early and causes no redraw.
    if (getBounds().centerX() == centerX) {
      return;
    }
    getBounds().offset(centerX - getBounds().centerX(), 0);
    invalidateSelf();
  }

  public void setCenterY(int centerY) {
    if (getBounds().centerY() == centerY) {
      return;
    }
    getBounds().offset(0, centerY - getBounds().centerY());
    invalidateSelf();
  }

  public double getStartTime() {
    return action.mStartTime;
  }

  public double getEndTime() {
    return action.mEndTime;
  }

  public void setTimeRange(double startTime, double endTime) {
    action.mStartTime = startTime;
    action.mEndTime = endTime;
    invalidateSelf();
  }

  /**
   * Writes the current box back into the action as canvas fractions, with the handle padding
   * removed; this is the inverse of the three-argument constructor. A zero canvas size makes the
   * float ratios infinite or NaN.
   */
  public MosaicAction syncAction(int canvasWidth, int canvasHeight) {
    action.mCenterXRatio = getBounds().centerX() / (float) canvasWidth;
    action.mCenterYRatio = getBounds().centerY() / (float) canvasHeight;
    action.mMosaicWidthRatio = (getBounds().width() - getPadding()) / (float) canvasWidth;
    action.mMosaicHeightRatio = (getBounds().height() - getPadding()) / (float) canvasHeight;
    return action;
  }

  private int getPadding() {
    return Handle.padding * 2 + Handle.size;
  }

  /**
   * Does nothing until a callback is set; MosaicView's callback removes this box from the view.
   */
  public void requestRemove() {
    if (callback != null) {
      callback.onRemove(this);
    }
  }
}
