/*
 * Draws a scrollable timeline: a tick scale along the bottom, a strip of thumbnail frames above
 * it, a dimmed mask with handle icons outside a selected time range, and a cursor. Times map to
 * pixels through scaleStep and pixelsPerStep, which onDraw derives lazily from showDuration and
 * the width, while scrollX shifts everything left. ACTION_DOWN picks one drag mode (range start,
 * range end, cursor or scroll) that handles the rest of the gesture; releasing a scroll starts a
 * Scroller fling that computeScroll plays out. Range, cursor and scroll-state changes go to
 * TrimListeners, and ThumbnailFrameCache loads frames on an executor and asks for a redraw when
 * one is visible.
 */
package com.dalrario.kwik.edit.clip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class VideoTrimView extends View {

  private static final float DEFAULT_SCALE_TEXT_SIZE = DensityUtils.dpToPx(10f);

  private static final float DEFAULT_SCALE_TEXT_MARGIN = DensityUtils.dpToPx(4f);

  private static final float DEFAULT_FRAME_HEIGHT = DensityUtils.dpToPx(48f);

  private static final float DEFAULT_FRAME_MARGIN = DensityUtils.dpToPx(20f);

  private static final int SMALL_TICK_HEIGHT = DensityUtils.dpToPx(4f);

  private static final int MEDIUM_TICK_HEIGHT = DensityUtils.dpToPx(6f);

  private static final int LARGE_TICK_HEIGHT = DensityUtils.dpToPx(8f);

  private static final int CURSOR_MIN_WIDTH = DensityUtils.dpToPx(3f);

  private static final int CURSOR_PADDING = DensityUtils.dpToPx(10f);

  private static final int CURSOR_TOUCH_WIDTH = DensityUtils.dpToPx(48f);

  private static final int RANGE_ICON_MIN_WIDTH = DensityUtils.dpToPx(6f);

  private static final int RANGE_LINE_HEIGHT = DensityUtils.dpToPx(4f);

  private static final int DEFAULT_DIM_COLOR = ResourceUtils.getColor(R.color.color_000000_alpha_12);

  /**
   * Insertion-ordered, so listeners are called in the order added; adding the same listener twice
   * has no effect.
   */
  private Set<TrimListener> listeners = new LinkedHashSet<>();

  /**
   * Scratch rectangle reused for text bounds by both measuring and drawing.
   */
  private Rect textBounds = new Rect();

  private RectF bitmapRect = new RectF();

  private Paint paint;

  private Scroller scroller;

  private VelocityTracker velocityTracker;

  /**
   * Upper bound passed to computeCurrentVelocity when a scroll drag ends, so flings never exceed
   * the platform's scaled maximum.
   */
  private float maxFlingVelocity;

  // props

  private float totalDuration;

  /**
   * Time span that fills the content width (view width minus horizontal padding); it decides
   * scaleStep and pixelsPerStep.
   */
  private float showDuration;

  /**
   * Time between adjacent ticks; with pixelsPerStep it converts pixels to time as pixels *
   * scaleStep / pixelsPerStep.
   */
  private float scaleStep;

  /**
   * Pixel gap between adjacent ticks, taken from the width at the first draw after scaleReady is
   * cleared.
   */
  private float pixelsPerStep;

  private boolean trimVisible;

  private int scaleColor;

  private int scaleTextColor;

  private float scaleTextSize;

  private float scaleTextMargin;

  private float frameHeight;

  private float frameMargin;

  /**
   * Selected range in the same time units as totalDuration; handle drags keep end minus start at
   * least minRange.
   */
  private float rangeStart;

  private float rangeEnd;

  /**
   * Clamped into [rangeStart, rangeEnd] whenever it is set through setCursor.
   */
  private float cursorPosition;

  private int rangeDimColor;

  private Drawable rangeStartIcon;

  private Drawable rangeEndIcon;

  private Drawable rangeLineIcon;

  private Drawable cursorIcon;

  private FrameProvider frameProvider;

  private float frameAspectRatio;

  private float minRange;

  // state

  private int touchState;

  private float lastTouchX;

  /**
   * Horizontal content offset in pixels; drags and flings keep it within 0..maxScroll.
   */
  private float scrollX;

  /**
   * Value of scrollX before the latest change, so applyScrollDelta can shift the range by the same
   * amount.
   */
  private float lastScrollX;

  private float maxScroll;

  /**
   * Lazily computed flags, cleared by the duration setters and set again in onDraw; touches are
   * ignored until both are true.
   */
  private boolean maxScrollValid;

  private boolean scaleReady;

  // init

  public VideoTrimView(Context context) {
    this(context, null);
  }

  public VideoTrimView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoTrimView);
    scaleColor = ta.getColor(R.styleable.VideoTrimView_video_trim_scale_color, Color.WHITE);
    scaleTextColor = ta.getColor(R.styleable.VideoTrimView_video_trim_scale_text_color, Color.WHITE);
    scaleTextSize = ta.getDimension(R.styleable.VideoTrimView_video_trim_scale_text_size, DEFAULT_SCALE_TEXT_SIZE);
    scaleTextMargin = ta.getDimension(R.styleable.VideoTrimView_video_trim_scale_text_margin, DEFAULT_SCALE_TEXT_MARGIN);
    setShowDuration(ta.getFloat(R.styleable.VideoTrimView_video_trim_show_length, 0));
    setTotalDuration(ta.getFloat(R.styleable.VideoTrimView_video_trim_total_length, 0));
    setFrameAspectRatio(ta.getFloat(R.styleable.VideoTrimView_video_trim_frame_aspect_ratio, 1f));
    setFrameHeight(ta.getDimension(R.styleable.VideoTrimView_video_trim_frame_height, DEFAULT_FRAME_HEIGHT));
    setTrimVisible(ta.getBoolean(R.styleable.VideoTrimView_video_trim_visible, true));
    frameMargin= ta.getDimension(R.styleable.VideoTrimView_video_trim_frame_margin, DEFAULT_FRAME_MARGIN);
    rangeStartIcon = ta.getDrawable(R.styleable.VideoTrimView_video_trim_range_start_icon);
    rangeEndIcon = ta.getDrawable(R.styleable.VideoTrimView_video_trim_range_end_icon);
    rangeLineIcon = ta.getDrawable(R.styleable.VideoTrimView_video_trim_range_line_icon);
    rangeDimColor = ta.getColor(R.styleable.VideoTrimView_video_trim_range_dim_color, DEFAULT_DIM_COLOR);
    cursorIcon = ta.getDrawable(R.styleable.VideoTrimView_video_trim_frame_cursor_icon);
    // Recycled only after every attribute has been read; the TypedArray must not be used
    // afterwards.
    ta.recycle();

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setTextSize(scaleTextSize);
    // Centred alignment lets drawScale pass a tick's x directly as its label position.
    paint.setTextAlign(Paint.Align.CENTER);

    // The third argument enables flywheel behaviour, so a new fling in the same direction adds to
    // the remaining velocity.
    scroller = new Scroller(context, new AccelerateDecelerateInterpolator(), true);
    maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
  }

  /**
   * Picks the tick spacing by scaling showDuration down by tens until it is at most 50, then
   * choosing 0.1, 0.2 or 0.5 times that power of ten. Examples: 8 gives 0.1, 30 gives 0.5, 120
   * becomes 12 after one division and gives 2, and 59 becomes 5 and gives 1.
   */
  private static float calcScaleStep(float showDuration) {
    float step;
    int count = 0;

    while (true) {
      if (showDuration <= 10) {
        step = 0.1F * (float) Math.pow(10, count);
      } else if (showDuration <= 20) {
        step = 0.2F * (float) Math.pow(10, count);
      } else if (showDuration <= 50) {
        step = 0.5F * (float) Math.pow(10, count);
      } else {
        // Drops the remainder below ten before dividing, so 345 becomes 34, not 34.5.
        showDuration = (showDuration - showDuration % 10) / 10;
        count++;
        continue;
      }

      break;
    }

    return step;
  }

  /**
   * Width comes from the spec unchanged; only height is resolved: AT_MOST caps the natural height,
   * EXACTLY keeps the spec, and UNSPECIFIED uses the natural height.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    switch (heightMode) {
      case MeasureSpec.AT_MOST:
        height = Math.min(height, getDefaultHeight());
        break;
      case MeasureSpec.EXACTLY:
        break;
      case MeasureSpec.UNSPECIFIED:
      default:
        height = getDefaultHeight();
    }

    setMeasuredDimension(width, height);
  }

  /**
   * Natural height stacks the tallest tick, the label margin and label height, the frame margin
   * and frame strip, plus vertical padding, rounded up. Labels are measured on a sample of digits
   * and a point, so the height does not depend on which labels appear.
   */
  private int getDefaultHeight() {
    float height = LARGE_TICK_HEIGHT + scaleTextMargin;
    paint.setTextSize(scaleTextSize);
    String test = ".0123456789";
    paint.getTextBounds(test, 0, test.length(), textBounds);
    height += textBounds.height() + frameMargin + frameHeight + (getPaddingTop() + getPaddingBottom());
    return (int) Math.ceil(height);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Until onDraw has computed the scale and scroll bound, the pixel-to-time conversions would
    // use unset values, so events are consumed without effect; returning true still delivers the
    // rest of the gesture.
    if (!scaleReady || !maxScrollValid) {
      return true;
    }

    int action = event.getAction();
    float x, y;

    // Hit tests run in priority order (start handle, end handle, cursor) and fall back to
    // scrolling; where regions overlap, the earlier test wins. A running fling is stopped so
    // scrollX no longer moves under the finger.
    if (action == MotionEvent.ACTION_DOWN) {
      x = event.getX();
      y = event.getY();
      if (isInRangeStartHandle(x, y)) {
        setTouchState(STATE_DRAG_RANGE_START);
      } else if (isInRangeEndHandle(x, y)) {
        setTouchState(STATE_DRAG_RANGE_END);
      } else if (isInCursorHandle(x, y)) {
        setTouchState(STATE_DRAG_CURSOR);
      } else {
        setTouchState(STATE_DRAG_SCROLL);
      }
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
    }

    // Every event of the gesture, ACTION_DOWN included, goes to the handler of the mode chosen
    // above.
    switch (touchState) {
      case STATE_DRAG_RANGE_START:
        dragRangeStart(event);
        break;
      case STATE_DRAG_RANGE_END:
        dragRangeEnd(event);
        break;
      case STATE_DRAG_CURSOR:
        dragCursor(event);
        break;
      case STATE_DRAG_SCROLL:
      default:
        dragScroll(event);
        break;
    }

    // Returns to idle after the handler has seen the final event; a scroll release has just
    // started a fling, so listeners get idle=false here and computeScroll sends idle=true when the
    // fling finishes.
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      setTouchState(STATE_IDLE);
    }

    return true;
  }

  /**
   * Ignores repeats of the current state. Every change redraws (the cursor hides during range and
   * scroll drags) and notifies listeners; entering any drag mode, not only scrolling, reports
   * idle=false.
   */
  private void setTouchState(int state) {
    if (touchState == state) {
      return;
    }

    touchState = state;
    invalidate();

    boolean idle = state == STATE_IDLE && scroller.isFinished();
    notifyScrollStateChanged(idle);
  }

  /**
   * On each move the finger delta is converted to time and added to rangeStart, clamped between
   * the time at the left content edge and rangeEnd - minRange. Example: scaleStep 1 and
   * pixelsPerStep 20 give 0.05 per pixel; a 40 px move adds 2, so start 3 with end 10, minRange 1
   * and scrollX 0 becomes min(9, max(0, 5)) = 5.
   */
  private void dragRangeStart(MotionEvent event) {
    float x;
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        lastTouchX = event.getX();
        break;

      case MotionEvent.ACTION_MOVE:
        x = event.getX();
        float ratio = scaleStep / pixelsPerStep;
        float dx = (x - lastTouchX) * ratio;
        float start = scrollX * ratio;
        float end = rangeEnd - minRange;
        float oldStart = rangeStart;
        rangeStart = Math.min(end, Math.max(start, rangeStart + dx));
        lastTouchX = x;
        // Listeners and a redraw fire only when clamping left a real change.
        if (oldStart != rangeStart) {
          notifyRangeStartChanged(rangeStart);
          invalidate();
        }
        break;
    }
  }

  /**
   * Listeners hear the new start first; the cursor then moves to it, which clamps and sends
   * onCursorChanged only if the cursor actually moves.
   */
  private void notifyRangeStartChanged(float rangeStart) {
    for (TrimListener listener : listeners) {
      listener.onRangeStartChanged(rangeStart);
    }
    setCursor(rangeStart, true); // range start changed callback notify cursor changed
  }

  /**
   * Mirror of dragRangeStart, with the end clamped between rangeStart + minRange and the time at
   * the right content edge. While dragging, the cursor follows the end; on release it jumps back
   * to rangeStart.
   */
  private void dragRangeEnd(MotionEvent event) {
    float x = event.getX();
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        lastTouchX = x;
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        setCursor(rangeStart, true);
        break;

      case MotionEvent.ACTION_MOVE:
        float ratio = scaleStep / pixelsPerStep;
        float dx = (x - lastTouchX) * ratio;
        float start = rangeStart + minRange;
        float end = (scrollX + getWidth() - getPaddingLeft() - getPaddingRight()) * ratio;
        float oldEnd = rangeEnd;
        rangeEnd = Math.min(end, Math.max(start, rangeEnd + dx));
        lastTouchX = x;
        if (oldEnd != rangeEnd) {
          notifyRangeEndChanged(rangeEnd);
          invalidate();
        }
        break;
    }
  }

  private void notifyRangeEndChanged(float rangeEnd) {
    for (TrimListener listener : listeners) {
      listener.onRangeEndChanged(rangeEnd);
    }
    setCursor(rangeEnd, true); // range end changed callback notify cursor changed
  }

  /**
   * Handles every event of a cursor drag, ACTION_DOWN and ACTION_UP included, by mapping the
   * finger x to time. For example, x 120, scrollX 0, paddingLeft 20 and 0.05 time per pixel give
   * 5, which setCursor then clamps into the range.
   */
  private void dragCursor(MotionEvent event) {
    float x = event.getX();
    float pts = (x + scrollX - getPaddingLeft()) * scaleStep / pixelsPerStep;
    setCursor(pts, true);
  }

  /**
   * For callers that drive the cursor themselves: the value is clamped as in a drag, but listeners
   * are not notified.
   */
  public void setFrameCursorPosition(float pts) {
    setCursor(pts, false);
  }

  /**
   * Clamps to [rangeStart, rangeEnd]; an unchanged value returns early, so no redraw or callback
   * is repeated.
   */
  private void setCursor(float pts, boolean notify) {
    pts = pts < rangeStart ? rangeStart : pts > rangeEnd ? rangeEnd : pts;

    if (cursorPosition == pts) {
      return;
    }
    cursorPosition = pts;
    invalidate();
    if (notify) {
      notifyCursorChanged(pts);
    }
  }

  private void notifyCursorChanged(float pts) {
    for (TrimListener listener : listeners) {
      listener.onCursorChanged(pts);
    }
  }

  /**
   * When all content fits (maxScroll 0), scrolling does nothing and no tracker is obtained. A move
   * shifts scrollX opposite to the finger, clamped to 0..maxScroll, and shifts the range with it.
   * Release measures velocity in pixels per second and flings; cancel just drops the tracker.
   */
  private void dragScroll(MotionEvent event) {
    if (maxScroll == 0) {
      return;
    }

    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }

    float x = event.getX();
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        velocityTracker.clear();
        velocityTracker.addMovement(event);
        lastTouchX = event.getX();
        break;

      case MotionEvent.ACTION_MOVE:
        lastScrollX = scrollX;
        scrollX = Math.min(maxScroll, Math.max(0, scrollX + (lastTouchX - x)));
        lastTouchX = x;
        velocityTracker.addMovement(event);
        if (lastScrollX != scrollX) {
          applyScrollDelta();
          invalidate();
        }
        break;

      case MotionEvent.ACTION_UP:
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        // Velocity is negated because content scrolls opposite to the finger; the fling is bounded
        // to the same 0..maxScroll range as dragging.
        scroller.fling((int) scrollX, 0, -(int) velocityTracker.getXVelocity(), 0,
            0, (int) maxScroll, 0, 0);
        releaseVelocityTracker();
        // Schedules a frame so computeScroll starts advancing the fling.
        postInvalidateOnAnimation();
        break;

      case MotionEvent.ACTION_CANCEL:
        releaseVelocityTracker();
        break;
    }
  }

  /**
   * The region runs from the view's left edge to the range start x, over the top padding and the
   * frame strip, so the whole dimmed left area grabs the start handle, not just its icon.
   */
  private boolean isInRangeStartHandle(float x, float y) {
    float start = getRangeStartX();
    float end = getPaddingTop() + frameHeight;
    return x >= 0 && x <= start && y >= 0 && y <= end;
  }

  /**
   * Same as the start region, mirrored: from the range end x to the right edge.
   */
  private boolean isInRangeEndHandle(float x, float y) {
    float start = getRangeEndX();
    float end = getWidth();
    float bottom = getPaddingTop() + frameHeight;
    return x >= start && x <= end && y >= 0 && y <= bottom;
  }

  /**
   * A band CURSOR_TOUCH_WIDTH wide centred on the cursor's x, over the same height as the handle
   * regions; it is tested after both handles, so they win where they overlap.
   */
  private boolean isInCursorHandle(float x, float y) {
    float position = cursorPosition * pixelsPerStep / scaleStep;
    position += getPaddingLeft() - scrollX;
    float start = position - CURSOR_TOUCH_WIDTH / 2F;
    float end = start + CURSOR_TOUCH_WIDTH;
    float bottom = getPaddingTop() + frameHeight;
    return x >= start && x <= end && y >= 0 && y <= bottom;
  }

  /**
   * Called by the framework while drawing. It advances the fling, moves scrollX and shifts the
   * range with it, then either reports idle once the scroller has finished or schedules the next
   * frame.
   */
  @Override
  public void computeScroll() {
    if (scroller.isFinished()) {
      return;
    }

    scroller.computeScrollOffset();
    lastScrollX = scrollX;
    scrollX = scroller.getCurrX();
    applyScrollDelta();

    if (scroller.isFinished()) {
      notifyScrollStateChanged(true);
    } else {
      postInvalidateOnAnimation();
    }
  }

  private void notifyScrollStateChanged(boolean idle) {
    for (TrimListener listener : listeners) {
      listener.onScrollStateChanged(idle);
    }
  }

  private void releaseVelocityTracker() {
    if (velocityTracker != null) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
  }

  /**
   * Shifts both range ends by the scroll delta converted to time, which keeps the selection fixed
   * on screen while frames slide beneath it unless clamped. The range is then pushed back inside
   * 0..totalDuration without changing its length. Example: scaleStep 1, pixelsPerStep 20 and
   * scrollX 0 to 60 give 3, so 2..7 becomes 5..10, and with totalDuration 9 it ends as 4..9. The
   * cursor is reset to the new start.
   */
  private void applyScrollDelta() {
    if (lastScrollX == scrollX) {
      return;
    }

    float dx = (scrollX - lastScrollX) * scaleStep / pixelsPerStep;
    rangeStart += dx;
    rangeEnd += dx;

    // out of range adjust
    if (rangeStart < 0) {
      rangeEnd -= rangeStart; // keep show duration
      rangeStart = 0;
    } else if (rangeEnd > totalDuration) {
      rangeStart -= rangeEnd - totalDuration; // keep show duration
      rangeEnd = totalDuration;
    }

    setCursor(rangeStart, true);
    for (TrimListener listener : listeners) {
      listener.onRangeChanged(rangeStart, rangeEnd);
    }
  }

  /**
   * Layers are painted back to front: ticks, thumbnails, mask and handles, cursor. The scale must
   * be computed before the scroll bound because updateMaxScroll uses scaleStep and pixelsPerStep.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (!trimVisible) {
      return;
    }

    updateScaleStep();
    updateMaxScroll();

    drawScale(canvas);
    drawThumbnails(canvas);
    drawRangeMask(canvas);
    drawCursor(canvas);
  }

  /**
   * Computed once per change of showDuration, from the content width at that draw. Example:
   * showDuration 30 gives scaleStep 0.5 and 60 steps, so a 600 px content width gives
   * pixelsPerStep 10. Zero or negative durations leave the scale not ready, which turns off every
   * drawing layer and touch handling.
   */
  private void updateScaleStep() {
    if (scaleReady || showDuration <= 0 || totalDuration <= 0) {
      return;
    }

    scaleStep = calcScaleStep(showDuration);
    float largeScaleCount = showDuration / scaleStep;
    pixelsPerStep = (getWidth() - getPaddingLeft() - getPaddingRight()) / largeScaleCount;

    scaleReady = true;
  }

  /**
   * Pixels of content beyond one view width. Example: totalDuration 90, showDuration 30, scaleStep
   * 0.5 and pixelsPerStep 10 give 60 / 0.5 * 10 = 1200; a total no longer than the shown span
   * gives 0.
   */
  private void updateMaxScroll() {
    if (!scaleReady || maxScrollValid) {
      return;
    }

    maxScroll = Math.max(0, (totalDuration - showDuration) / scaleStep * pixelsPerStep);

    maxScrollValid = true;
  }

  private void drawScale(Canvas canvas) {
    if (!scaleReady) {
      return;
    }

    // calculate large tick show text

    int largeCount = (int) (totalDuration / (scaleStep * 5));

    // Measures the labels of the two largest multiples of five steps within totalDuration as the
    // widest likely labels. If the widest exceeds three step gaps, labels are kept to every tenth
    // tick and the remaining fives get a medium tick instead. Example: a 24 px label with
    // pixelsPerStep 6 exceeds 18 and sets the flag.
    int count = 2;
    int maxTextWidth = 0;
    boolean showText;
    String scaleText;
    while (largeCount > 0 && count > 0) {
      scaleText = formatScaleLabel(scaleStep * largeCount * 5);
      paint.getTextBounds(scaleText, 0, scaleText.length(), textBounds);
      maxTextWidth = Math.max(maxTextWidth, textBounds.width());
      largeCount--;
      count--;
    }
    showText = maxTextWidth > pixelsPerStep * 3;

    // ready draw tick

    int firstTick = (int) Math.max(0, Math.ceil(((scrollX - getPaddingLeft()) / pixelsPerStep) - 5));
    // Only ticks near the viewport are drawn, with five spare ticks on each side; the last index
    // is capped at totalDuration / scaleStep, so the scale stops at totalDuration.
    int lastTick = (int) Math.min(totalDuration / scaleStep, Math.ceil(firstTick + getWidth() / pixelsPerStep + 5));
    float x;
    float tickTop;
    for (int i = firstTick; i <= lastTick; i++) {
      paint.setColor(scaleColor);
      x = getPaddingLeft() - scrollX + i * pixelsPerStep;
      // Ticks rise from the bottom padding edge; labels sit above the tallest tick, with drawText
      // using that y as their baseline.
      tickTop = getHeight() - getPaddingBottom();
      if (i % 5 != 0) {
        canvas.drawLine(x, tickTop - SMALL_TICK_HEIGHT, x, tickTop, paint);
      } else if (showText && i % 10 != 0) {
        canvas.drawLine(x, tickTop - MEDIUM_TICK_HEIGHT, x, tickTop, paint);
      } else {
        canvas.drawLine(x, tickTop - LARGE_TICK_HEIGHT, x, tickTop, paint);
        paint.setColor(scaleTextColor);
        canvas.drawText(formatScaleLabel(i * scaleStep), x, tickTop - LARGE_TICK_HEIGHT - scaleTextMargin, paint);
      }
    }
  }

  /**
   * Whole values lose their trailing ".0", e.g. 15.0 prints as 15 while 2.5 stays 2.5.
   */
  private String formatScaleLabel(float label) {
    return String.valueOf(label).replace(".0", "");
  }

  /**
   * Frames are laid edge to edge, each frameHeight * frameAspectRatio pixels wide, and frame i
   * shows time i * stepPts, the time one frame width covers. Example: height 48 and ratio 1, with
   * 0.5 time per 10 px, give stepPts 2.4. A frame the provider returns as null leaves a gap until
   * a later draw.
   */
  private void drawThumbnails(Canvas canvas) {
    if (frameProvider == null || frameHeight <= 0 || frameAspectRatio <= 0 || !scaleReady) {
      return;
    }

    float frameWidth = frameHeight * frameAspectRatio;
    float pts;
    float stepPts = scaleStep * frameWidth / pixelsPerStep;
    int frameFirst = (int) Math.max(0, (scrollX - getPaddingLeft()) / frameWidth);
    int frameLast = (int) ((scrollX - getPaddingLeft() + getWidth()) / frameWidth);
    Bitmap frame;
    float x, y;
    float overflow, overflowWidth;
    for (int i = frameFirst; i <= frameLast; i++) {
      pts = i * stepPts;
      // Frames must start before totalDuration; the loop stops at the first that would start at or
      // after it.
      if (pts >= totalDuration) {
        break;
      }
      frame = frameProvider.getFrame(pts);
      if (frame != null) {
        x = getPaddingLeft() - scrollX + i * frameWidth;
        y = getPaddingTop();
        // The part of the last frame's time beyond totalDuration is converted to pixels and
        // clipped off. Example: totalDuration 10, pts 9.6 and stepPts 2.4 overshoot by 2.0, which
        // is 40 px at 0.5 per 10 px, leaving 8 px of a 48 px frame.
        if (pts + stepPts > totalDuration) {
          overflow = (pts + stepPts - totalDuration) * pixelsPerStep;
          overflow /= scaleStep;
        } else {
          overflow = 0;
        }
        overflowWidth = frameWidth - overflow;
        if (overflow > 0) {
          // save and restore confine the clip to this frame, so later layers are not cut.
          canvas.save();
          canvas.clipRect(x, y, x + overflowWidth, y + frameHeight);
        }
        bitmapRect.set(x, y, x + frameWidth, y + frameHeight);
        // A null source rectangle scales the whole bitmap into the frame slot, whatever size the
        // provider produced.
        canvas.drawBitmap(frame, null, bitmapRect, paint);
        if (overflow > 0) {
          canvas.restore();
        }
      }
    }
  }

  /**
   * Dims the frame strip left of the start and right of the end, and draws the line icon along the
   * top and bottom edges of the range with a 2 px overhang. The start icon sits just outside the
   * start and the end icon just outside the end; both are at least the strip plus two line heights
   * tall and centred on the strip.
   */
  private void drawRangeMask(Canvas canvas) {
    if (!scaleReady || frameHeight == 0) {
      return;
    }

    paint.setColor(rangeDimColor);
    canvas.drawRect(0, getPaddingTop(), getRangeStartX(), getPaddingTop() + frameHeight, paint);
    canvas.drawRect(getRangeEndX(), getPaddingTop(), getWidth(), getPaddingTop() + frameHeight, paint);

    if (rangeLineIcon != null) {
      int x1 = (int) getRangeStartX() - 2;
      int y1 = getPaddingTop() - RANGE_LINE_HEIGHT;
      int x2 = (int) getRangeEndX() + 2;
      int y2 = y1 + RANGE_LINE_HEIGHT;
      rangeLineIcon.setBounds(x1, y1, x2, y2);
      rangeLineIcon.draw(canvas);

      y1 = (int) (getPaddingTop() + frameHeight);
      y2 = y1 + RANGE_LINE_HEIGHT;
      rangeLineIcon.setBounds(x1, y1, x2, y2);
      rangeLineIcon.draw(canvas);
    }

    if (rangeStartIcon != null) {
      int w = Math.max(rangeStartIcon.getIntrinsicWidth(), RANGE_ICON_MIN_WIDTH);
      int h = (int) Math.max(rangeStartIcon.getIntrinsicHeight(), frameHeight + RANGE_LINE_HEIGHT * 2);
      int x = (int) (getRangeStartX() - w);
      int y = (int) (getPaddingTop() + frameHeight / 2F - h / 2F);
      rangeStartIcon.setBounds(x, y, x + w, y + h);
      rangeStartIcon.draw(canvas);
    }

    if (rangeEndIcon != null) {
      int w = Math.max(rangeEndIcon.getIntrinsicWidth(), RANGE_ICON_MIN_WIDTH);
      int h = (int) Math.max(rangeEndIcon.getIntrinsicHeight(), frameHeight + RANGE_LINE_HEIGHT * 2);
      int x = (int) getRangeEndX();
      int y = (int) (getPaddingTop() + frameHeight / 2F - h / 2F);
      rangeEndIcon.setBounds(x, y, x + w, y + h);
      rangeEndIcon.draw(canvas);
    }
  }

  /**
   * Shown only while idle or dragging the cursor and with no fling running, so it hides during
   * range drags, scroll drags and flings. It is centred on the cursor's x and extends
   * CURSOR_PADDING above and below the strip when its own height is smaller.
   */
  private void drawCursor(Canvas canvas) {
    if (!scaleReady || cursorIcon == null) {
      return;
    }

    // IDLE or DRAG_CURSOR

    if (touchState != STATE_IDLE && touchState != STATE_DRAG_CURSOR) {
      return;
    }

    // must be scroll finished

    if (!scroller.isFinished()) {
      return;
    }

    int w = Math.max(cursorIcon.getIntrinsicWidth(), CURSOR_MIN_WIDTH);
    int h = (int) Math.max(cursorIcon.getIntrinsicHeight(), frameHeight + CURSOR_PADDING * 2);
    int x = (int) (cursorPosition * pixelsPerStep / scaleStep - scrollX + getPaddingLeft() - w / 2F);
    int y = (int) (getPaddingTop() + frameHeight / 2F - h / 2F);
    cursorIcon.setBounds(x, y, x + w, y + h);
    cursorIcon.draw(canvas);
  }

  /**
   * Time-to-pixel mapping for the range edges, the inverse of the pixel-to-time ratio used by the
   * drags.
   */
  private float getRangeStartX() {
    return rangeStart * pixelsPerStep / scaleStep + getPaddingLeft() - scrollX;
  }

  private float getRangeEndX() {
    return rangeEnd * pixelsPerStep / scaleStep + getPaddingLeft() - scrollX;
  }

  public float getRangeStart() {
    return rangeStart;
  }

  public float getRangeEnd() {
    return rangeEnd;
  }

  /**
   * Only the scroll bound depends on the total, so the scale stays valid.
   */
  public void setTotalDuration(float totalDuration) {
    if (this.totalDuration != totalDuration) {
      this.totalDuration = totalDuration;
      maxScrollValid = false;
      invalidate();
    }
  }

  /**
   * The scale step and the pixel gap both come from this value, so both lazy results are cleared.
   */
  public void setShowDuration(float showDuration) {
    if (this.showDuration != showDuration) {
      this.showDuration = showDuration;
      scaleReady = false;
      maxScrollValid = false;
      invalidate();
    }
  }

  public void setFrameAspectRatio(float aspectRatio) {
    frameAspectRatio = aspectRatio;
    requestLayout();
    invalidate();
  }

  /**
   * The natural height includes frameHeight, so a new layout is requested.
   */
  public void setFrameHeight(float frameHeight) {
    this.frameHeight = frameHeight;
    requestLayout();
    invalidate();
  }

  public void addListener(TrimListener trimListener) {
    listeners.add(trimListener);
  }

  public void setFrameProvider(FrameProvider frameProvider) {
    this.frameProvider = frameProvider;
    invalidate();
  }

  /**
   * Stored as given: the values are not clamped, the cursor stays where it is, and listeners are
   * not notified.
   */
  public void setRange(float range0, float range1) {
    this.rangeStart = range0;
    this.rangeEnd = range1;
    invalidate();
  }

  public void setTrimVisible(boolean visible) {
    this.trimVisible = visible;
    invalidate();
  }

  /**
   * Reached from executor threads through loadFrame, hence postInvalidate rather than invalidate.
   * A frame spanning pts to pts plus one frame width in time triggers a redraw only if it overlaps
   * the time shown from the padded left edge to one view width further.
   */
  public void invalidateIfVisible(float pts) {
    if (!scaleReady) {
      return;
    }

    float visibleStartPts;
    float visibleEndPts;
    {
      float ratio = scaleStep / pixelsPerStep;
      visibleStartPts = (scrollX - getPaddingLeft()) * ratio;
      visibleEndPts = (scrollX - getPaddingLeft() + getWidth()) * ratio;
    }
    float endPts = pts + frameHeight * frameAspectRatio * (scaleStep / pixelsPerStep);
    if (endPts < visibleStartPts || pts > visibleEndPts) {
      return;
    }

    // in visible range so invalidate

    postInvalidate();
  }

  /**
   * Minimum gap between start and end, enforced only while a range handle is dragged.
   */
  public void setMinRange(float minRange) {
    this.minRange = minRange;
  }

  public float getVideoTrimScrollX() {
    return scrollX;
  }

  /**
   * Unlike a drag, this neither clamps to 0..maxScroll nor moves the range or notifies listeners.
   */
  public void setVideoTrimScrollX(float x) {
    scrollX = x;
    invalidate();
  }

  /**
   * Touch modes held in touchState.
   */
  private static final int STATE_IDLE = 0;
  private static final int STATE_DRAG_RANGE_START = 1;
  private static final int STATE_DRAG_RANGE_END = 2;
  private static final int STATE_DRAG_CURSOR = 3;
  private static final int STATE_DRAG_SCROLL = 4;

  /**
   * Called from drawThumbnails on each draw; returning null means the frame at that time is not
   * ready and its slot stays empty.
   */
  public interface FrameProvider {
    Bitmap getFrame(float pts);
  }

  /**
   * Caches thumbnails keyed by the exact float time drawThumbnails asks for; the map is concurrent
   * because executor threads write while the drawing thread reads.
   */
  public static class ThumbnailFrameCache implements FrameProvider {

    VideoTrimView trimView;
    ThumbnailGenerator generator;
    int thumbWidth, thumbHeight;
    Map<Float, Bitmap> frameCache;
    ExecutorService executor;

    public ThumbnailFrameCache(
        VideoTrimView trimView,
        ThumbnailGenerator generator,
        int thumbWidth,
        int thumbHeight,
        ExecutorService executor) {
      frameCache = new ConcurrentHashMap<>();
      this.trimView = trimView;
      this.generator = generator;
      this.thumbWidth = thumbWidth;
      this.thumbHeight = thumbHeight;
      this.executor = executor;
    }

    /**
     * A miss queues a load and returns null for this draw; once loadFrame stores the bitmap, later
     * draws get it from the map.
     */
    @Override
    public Bitmap getFrame(float pts) {
      Bitmap bitmap = frameCache.get(pts);
      if (bitmap == null) {
        executor.execute(() -> loadFrameAsync(pts));
      }
      return bitmap;
    }

    private void loadFrameAsync(float pts) {
      loadFrame(pts);
    }

    /**
     * The containsKey check makes a load queued after the frame is already stored do nothing. A
     * null thumbnail is not cached, so the next draw requests it again.
     */
    void loadFrame(float pts) {
      if (frameCache.containsKey(pts)) {
        return;
      }

      Bitmap bitmap = generator.getThumbnailAtPts(pts, thumbWidth, thumbHeight);
      if (bitmap != null) {
        frameCache.put(pts, bitmap);
        trimView.invalidateIfVisible(pts);
      }
    }
  }

  /**
   * Times are in the same units as totalDuration. onRangeChanged comes from scrolling, the start
   * and end callbacks come from handle drags, and onScrollStateChanged(false) comes from entering
   * any drag mode.
   */
  public interface TrimListener {

    void onRangeChanged(float start, float end);

    void onRangeStartChanged(float start);

    void onRangeEndChanged(float end);

    void onCursorChanged(float pts);

    void onScrollStateChanged(boolean idle);
  }
}
