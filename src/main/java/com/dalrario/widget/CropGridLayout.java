/*
 * Draws a crop frame over one child view and lets the user move and resize it by touch. The crop
 * is kept as fractions (0 to 1) of the target's rectangle, which onLayout measures relative to
 * this layout; the drag, pinch and draw code all convert between those fractions and pixels
 * through the cached bounds. A touch-down picks a handle region with selectHandle, later
 * one-finger moves go through onDrag, and pinches go to scaleCrop; each path clamps the result to
 * the aspect range, the minimum size and the target edges. The thirds grid appears on touch and
 * fades out through a Scroller one second after release, while setEnabled fades the whole overlay
 * through opacity.
 */
package com.dalrario.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.dalrario.util.ColorUtils;

import java.util.Objects;

public class CropGridLayout extends FrameLayout {

	/**
	 * Screen density used to turn the dp sizes below into pixels, each rounded to the nearest
	 * whole pixel by adding 0.5 before the int cast; density 2.75 gives tickLength (int)(27.5 +
	 * 0.5) = 28.
	 */
	private final static float density = Resources.getSystem().getDisplayMetrics().density;
	private final static int tickLength = (int) (10 * density + 0.5f);
	private final static int handleStroke = (int) (3 * density + 0.5f);
	private final static int lineWidth = (int) (1 * density + 0.5f);
	private final static int gridStroke = (int) (1 * density + 0.5f);
	/**
	 * Default minimum crop edge, 48 dp rounded to whole pixels; crop sizes are multiplied by
	 * targetDensity before they are compared with it.
	 */
	private final static float minCropSize = (int) (48 * density + 0.5f);

	// Grid targets
	private View targetView;

	// Configuration
	private float targetDensity;
	/**
	 * Allowed width/height range of the crop in pixels; when both are equal the aspect is locked,
	 * and corner drags and pinches then keep exactly that ratio.
	 */
	private float minRatio = .4f;
	private float maxRatio = 2.5f;
	private float minCropWidth = minCropSize;
	private float minCropHeight = minCropSize;

	// Current crop info (ratio relative to target)
	private float cropLeft = 0;
	private float cropTop = 0;
	private float cropWidth = 1;
	private float cropHeight = 1;

	// Trigger
	private int activePointerId;
	private float touchX;
	private float touchY;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Handle chosen at touch-down: 0 to 2 are the left column top to bottom, 3 to 5 the middle
	 * column with 4 the center, 6 to 8 the right column; -1 means nothing is dragged.
	 */
	int dragMode;

