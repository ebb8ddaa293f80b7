/*
 * Holds a movable, rotatable, scalable layer as an Android Drawable. Its position, scale,
 * rotation, id, base size and time range all live in a replaceable action object. Setters write
 * that action, keep the axis-aligned content rectangle centered on the sticker, rebuild an inverse
 * transform and then request a redraw through the registered change listener. draw places the
 * canvas at the center, scales and rotates it, then lets the handle group and the subclass paint
 * in that local frame. Touch gestures go to the handle group, and hit testing maps canvas points
 * back through the inverse transform into the content rectangle.
 */
package com.dalrario.kwik.sticker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.a.HandleGroup;
import com.dalrario.util.ScreenUtils;
import com.dalrario.widget.gesture.TouchGestureDetector;

/**
 * Sticker 是能移动、旋转、缩放的图层.
 */
public abstract class Sticker<STICKER_ACTION extends StickerAction> extends Drawable implements
    TouchGestureDetector.GestureListener, TouchGestureDetector.DoubleTapListener, Cloneable {
  /**
   * Default sticker size in pixels: 50 density-independent units, so 100 px on a screen with
   * density 2.
   */
  public static final float defaultSize = ScreenUtils.getDensity() * 50;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Content bounds in the unscaled, unrotated frame, centered on the sticker center; setCenterX
   * and setCenterY shift it and updateBounds rebuilds it from the intrinsic size.
   */
  private final RectF contentRect = new RectF();
  /**
   * Scratch matrix that mapRect refills with the inverse of transform on each call.
   */
  private final Matrix inverseMatrix = new Matrix();
  /**
   * Maps canvas points into the frame of contentRect by undoing the sticker's scale and rotation
   * about its center; updateMatrix rebuilds it.
   */
  private final Matrix transform = new Matrix();
  private final StickerOutline outline = new StickerOutline(this);
  private final HandleGroup gestureHandler = new HandleGroup(this);
  private DrawableChangeListener stickerCallback;
  private StickerListener actionListener;
  private boolean stickerVisible;

  /**
   * Holds all persistent sticker state, and the getters and setters below read and write its
   * fields directly, so swapping it with setAction swaps position, scale, rotation and times at
   * once.
   */
  protected STICKER_ACTION action;
  protected boolean selected;

  /**
   * Notified when the sticker needs to be redrawn.
   */
  public interface DrawableChangeListener {
    void onInvalidate(Drawable d);
  }

  public interface StickerListener {
    default void onDelete(Sticker sticker) {
    }

    default void onEdit(Sticker sticker) {
    }

    default void onTransformStart() {
    }
  }

  /**
   * Creates a fresh action from the subclass and places it at the given center; its other fields
   * keep whatever createAction set.
   */
  public Sticker(float centerX, float centerY) {
    action = createAction();
    action.mCenterX = centerX;
    action.mCenterY = centerY;
  }

  /**
   * Wraps an existing action, such as one read back from JSON, by reference.
   */
  public Sticker(STICKER_ACTION sticker) {
    action = sticker;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();

    float cx = action.mCenterX;
    float cy = action.mCenterY;
    float scale = action.mScale;
    float rotation = action.mRotation;

    // Translate, then scale, then rotate, so content drawn around the origin appears scaled and
    // turned about the sticker center.
    canvas.translate(cx, cy);
    canvas.scale(scale, scale);
    canvas.rotate(rotation);
    gestureHandler.draw(canvas);
    drawContent(canvas);
    canvas.restore();

    // Drawn after restore, so the outline uses plain canvas coordinates.
    outline.drawOutline(canvas);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    // Bounds have already been replaced when this runs, so the ratio compares the new width with
    // the width recorded last time; for example a base width of 500 and new bounds 1000 wide give
    // 2, moving center (100, 50) to (200, 100) and scale 1.5 to 3. Only the width enters the
    // ratio.
    final float scale = computeBaseScale();
    setCenterX(getCenterX() * scale);
    setCenterY(getCenterY() * scale);
    setScale(getScale() * scale);
    // Recorded after rescaling so the next bounds change measures against these bounds.
    setBaseSize(bounds.width(), bounds.height());
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    // The redraw request reaches only stickerCallback; see invalidateSelf.
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  public void setStickerCallback(DrawableChangeListener stickerCallback) {
    this.stickerCallback = stickerCallback;
    invalidateSelf();
  }

  public StickerListener getActionListener() {
    return actionListener;
  }

  public void setActionListener(StickerListener actionListener) {
    this.actionListener = actionListener;
  }

  public String getId() {
    return action.mId;
  }

  public void setId(String id) {
    action.mId = id;
  }

  /**
   * Sticker 中心点的 x 轴坐标.
   *
   * @return the x position of the object center
   */
  public float getCenterX() {
    return action.mCenterX;
  }

  /**
   * Sets the x coordinate of the object center.
   */
  public void setCenterX(float centerX) {
    // Equal values return early so no matrix rebuild or redraw happens.
    if (action.mCenterX == centerX) {
      return;
    }
    // Shifts contentRect by the same delta so it stays centered on the new center.
    contentRect.offset(centerX - action.mCenterX, 0);
    action.mCenterX = centerX;
    updateMatrix();
  }

  /**
   * Each axis goes through its own setter, so the matrix may be rebuilt and a redraw requested
   * twice.
   */
  public void moveBy(float dx, float dy) {
    setCenterX(action.mCenterX + dx);
    setCenterY(action.mCenterY + dy);
  }

  /**
   * Multiplies rather than adds: a scale of 1.5 followed by scaleBy(2) gives 3.
   */
  public void scaleBy(float scale) {
    setScale(action.mScale * scale);
  }

  public void rotateBy(float degree) {
    setRotation(action.mRotation + degree);
  }

  /**
   * Sticker 中心点的 y 轴坐标.
   *
   * @return the y position of the object center
   */
  public float getCenterY() {
    return action.mCenterY;
  }

  /**
   * Sets the y coordinate of the object center.
   *
   * @param centerY the y position to set
   */
  public void setCenterY(float centerY) {
    if (action.mCenterY == centerY) {
      return;
    }
    contentRect.offset(0, centerY - action.mCenterY);
    action.mCenterY = centerY;
    updateMatrix();
  }

  public float getRotation() {
    return action.mRotation;
  }

  public void setRotation(float rotation) {
    if (action.mRotation == rotation) {
      return;
    }
    action.mRotation = rotation;
    updateMatrix();
  }

  public float getScale() {
    return action.mScale;
  }

  public void setScale(float scale) {
    if (action.mScale == scale) {
      return;
    }
    action.mScale = scale;
    updateMatrix();
  }

  private void setBaseSize(int width, int height) {
    action.mBaseWidth = width;
    action.mBaseHeight = height;
  }

  public int getBaseWidth() {
    return action.mBaseWidth;
  }

  public int getBaseHeight() {
    return action.mBaseHeight;
  }

  /**
   * Return how much the bounds are scaled compared to the base size.
   */
  private float computeBaseScale() {
    // With no recorded base width yet, as on the first bounds change, the ratio is 1 and nothing
    // is rescaled.
    if (action.mBaseWidth > 0) {
      return getBounds().width() / (float) action.mBaseWidth;
    }
    return 1;
  }

  public double getStartTime() {
    return action.mStartTime;
  }

  public double getEndTime() {
    return action.mEndTime;
  }

  /**
   * Stores both times on the action as given, with no check of one against the other, then
   * requests a redraw.
   */
  public void setTime(double startTime, double endTime) {
    action.mStartTime = startTime;
    action.mEndTime = endTime;
    invalidateSelf();
  }

  public STICKER_ACTION getAction() {
    return action;
  }

  public void setAction(STICKER_ACTION action) {
    this.action = action;
    // Rebuilds the transform from the new action's center, scale and rotation.
    updateMatrix();
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    invalidateSelf();
  }

  /**
   * Whether the edit handle is shown; only stickers whose content can be edited say yes.
   */
  public boolean isEditable() {
    return false;
  }

  public boolean isStickerVisible() {
    return stickerVisible;
  }

  public void setStickerVisible(boolean stickerVisible) {
    this.stickerVisible = stickerVisible;
    invalidateSelf();
  }

  public void mapRect(RectF rect) {
    // Inverting transform gives the forward placement, so the content rectangle comes out in
    // canvas coordinates; under rotation the result is the axis-aligned box around the rotated
    // content.
    transform.invert(inverseMatrix);
    inverseMatrix.mapRect(rect, contentRect);
  }

  public boolean contains(float x, float y) {
    // A selected sticker is hit only where its handle group's hitTest says so; otherwise the point
    // is mapped into the content frame. Example: center (100, 100), scale 2, no rotation, point
    // (140, 100) maps to (120, 100) and is tested against contentRect.
    if (selected) {
      return gestureHandler.hitTest(x, y);
    } else {
      float[] pointer = {x, y};
      transform.mapPoints(pointer);
      return contentRect.contains(pointer[0], pointer[1]);
    }
  }

  /**
   * Maps a canvas point in place into coordinates relative to the content's top-left corner.
   */
  protected void mapToLocal(float[] point) {
    transform.mapPoints(point);
    point[0] -= contentRect.left;
    point[1] -= contentRect.top;
  }

  @Override
  public boolean onDown(MotionEvent event) {
    // Always claims the down event after passing it to the handle group.
    gestureHandler.onDown(event);
    return true;
  }

  @Override
  public void onShowPress(MotionEvent event) {

  }

  @Override
  public void onLongPress(MotionEvent event) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    return gestureHandler.onSingleTapUp(event);
  }

  @Override
  public void onScrollBegin(MotionEvent event) {

  }

  @Override
  public boolean onScroll(MotionEvent firstEvent, MotionEvent event, float distanceX, float distanceY) {
    return gestureHandler.onScroll(firstEvent, event, distanceX, distanceY);
  }

  @Override
  public void onScrollEnd(MotionEvent event) {
    gestureHandler.onScrollEnd(event);
  }

  @Override
  public void onPointerDown(MotionEvent event) {

  }

  @Override
  public void onUp(MotionEvent event) {
    gestureHandler.onUp(event);
  }

  /**
   * Tap confirmation, flings and double taps are not handled by the base sticker.
   */
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onFling(
      MotionEvent firstEvent, MotionEvent event, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent event) {
    return false;
  }

  @Override
  public void invalidateSelf() {
    // Redraw requests go only to stickerCallback, not through Drawable's own callback, and are
    // dropped until one is set.
    if (stickerCallback != null) {
      stickerCallback.onInvalidate(this);
    }
  }

  protected abstract void drawContent(Canvas canvas);

  protected abstract STICKER_ACTION createAction();

  /**
   * Rebuilds contentRect from the intrinsic size around the current center, then the transform; a
   * 200 by 100 size at center (300, 300) gives (200, 250, 400, 350).
   */
  protected void updateBounds() {
    float halfWidth = getIntrinsicWidth() / 2f;
    float halfHeight = getIntrinsicHeight() / 2f;
    contentRect.set(action.mCenterX - halfWidth, action.mCenterY - halfHeight,
        action.mCenterX + halfWidth, action.mCenterY + halfHeight);
    updateMatrix();
  }

  protected void updateMatrix() {
    final Matrix matrix = this.transform;
    // Scales by the reciprocal and rotates by the negated angle, both about the center, which
    // undoes the placement used in draw; it expects a nonzero scale.
    matrix.reset();
    matrix.setScale(1 / action.mScale, 1 / action.mScale,
        action.mCenterX,
        action.mCenterY);
    matrix.postRotate(-action.mRotation, action.mCenterX, action.mCenterY);
    invalidateSelf();
  }
}