	// Cropping grid animations
	Scroller scroller;
	boolean gridVisible;
	/**
	 * Holds a full color, not only an alpha, and is used as the base color of the grid lines.
	 */
	int gridAlpha;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that constructs
	 * the view.
	 */
	Handler handler = new Handler();
	/**
	 * One fade step for the grid: while the scroller is still running it reposts itself about
	 * every 16 ms, once the scroll is finished it hides the grid, and every run ends with a
	 * redraw.
	 */
	Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				// Maps the scroller's X onto a 0 to 1 ratio; X 2500 gives 0.25, which is passed
				// with the base grid color to ColorUtils.applyAlpha.
				float ratio = scroller.getCurrX() / 10000f;
				gridAlpha = ColorUtils.applyAlpha(ratio, 0xB5FFFFFF);
				handler.postDelayed(this, 16);
			} else {
				gridVisible = false;
			}
			invalidate();
		}
	};
	private Paint paint = new Paint();
	/**
	 * Delayed starter for the fade; kept as a field so showGrid and scheduleHideGrid can cancel a
	 * start that is still pending.
	 */
	private Runnable scrollStartRunnable = () -> startScrollAnimation();
	/**
	 * True only while the last layout found a target; touch handling, drawing and applyCropBounds
	 * all return early while it is false, since bounds would not describe a target.
	 */
	private boolean laidOut;

	/**
	 * Overlay opacity from 0 to 1, applied to every color drawn; animated by enableAnimator.
	 */
	private float opacity = 1;
	private ValueAnimator enableAnimator;

	/**
	 * Reused for the crop cutout in drawOverlay so drawing allocates no rectangle.
	 */
	private final Rect cutoutRect = new Rect();

	// Cache
	private Rect bounds = new Rect();

	/**
	 * Rectangle last requested through setCropInfo. While it is set, applyCropBounds starts from
	 * it instead of the current crop. A relayout then re-fits the requested rectangle rather than
	 * one already adjusted. The first drag or pinch clears it.
	 */
	private RectF pendingCrop;

	/**
	 * Restarts the fade from full to zero: an unfinished scroll is aborted first so startScroll
	 * begins at 10000 again, then the frame runnable is posted.
	 */
	private void startScrollAnimation() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scroller.startScroll(10000, 0, -10000, 0);
		handler.post(scrollRunnable);
	}

	public CropGridLayout(Context context) {
		this(context, null);
	}

	public CropGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors end here; setup must run before any touch because onTouchEvent
	 * feeds every event to the scale detector.
	 */
	public CropGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		targetDensity = 1;
		minCropHeight = minCropWidth = minCropSize;
		setup(context);
	}

	/**
	 * A view tagged with the string "crop_target" is chosen over the first-child fallback.
	 */
	public static boolean isCropTarget(View v) {
		return Objects.equals("crop_target", v.getTag());
	}

	/**
	 * Adds getLeft and getTop of the target and of each ancestor up to, but not including, root,
	 * so the result is in root's coordinates; only layout positions are summed, not scroll offsets
	 * or translations. A target at (10, 20) inside a child placed at (5, 5) in root gives left 15
	 * and top 25.
	 */
	public static void getRectRelativeTo(View root, View target, Rect rect) {
		int x = 0;
		int y = 0;

		View cur = target;
		while (cur != null && cur != root) {
			x += cur.getLeft();
			y += cur.getTop();
			cur = ((View) cur.getParent());
		}
		rect.set(x, y, x + target.getWidth(), y + target.getHeight());
	}

	/**
	 * Builds the paint, a Scroller with a linear interpolator so the grid fades evenly, and the
	 * pinch detector. onScaleBegin sets dragMode to -1, so one-finger moves left over after a
	 * pinch drag nothing until the next touch-down.
	 */
	private void setup(Context context) {
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		scroller = new Scroller(context, new LinearInterpolator());
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaleCrop(detector.getScaleFactor());
				invalidate();
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				dragMode = -1;
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {

			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Done after the children are measured so onLayout already has the target when it runs.
		targetView = findCropTarget();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Called first so the children, and so the target, have their final positions before
		// bounds is read.
		super.onLayout(changed, left, top, right, bottom);
		if (targetView != null) {
			// Find bound
			getRectRelativeTo(this, targetView, bounds);
			// laidOut must be set before applyCropBounds, which returns early otherwise; the call
			// re-fits the crop, or any pendingCrop, to the new bounds.
			laidOut = true;
			applyCropBounds();
		} else {
			laidOut = false;
		}
	}

	/**
	 * Depth-first search that starts with this layout itself, then falls back to the first direct
	 * child; returns null only when nothing is tagged and there are no children.
	 */
	private View findCropTarget() {
		View v = findTargetIn(this);
		if (v == null && getChildCount() > 0) {
			v = getChildAt(0); // Fallback
		}
		return v;
	}

	/**
	 * Pre-order search: a tagged view is returned before its children are looked at, and the first
	 * match in child order wins.
	 */
	private View findTargetIn(View v) {
		if (isCropTarget(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0, n = vg.getChildCount(); i < n; i++) {
				View child = vg.getChildAt(i);
				v = findTargetIn(child);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled or before layout lets the touch pass on; in every other
		// case the event is consumed.
		if (!isEnabled() || !laidOut) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				touchX = event.getX();
				touchY = event.getY();
				activePointerId = event.getPointerId(0);
				// Shows the grid at full strength and cancels any fade before the handle is
				// chosen.
				showGrid();
				selectHandle(event.getX(), event.getY());
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				// The lifting pointer is still counted in this event, so the loop skips it by id,
				// hands control to the first other pointer and resets touchX and touchY to that
				// pointer to avoid a jump.
				if (activePointerId == event.getPointerId(event.getActionIndex())) {
					// Find a non-active pointer to take control
					for (int i = 0, n = event.getPointerCount(); i < n; i++) {
						int pointerId = event.getPointerId(i);
						if (activePointerId != pointerId) {
							activePointerId = pointerId;
							touchX = event.getX(i);
							touchY = event.getY(i);
							break;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int pointerCount = event.getPointerCount();
				// Only the active pointer is followed; a drag is applied only with one finger
				// down, but the stored position is updated even during a pinch, so the next
				// one-finger move starts from a fresh delta.
				for (int i = 0, n = pointerCount; i < n; i++) {
					if (activePointerId == event.getPointerId(i)) {
						float x = event.getX(i);
						float y = event.getY(i);
						if (pointerCount == 1) {
							onDrag(x, y);
						}
						touchX = x;
						touchY = y;
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// The grid fade starts one second after the gesture ends or is cancelled.
				scheduleHideGrid();
				break;
			}
		}

		// The detector receives every event after the handling above, down and up included, so it
		// can track pinches; its onScale calls scaleCrop.
		scaleDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Applies the delta since the last event to the chosen handle. With a locked aspect, corner
	 * handles resize along X only and the height follows through the ratio, while the edge handles
	 * move the whole crop instead of resizing it.
	 */
	private void onDrag(float x, float y) {
		if (dragMode == -1) {
			return;
		}

		// Clears the pending request so the next layout starts from the dragged crop, not from the
		// rectangle last passed to setCropInfo.
		pendingCrop = null;
		float dx = x - touchX;
		float dy = y - touchY;
		boolean fixedAspect = isAspectLocked();
		switch (dragMode) {
			case 0: {
				if (fixedAspect) {
					resizeTopLeft(dx);
				} else {
					resizeLeft(dx);
					resizeTop(dy);
				}
				break;
			}
			case 1: {
				if (fixedAspect) {
					moveCrop(dx, dy);
				} else {
					resizeLeft(dx);
				}
				break;
			}
			case 2: {
				if (fixedAspect) {
					resizeBottomLeft(dx);
				} else {
					resizeLeft(dx);
					resizeBottom(dy);
				}
				break;
			}
			case 3: {
				if (fixedAspect) {
					moveCrop(dx, dy);
				} else {
					resizeTop(dy);
				}
				break;
			}
			case 4: {
				moveCrop(dx, dy);
				break;
			}
			case 5: {
				if (fixedAspect) {
					moveCrop(dx, dy);
				} else {
					resizeBottom(dy);
				}
				break;
			}
			case 6: {
				if (fixedAspect) {
					resizeTopRight(dx);
				} else {
					resizeRight(dx);
					resizeTop(dy);
				}
				break;
			}
			case 7: {
				if (fixedAspect) {
					moveCrop(dx, dy);
				} else {
					resizeRight(dx);
				}
				break;
			}
			case 8: {
				if (fixedAspect) {
					resizeBottomRight(dx);
				} else {
					resizeRight(dx);
					resizeBottom(dy);
				}
				break;
			}
		}
		invalidate();
	}

	/**
	 * Locked-aspect top-left resize with the right and bottom edges fixed; height changes by
	 * dx/minRatio. For bounds 1000x1000, ratio 1 and dx 10, left and top both grow by 0.01 while
	 * width and height shrink by 0.01. Then minimum width, minimum height, the left edge and the
	 * top edge are enforced in that order, each correction also moving the other axis to keep the
	 * ratio.
	 */
	private void resizeTopLeft(float dx) {
		int width = bounds.width();
		int height = bounds.height();
		cropLeft += dx / width;
		cropWidth -= dx / width;
		cropTop += dx / minRatio / height;
		cropHeight -= dx / minRatio / height;

		// With width 1000, targetDensity 1, cropWidth 0.05 and minCropWidth 96, dw is (50 - 96) /
		// 1000 = -0.046, which moves the left edge back and grows the width to 0.096.
		float realWidth = width * targetDensity * cropWidth;
		if (realWidth < minCropWidth) {
			float dw = (realWidth - minCropWidth) / targetDensity / width;
			cropLeft += dw;
			cropWidth -= dw;
			float dh = (realWidth - minCropWidth) / minRatio / targetDensity / height;
			cropTop += dh;
			cropHeight -= dh;
		}

		float realHeight = height * targetDensity * cropHeight;
		if (realHeight < minCropHeight) {
			float dh = (realHeight - minCropHeight) / targetDensity / height;
			cropTop += dh;
			cropHeight -= dh;
			float dw = (realHeight - minCropHeight) * minRatio / targetDensity / width;
			cropLeft += dw;
			cropWidth -= dw;
		}

		// Pushes the left edge back to 0 and takes the matching amount off the height, converting
		// the width fraction into a height fraction through the pixel sizes and the ratio.
		if (cropLeft < 0) {
			float cropLeft = -this.cropLeft;
			float dh = width * cropLeft / minRatio / height;
			this.cropLeft = this.cropLeft + cropLeft;
			this.cropWidth = this.cropWidth - cropLeft;
			this.cropTop += dh;
			this.cropHeight -= dh;
		}

		if (cropTop < 0) {
			float cropTop = -this.cropTop;
			float dw = height * cropTop * minRatio / width;
			this.cropTop = this.cropTop + cropTop;
			this.cropHeight = this.cropHeight - cropTop;
			this.cropLeft += dw;
			this.cropWidth -= dw;
		}
	}

	/**
	 * Same steps as resizeTopLeft, but the top and right edges stay fixed, so only cropHeight
	 * changes vertically and the last check is against the bottom edge at 1.
	 */
	private void resizeBottomLeft(float dx) {
		int width = bounds.width();
		int height = bounds.height();

		cropLeft += dx / width;
		cropWidth -= dx / width;
		cropHeight -= dx / minRatio / height;

		float realWidth = width * targetDensity * cropWidth;
		if (realWidth < minCropWidth) {
			float dw = (realWidth - minCropWidth) / targetDensity / width;
			cropLeft += dw;
			cropWidth -= dw;
			cropHeight -= ((realWidth - minCropWidth) / minRatio / targetDensity / height);
		}

		float realHeight = height * targetDensity * cropHeight;
		if (realHeight < minCropHeight) {
			cropHeight -= ((realHeight - minCropHeight) / targetDensity / height);
			float dw = (realHeight - minCropHeight) * minRatio / targetDensity / width;
			cropLeft += dw;
			cropWidth -= dw;
		}

		if (cropLeft < 0) {
			float cropLeft = -this.cropLeft;
			this.cropLeft = this.cropLeft + cropLeft;
			this.cropWidth = this.cropWidth - cropLeft;
			this.cropHeight -= width * cropLeft / minRatio / height;
		}

		if (cropTop + cropHeight > 1) {
			float cropHeight = this.cropTop + this.cropHeight - 1;
			float dw = height * cropHeight * minRatio / width;
			this.cropHeight = this.cropHeight - cropHeight;
			this.cropLeft += dw;
			this.cropWidth -= dw;
		}
	}

	/**
	 * Mirror of resizeBottomLeft: the left and bottom edges stay fixed, the width grows with dx
	 * and the top moves up by dx/minRatio.
	 */
	private void resizeTopRight(float dx) {
		int width = bounds.width();
		int height = bounds.height();

		cropWidth += dx / width;
		cropTop -= dx / minRatio / height;
		cropHeight += dx / minRatio / height;

		float realWidth = width * targetDensity * cropWidth;
		if (realWidth < minCropWidth) {
			cropWidth -= ((realWidth - minCropWidth) / targetDensity / width);
			float dh = (realWidth - minCropWidth) / minRatio / targetDensity / height;
			cropTop += dh;
			cropHeight -= dh;
		}

		float realHeight = height * targetDensity * cropHeight;
		if (realHeight < minCropHeight) {
			float dh = (realHeight - minCropHeight) / targetDensity / height;
			cropTop += dh;
			cropHeight -= dh;
			cropWidth -= ((realHeight - minCropHeight) * minRatio / targetDensity / width);
		}

		if (cropLeft + cropWidth > 1) {
			float cropWidth = this.cropLeft + this.cropWidth - 1;
			float dh = width * cropWidth / minRatio / height;
			this.cropWidth = this.cropWidth - cropWidth;
			this.cropTop += dh;
			this.cropHeight -= dh;
		}

		if (cropTop < 0) {
			float cropTop = -this.cropTop;
			this.cropTop = this.cropTop + cropTop;
			this.cropHeight = this.cropHeight - cropTop;
			this.cropWidth -= height * cropTop * minRatio / width;
		}
	}

	/**
	 * The top-left corner stays fixed, so only width and height change; overflow past the right or
	 * bottom edge trims both sizes through the ratio.
	 */
	private void resizeBottomRight(float dx) {
		int width = bounds.width();
		int height = bounds.height();

		cropWidth += dx / width;
		cropHeight += dx / minRatio / height;

		float realWidth = width * targetDensity * cropWidth;
		if (realWidth < minCropWidth) {
			cropWidth -= ((realWidth - minCropWidth) / targetDensity / width);
			cropHeight -= ((realWidth - minCropWidth) / minRatio / targetDensity / height);
		}

		float realHeight = height * targetDensity * cropHeight;
		if (realHeight < minCropHeight) {
			cropHeight -= ((realHeight - minCropHeight) / targetDensity / height);
			cropWidth -= ((realHeight - minCropHeight) * minRatio / targetDensity / width);
		}

		if (cropLeft + cropWidth > 1) {
			float cropWidth = this.cropLeft + this.cropWidth - 1;
			this.cropWidth = this.cropWidth - cropWidth;
			this.cropHeight -= width * cropWidth / minRatio / height;
		}

		if (cropTop + cropHeight > 1) {
			float cropHeight = this.cropTop + this.cropHeight - 1;
			this.cropHeight = this.cropHeight - cropHeight;
			this.cropWidth -= height * cropHeight * minRatio / width;
		}
	}

	/**
	 * Free resize of the left edge with the right edge fixed. The ratio is clamped first by
	 * recomputing the width from the height and moving left so the right edge stays put; bounds
	 * 1000x1000, cropHeight 0.5 and minRatio 0.4 force a width of at least 0.2. The minimum width
	 * check follows, and last a negative left is cut to 0 by shrinking the width.
	 */
	private void resizeLeft(float dx) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();

		cropLeft += dx / width;
		cropWidth -= dx / width;

		float ratio = width * cropWidth / (height * cropHeight);
		if (ratio < minRatio) {
			float newWidth = cropHeight * height * minRatio / width;
			cropLeft -= (newWidth - cropWidth);
			cropWidth = newWidth;
		} else if (ratio > maxRatio) {
			float newWidth = cropHeight * height * maxRatio / width;
			cropLeft -= (newWidth - cropWidth);
			cropWidth = newWidth;
		}

		if (width * targetDensity * cropWidth < minCropWidth) {
			float dw = (width * targetDensity * cropWidth - minCropWidth) / targetDensity / width;
			cropLeft = this.cropLeft + dw;
			cropWidth = this.cropWidth - dw;
		}

		if (cropLeft < 0) {
			float cropLeft = this.cropLeft;
			this.cropWidth = this.cropWidth + cropLeft;
			this.cropLeft = this.cropLeft - cropLeft;
		}
	}

	/**
	 * Right-edge resize with the left edge fixed; the ratio clamps simply set the width, and the
	 * last check compares the right edge in pixels with bounds.right.
	 */
	private void resizeRight(float dx) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();

		cropWidth += dx / width;
		float ratio = width * cropWidth / (height * cropHeight);
		if (ratio < minRatio) {
			cropWidth = cropHeight * height * minRatio / width;
		} else if (ratio > maxRatio) {
			cropWidth = cropHeight * height * maxRatio / width;
		}

		if (width * targetDensity * cropWidth < minCropWidth) {
			float dw = (width * targetDensity * cropWidth - minCropWidth) / targetDensity / width;
			cropWidth = cropWidth - dw;
		}

		float right = bounds.left + (cropLeft + cropWidth) * width;
		if (right > bounds.right) {
			cropWidth -= (right - bounds.right) / width;
		}
	}

	/**
	 * Same steps as resizeLeft for the top edge, keeping the bottom edge fixed.
	 */
	private void resizeTop(float dy) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();

		cropTop += dy / height;
		cropHeight -= dy / height;

		float ratio = width * cropWidth / (height * cropHeight);
		if (ratio < minRatio) {
			float newHeight = width * cropWidth / minRatio / height;
			cropTop -= (newHeight - cropHeight);
			cropHeight = newHeight;
		} else if (ratio > maxRatio) {
			float newHeight = width * cropWidth / maxRatio / height;
			cropTop -= (newHeight - cropHeight);
			cropHeight = newHeight;
		}

		if (height * targetDensity * cropHeight < minCropHeight) {
			float dh = (height * targetDensity * cropHeight - minCropHeight) / targetDensity / height;
			cropTop += dh;
			cropHeight -= dh;
		}

		if (cropTop < 0) {
			float cropTop = this.cropTop;
			cropHeight += cropTop;
			this.cropTop = this.cropTop - cropTop;
		}
	}

	/**
	 * Same steps as resizeRight for the bottom edge, ending with a pixel check against
	 * bounds.bottom.
	 */
	private void resizeBottom(float dy) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();

		cropHeight += dy / height;
		float ratio = width * cropWidth / (height * cropHeight);
		if (ratio < minRatio) {
			cropHeight = width * cropWidth / minRatio / height;
		} else if (ratio > maxRatio) {
			cropHeight = width * cropWidth / maxRatio / height;
		}

		if (height * targetDensity * cropHeight < minCropHeight) {
			float dh = (height * targetDensity * cropHeight - minCropHeight) / targetDensity / height;
			cropHeight = cropHeight - dh;
		}

		float bottom = bounds.top + (cropTop + cropHeight) * height;
		if (bottom > bounds.bottom) {
			cropHeight -= (bottom - bounds.bottom) / height;
		}
	}

	/**
	 * Moves the crop without resizing it; each edge is clamped in turn, and the far-edge checks
	 * set the position to 1 minus the size.
	 */
	private void moveCrop(float dx, float dy) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();

		cropLeft += dx / width;
		cropTop += dy / height;

		if (cropLeft < 0) {
			cropLeft = 0;
		}
		if (cropTop < 0) {
			cropTop = 0;
		}
		if (cropLeft + cropWidth > 1) {
			cropLeft = 1 - cropWidth;
		}
		if (cropTop + cropHeight > 1) {
			cropTop = 1 - cropHeight;
		}
	}

	/**
	 * Pinch entry; clears the pending request the same way a drag does.
	 */
	void scaleCrop(float scale) {
		pendingCrop = null;
		if (isAspectLocked()) {
			scaleCropAspect(scale);
		} else {
			scaleCropWidth(scale);
			scaleCropHeight(scale);
		}
	}

	/**
	 * Scales both sides around the current center, and each later clamp keeps that center: the
	 * minimum size checks recompute the other side from minRatio, and overflow past an edge
	 * shrinks the size by twice the overflow. With center 0.5 and a scaled width of 1.2, left is
	 * -0.1; the clamp sets left to 0 and width to 1.2 - 0.2 = 1.0.
	 */
	private void scaleCropAspect(float scale) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();
		float centerX = cropLeft + cropWidth / 2;
		float centerY = cropTop + cropHeight / 2;
		cropWidth *= scale;
		cropHeight *= scale;
		cropLeft = centerX - cropWidth / 2;
		cropTop = centerY - cropHeight / 2;

		if (width * targetDensity * cropWidth < minCropWidth) {
			float dw = (width * targetDensity * cropWidth - minCropWidth) / targetDensity / width;
			cropLeft = this.cropLeft + dw / 2;
			cropWidth = this.cropWidth - dw;
			cropHeight = (this.cropWidth * width / (minRatio * height));
			this.cropTop = centerY - cropHeight / 2;
		}

		if (height * targetDensity * cropHeight < minCropHeight) {
			float dh = (height * targetDensity * cropHeight - minCropHeight) / targetDensity / height;
			cropTop += dh;
			cropHeight = this.cropHeight - dh;
			cropWidth = (cropHeight * height * minRatio / width);
			cropLeft = centerX - cropWidth / 2;
		}

		if (cropLeft < 0) {
			float cropLeft = -this.cropLeft;
			this.cropLeft = this.cropLeft + cropLeft;
			this.cropWidth = this.cropWidth - cropLeft * 2;
			this.cropHeight = (this.cropWidth * width / (height * minRatio));
			this.cropTop = centerY - cropHeight / 2;
		}

		if (cropLeft + cropWidth > 1) {
			float cropWidth = this.cropLeft + this.cropWidth - 1;
			this.cropLeft = this.cropLeft + cropWidth;
			this.cropWidth = this.cropWidth - cropWidth * 2;
			this.cropHeight = (this.cropWidth * width /  (height * minRatio));
			this.cropTop = centerY - cropHeight / 2;
		}

		if (cropTop < 0) {
			float cropTop = -this.cropTop;
			this.cropTop = this.cropTop + cropTop;
			this.cropHeight = this.cropHeight - cropTop * 2;
			this.cropWidth = (this.cropHeight * height * minRatio / width);
			this.cropLeft = centerX - cropWidth / 2;
		}

		if (cropTop + cropHeight > 1) {
			float cropHeight = this.cropTop + this.cropHeight - 1;
			this.cropTop = this.cropTop + cropHeight;
			this.cropHeight = this.cropHeight - cropHeight * 2;
			this.cropWidth = (this.cropHeight * height * minRatio / width);
			this.cropLeft = centerX - cropWidth / 2;
		}

	}

	/**
	 * Works in view pixels: the center X is kept, the width is scaled and clamped to the ratio
	 * range and the minimum width, then each side is clamped to bounds on its own. At an edge the
	 * crop is cut on that side only, so the center shifts; the result is turned back into
	 * fractions at the end.
	 */
	private void scaleCropWidth(float scale) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();
		float centerX = bounds.left + (cropLeft + cropWidth / 2) * width;
		cropWidth *= scale;
		float ratio = width * cropWidth / (height * cropHeight);
		if (ratio < minRatio) {
			cropWidth = cropHeight * height * minRatio / width;
		} else if (ratio > maxRatio) {
			cropWidth = cropHeight * height * maxRatio / width;
		}

		if (width * targetDensity * cropWidth < minCropWidth) {
			cropWidth = minCropWidth / targetDensity / width;
		}

		float left = centerX - cropWidth * width / 2;
		if (left < bounds.left) {
			left = bounds.left;
		}
		float right = centerX + cropWidth * width / 2;
		if (right > bounds.right) {
			right = bounds.right;
		}

		cropLeft = (left - bounds.left) / width;
		cropWidth = (right - left) / width;
	}

	/**
	 * Vertical counterpart of scaleCropWidth; it runs after it, so the ratio check uses the width
	 * that was just updated.
	 */
	private void scaleCropHeight(float scale) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();
		float centerY = bounds.top + (cropTop + cropHeight / 2) * height;
		cropHeight *= scale;
		float ratio = width * cropWidth / (height * cropHeight);
		if (ratio < minRatio) {
			cropHeight = width * cropWidth / minRatio / height;
		} else if (ratio > maxRatio) {
			cropHeight = width * cropWidth / maxRatio / height;
		}

		if (height * targetDensity * cropHeight < minCropHeight) {
			cropHeight = minCropHeight / targetDensity / height;
		}

		float top = centerY - cropHeight * height / 2;
		if (top < bounds.top) {
			top = bounds.top;
		}
		float bottom = centerY + cropHeight * height / 2;
		if (bottom > bounds.bottom) {
			bottom = bounds.bottom;
		}

		cropTop = (top - bounds.top) / height;
		cropHeight = (bottom - top) / height;
	}

	/**
	 * Tests the handle regions in a fixed priority order; corner regions reach a third of the crop
	 * size on both sides of a corner and overlap the edge and center regions, so the first match
	 * wins. A touch outside every region gives -1.
	 */
	private void selectHandle(float x, float y) {
		if (hitTopLeft(x, y)) {
			dragMode = 0;
		} else if (hitLeft(x, y)) {
			dragMode = 1;
		} else if (hitBottomLeft(x, y)) {
			dragMode = 2;
		} else if (hitTop(x, y)) {
			dragMode = 3;
		} else if (hitCenter(x, y)) {
			dragMode = 4;
		} else if (hitBottom(x, y)) {
			dragMode = 5;
		} else if (hitTopRight(x, y)) {
			dragMode = 6;
		} else if (hitRight(x, y)) {
			dragMode = 7;
		} else if (hitBottomRight(x, y)) {
			dragMode = 8;
		} else {
			dragMode = -1;
		}
	}

	/**
	 * Corner region: a box centered on the corner that reaches a third of the crop's width and
	 * height each way; a 600 px wide crop gives 200 px on each side of the corner.
	 */
	private boolean hitTopLeft(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * cropLeft;
		float handleCenterY = bounds.top + bounds.height() * cropTop;
		float handleWidth = bounds.width() * cropWidth / 3;
		float handleHeight = bounds.height() * cropHeight / 3;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	/**
	 * Edge-middle region: along the edge it reaches only a sixth of the crop width each way from
	 * the midpoint, half the reach of a corner region.
	 */
	private boolean hitTop(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * (cropLeft + cropWidth / 2);
		float handleCenterY = bounds.top + bounds.height() * cropTop;
		float handleWidth = bounds.width() * cropWidth / 3 / 2;
		float handleHeight = bounds.height() * cropHeight / 3;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	private boolean hitTopRight(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * (cropLeft + cropWidth);
		float handleCenterY = bounds.top + bounds.height() * cropTop;
		float handleWidth = bounds.width() * cropWidth / 3;
		float handleHeight = bounds.height() * cropHeight / 3;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	private boolean hitLeft(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * cropLeft;
		float handleCenterY = bounds.top + bounds.height() * (cropTop + cropHeight / 2);
		float handleWidth = bounds.width() * cropWidth / 3;
		float handleHeight = bounds.height() * cropHeight / 3 / 2;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	/**
	 * Center region: a sixth of the crop size each way from the middle, covering its middle third
	 * in both directions.
	 */
	private boolean hitCenter(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * (cropLeft + cropWidth / 2);
		float handleCenterY = bounds.top + bounds.height() * (cropTop + cropHeight / 2);
		float handleWidth = bounds.width() * cropWidth / 3 / 2;
		float handleHeight = bounds.height() * cropHeight / 3 / 2;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	private boolean hitRight(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * (cropLeft + cropWidth);
		float handleCenterY = bounds.top + bounds.height() * (cropTop + cropHeight / 2);
		float handleWidth = bounds.width() * cropWidth / 3;
		float handleHeight = bounds.height() * cropHeight / 3 / 2;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	private boolean hitBottomLeft(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * cropLeft;
		float handleCenterY = bounds.top + bounds.height() * (cropTop + cropHeight);
		float handleWidth = bounds.width() * cropWidth / 3;
		float handleHeight = bounds.height() * cropHeight / 3;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	private boolean hitBottom(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * (cropLeft + cropWidth / 2);
		float handleCenterY = bounds.top + bounds.height() * (cropTop + cropHeight);
		float handleWidth = bounds.width() * cropWidth / 3 / 2;
		float handleHeight = bounds.height() * cropHeight / 3;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	private boolean hitBottomRight(float x, float y) {
		Rect bounds = this.bounds;
		float handleCenterX = bounds.left + bounds.width() * (cropLeft + cropWidth);
		float handleCenterY = bounds.top + bounds.height() * (cropTop + cropHeight);
		float handleWidth = bounds.width() * cropWidth / 3;
		float handleHeight = bounds.height() * cropHeight / 3;
		return x >= handleCenterX - handleWidth
				&& x <= handleCenterX + handleWidth
				&& y >= handleCenterY - handleHeight
				&& y <= handleCenterY + handleHeight;
	}

	/**
	 * Cancels any fade that is running or pending and shows the grid with its full base color.
	 */
	private void showGrid() {
		handler.removeCallbacks(scrollRunnable);
		handler.removeCallbacks(scrollStartRunnable);
		gridAlpha = 0xB5FFFFFF;
		gridVisible = true;
		invalidate();
	}

	/**
	 * Only acts while the grid is visible; each call restarts the one-second delay, so repeated
	 * releases push the fade back.
	 */
	private void scheduleHideGrid() {
		if (!gridVisible) {
			return;
		}
		handler.removeCallbacks(scrollRunnable);
		handler.removeCallbacks(scrollStartRunnable);
		handler.postDelayed(scrollStartRunnable, 1000);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the overlay sits on top; the order shade, border, ticks,
		// grid puts the grid above everything else.
		super.dispatchDraw(canvas);
		if (!laidOut) {
			return;
		}
		drawOverlay(canvas);
		drawCropBorder(canvas);
		drawHandles(canvas);
		drawGridLines(canvas);
	}

	/**
	 * Border lines are inset by half the line width so each stroke lies inside the crop. The
	 * vertical lines also stop a full lineWidth short of the top and bottom, so with square caps
	 * adding half a width they meet the horizontal strokes without overlapping them.
	 */
	private void drawCropBorder(Canvas canvas) {
		paint.setColor(ColorUtils.applyAlpha(opacity, 0xFFFFFFFF));
		paint.setAntiAlias(false);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(lineWidth);


		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();
		canvas.drawLine(bounds.left + cropLeft * bounds.width() + (lineWidth / 2f),
				bounds.top + cropTop * bounds.height() + lineWidth,
				bounds.left + cropLeft * bounds.width() + (lineWidth / 2f),
				bounds.top + (cropTop + cropHeight) * height - lineWidth,
				paint);
		canvas.drawLine(bounds.left + (cropLeft + cropWidth) * width - (lineWidth / 2f),
				bounds.top + cropTop * bounds.height() + lineWidth,
				bounds.left + (cropLeft + cropWidth) * width - (lineWidth / 2f),
				bounds.top + (cropTop + cropHeight) * height - lineWidth,
				paint);

		canvas.drawLine(bounds.left + cropLeft * bounds.width() + (lineWidth / 2f),
				bounds.top + cropTop * bounds.height() + lineWidth / 2f,
				bounds.left + (cropLeft + cropWidth) * width - (lineWidth / 2f),
				bounds.top + cropTop * bounds.height() + lineWidth / 2f,
				paint);
		canvas.drawLine(bounds.left + cropLeft * bounds.width() + (lineWidth / 2f),
				bounds.top + (cropTop + cropHeight) * height - lineWidth / 2f,
				bounds.left + (cropLeft + cropWidth) * width - (lineWidth / 2f),
				bounds.top + (cropTop + cropHeight) * height - lineWidth / 2f,
				paint);
	}

	/**
	 * Thicker, anti-aliased ticks at both ends of every crop edge, forming corner marks of
	 * tickLength pixels.
	 */
	private void drawHandles(Canvas canvas) {
		paint.setColor(ColorUtils.applyAlpha(opacity, 0xFFFFFFFF));
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(handleStroke);

		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();

		drawVerticalTick(canvas, paint, bounds.left + (cropLeft) * width);
		drawVerticalTick(canvas, paint, bounds.left + (cropLeft + cropWidth) * width);
		drawHorizontalTick(canvas, paint, bounds.top + (cropTop) * height);
		drawHorizontalTick(canvas, paint, bounds.top + (cropTop + cropHeight) * height);
	}

	private void drawVerticalTick(Canvas canvas, Paint paint, float x) {
		Rect bounds = this.bounds;
		int height = bounds.height();
		float top = bounds.top + (cropTop) * height;
		canvas.drawLine(x, top, x, top + tickLength, paint);

		float bottom = bounds.top + (cropTop + cropHeight) * height;
		canvas.drawLine(x, bottom - tickLength, x, bottom, paint);
	}

	private void drawHorizontalTick(Canvas canvas, Paint paint, float y) {
		Rect bounds = this.bounds;
		int width = bounds.width();
		float left = bounds.left + (cropLeft) * width;
		canvas.drawLine(left, y, left + tickLength, y, paint);

		float right = bounds.left + (cropLeft + cropWidth) * width;
		canvas.drawLine(right - tickLength, y, right, y, paint);
	}

	/**
	 * Thirds grid inside the border, inset by lineWidth; drawn only while gridVisible, with
	 * gridAlpha carrying the fade.
	 */
	private void drawGridLines(Canvas canvas) {
		if (!gridVisible) {
			return;
		}

		paint.setColor(ColorUtils.applyAlpha(opacity, gridAlpha));
		paint.setAntiAlias(false);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeWidth(gridStroke);

		Rect bounds = this.bounds;
		int width = bounds.width();
		int height = bounds.height();
		float left = bounds.left + (cropLeft) * width + lineWidth;
		float top = bounds.top + (cropTop) * height + lineWidth;
		float right = bounds.left + (cropLeft + cropWidth) * width - lineWidth;
		float bottom = bounds.top + (cropTop + cropHeight) * height - lineWidth;
		// With left 100 and right 400, hSpan is 100 and the vertical lines fall at 200 and 300.
		float hSpan = (right - left) / 3;
		float vSplan = (bottom - top) / 3;
		canvas.drawLine(left, top + vSplan, right, top + vSplan, paint);
		canvas.drawLine(left, bottom - vSplan, right, bottom - vSplan, paint);

		canvas.drawLine(left + hSpan, top, left + hSpan, bottom, paint);
		canvas.drawLine(right - hSpan, top, right - hSpan, bottom, paint);
	}

	/**
	 * Shades everything in bounds except the crop: the cutout is clipped away with DIFFERENCE and
	 * then the whole bounds is filled, and save/restore keeps the clip from reaching later
	 * drawing. The cutout edges are truncated to whole pixels.
	 */
	private void drawOverlay(Canvas canvas) {
		int overlayColor = ColorUtils.applyAlpha(opacity, 0x80000000);
		paint.setColor(overlayColor);
		paint.setAntiAlias(false);
		paint.setStrokeWidth(0);

		Rect bounds = this.bounds;
		int left = (int) (bounds.left + ((float) bounds.width()) * cropLeft);
		int top = (int) (bounds.top + ((float) bounds.height()) * cropTop);
		int right = (int) (left + ((float) bounds.width()) * cropWidth);
		int bottom = (int) (top + ((float) bounds.height()) * cropHeight);
		cutoutRect.set(left, top, right, bottom);

		canvas.save();
		canvas.clipRect(cutoutRect, Region.Op.DIFFERENCE);
		canvas.drawRect(this.bounds, paint);
		canvas.restore();
	}

	/**
	 * Returns a new rectangle in fractions of the target, so callers may change it freely.
	 */
	public RectF getCropInfo() {
		return new RectF(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
	}

	/**
	 * null resets the crop to the whole target. The request is kept in pendingCrop so each later
	 * layout fits the original request to the new bounds; before the first layout applyCropBounds
	 * returns at once and the fields hold the raw values until onLayout.
	 */
	public void setCropInfo(RectF rect) {
		if (rect == null) {
			cropLeft = 0;
			cropTop = 0;
			cropWidth = 1;
			cropHeight = 1;
		} else {
			this.cropLeft = rect.left;
			this.cropTop = rect.top;
			this.cropWidth = rect.width();
			this.cropHeight = rect.height();
		}
		pendingCrop = new RectF(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
		applyCropBounds();
		invalidate();
	}

	/**
	 * Flips the enabled state and fades opacity toward 1 or 0, returning at once when the state
	 * already matches. super.setEnabled is called directly because the override below leads back
	 * here. A running fade is cancelled and the new one starts from the current opacity, with its
	 * duration scaled by the distance left: a fade from 0.4 toward 1 runs 60% of the animator's
	 * default duration.
	 */
	public void setEnabledAnimated(boolean enabled, boolean animated) {
		// Force enabled to be changed to disable touch handling
		if (isEnabled() == enabled) {
			return;
		}
		super.setEnabled(enabled);

		if (enableAnimator != null) {
			enableAnimator.cancel();
		}

		if (animated) {
			float from = opacity;
			float to = enabled ? 1 : 0;
			enableAnimator = ValueAnimator.ofFloat(from, to);
			enableAnimator.setDuration((long) (enableAnimator.getDuration() * Math.abs(to - from)));
			enableAnimator.addUpdateListener(animation -> onOpacityUpdate(animation));
			enableAnimator.start();
		} else {
			opacity = enabled ? 1 : 0;
		}
	}

	private void onOpacityUpdate(ValueAnimator animation) {
		opacity = (float) animation.getAnimatedValue();
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Every setEnabled call goes through the animated path.
		setEnabledAnimated(enabled, true);
	}

	/**
	 * The crop is re-fitted at once; passing the same value twice locks the aspect for drags and
	 * pinches.
	 */
	public void setAspectRange(float minRatio, float maxRatio) {
		this.minRatio = minRatio;
		this.maxRatio = maxRatio;

		applyCropBounds();
	}

	private boolean isAspectLocked() {
		return minRatio == maxRatio;
	}

	/**
	 * Takes effect on the next drag or pinch only, since applyCropBounds does not check minimum
	 * sizes.
	 */
	public void setMinCropWidth(int minCropWidth) {
		this.minCropWidth = minCropWidth;
	}

	public void setMinCropHeight(int minCropHeight) {
		this.minCropHeight = minCropHeight;
	}

	public void setTargetDensity(float targetDensity) {
		this.targetDensity = targetDensity;
		applyCropBounds();
	}

	/**
	 * Re-adjusts cropping info to the allowed aspect ratio range.
	 */
	private void applyCropBounds() {
		if (!laidOut) {
			return;
		}
		float minRatio = this.minRatio;
		float maxRatio = this.maxRatio;

		Rect bounds = this.bounds;

		int width = bounds.width();
		int height = bounds.height();

		float cropLeft;
		float cropTop;
		float cropWidth;
		float cropHeight;
		// Starts from pendingCrop when it is set, so the fit is always computed from the requested
		// rectangle rather than from one already adjusted.
		if (pendingCrop == null) {
			cropLeft = this.cropLeft;
			cropTop = this.cropTop;
			cropWidth = this.cropWidth;
			cropHeight = this.cropHeight;
		} else {
			cropLeft = pendingCrop.left;
			cropTop = pendingCrop.top;
			cropWidth = pendingCrop.width();
			cropHeight = pendingCrop.height();
		}

		float cropRealWidth = width * cropWidth;
		float cropRealHeight = height * cropHeight;
		// For bounds 1000x500 and a full crop the ratio is 2; with maxRatio 1.5, newWidth is 500 *
		// 1.5 / 1000 = 0.75, and left moves by 0.125 so the crop stays centered.
		float ratio = cropRealWidth / cropRealHeight;

		// Too tall for the range: the height is recomputed from the width and shrunk around its
		// center.
		if (ratio < minRatio) {
			float newHeight = cropRealWidth / minRatio / height;
			float diff = cropHeight - newHeight;
			cropTop += diff / 2;
			cropHeight = newHeight;
		} else if (ratio > maxRatio) {
			float newWidth = cropRealHeight * maxRatio / width;
			float diff = cropWidth - newWidth;
			cropLeft += diff / 2;
			cropWidth = newWidth;
		}

		this.cropLeft = cropLeft;
		this.cropTop = cropTop;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		invalidate();
	}
}
