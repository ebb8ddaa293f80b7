/*
 * Shows an optional icon, then on request animates a round-capped check mark being drawn over it
 * and fades the whole view out. onSizeChanged builds the check path across the whole view.
 * startAnimation builds an AnimatorSet whose first animator feeds a growing length into
 * setDrawingPathLength, and onDraw draws that much of the path. The first frame that draws any of
 * the check sets animationPlayed, which hides the icon and blocks further starts until
 * setVisibility clears it.
 */
package com.dalrario.kwik.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalrario.kwik.detail.R;
import com.dalrario.util.DensityUtils;

public class FollowViewBrazil extends View {
  //Color of the path
  private int strokeColor;
  //Width of the path
  private int strokeWidth;
  //The icon to be shown until the check is drawn
  private Drawable icon;
  //Draw the check progressively through the animation
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  //The area of the check
  private final RectF boundsRect = new RectF();
  //The area the check path is built in
  private final RectF pathBounds = new RectF();
  //The part of the check drawn so far
  private final Path drawnPath = new Path();
  //The full check path, drawn once the animation reaches its end
  private final Path guidePath = new Path();
  //Measures the check path
  private final PathMeasure pathMeasure = new PathMeasure();
  //Once the animation is drawn we don't need to check again
  private boolean animationPlayed;
  //Animator that plays the animation
  private AnimatorSet animatorSet;
  //Path length
  private float pathLength;
  //How far is the drawn beyond the starting point
  private float drawnLength;
  //Animator listener
  private Animator.AnimatorListener animatorListener;

  /**
   * Attributes are read before setupPaint runs because the paint copies strokeWidth and
   * strokeColor then; with no attribute set both stay 0.
   */
  public FollowViewBrazil(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    setupPaint();
  }

  public FollowViewBrazil(Context context) {
    this(context, null);
  }

  public FollowViewBrazil(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FollowView);
      strokeColor = array.getColor(R.styleable.FollowView_strokeColor, Color.YELLOW);
      strokeWidth = array.getDimensionPixelSize(R.styleable.FollowView_strokeWidth, DensityUtils.dpToPx(1.0F));
      icon = array.getDrawable(R.styleable.FollowView_initIcon);
      array.recycle();
    }
  }

  private void setupPaint() {
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setColor(strokeColor);
  }

  public void startAnimation() {
    // Once any part of the check has been drawn, this call does nothing until setVisibility clears
    // the flag.
    if (animationPlayed) {
      return;
    }
    // A running set is cancelled before the reset, so its update listener cannot overwrite the
    // zeroed drawn length.
    cancelAnimation();
    resetState();
    animatorSet = createAnimator();
    animatorSet.start();
  }

  public void cancelAnimation() {
    if (animatorSet != null) {
      animatorSet.cancel();
    }
  }

  private void resetState() {
    drawnLength = 0.0f;
    refreshPath();
    setAlpha(1.0f);
    invalidate();
  }

  private AnimatorSet createAnimator() {
    AnimatorSet animatorSet = new AnimatorSet();

    // The end value is the pathLength current when the set is built.
    ValueAnimator checkAnim = ValueAnimator.ofFloat(0.0f, pathLength);
    checkAnim.setInterpolator(new LinearInterpolator());
    checkAnim.setDuration(300);
    checkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        setDrawingPathLength((Float) animation.getAnimatedValue());
      }
    });
    // The fade follows the 300 ms draw after a 100 ms delay, lowering the view's alpha from 1 to 0
    // over 500 ms.
    ObjectAnimator fadeoutAnim = ObjectAnimator.ofFloat(this, ALPHA, 1.0f, 0.0f);
    fadeoutAnim.setInterpolator(new LinearInterpolator());
    fadeoutAnim.setDuration(500);
    fadeoutAnim.setStartDelay(100);

    animatorSet.playSequentially(checkAnim, fadeoutAnim);
    if (animatorListener != null) {
      animatorSet.addListener(animatorListener);
    }
    return animatorSet;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawIcon(canvas);
    drawCheck(canvas);
  }

  private void drawIcon(Canvas canvas) {
    if (!animationPlayed && icon != null) {
      icon.setBounds(new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
      icon.draw(canvas);
    }
  }

  private void drawCheck(Canvas canvas) {
    if (drawnLength == 0.0f) {
      return;
    }
    // Setting the flag inside drawing hides the icon on every later frame and makes startAnimation
    // a no-op.
    animationPlayed = true;
    strokePaint.setColor(strokeColor);
    // Round caps give the two open ends of the check rounded tips.
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    if (drawnLength >= pathLength) {
      canvas.drawPath(guidePath, strokePaint);
    } else {
      drawnPath.reset();
      // Copies the first drawnLength units of the path into drawnPath, starting with a move to the
      // path's start point.
      pathMeasure.getSegment(0.0f, drawnLength, drawnPath, true);
      canvas.drawPath(drawnPath, strokePaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The path uses the whole view rather than a centred square, so the check stretches with the
    // view's aspect ratio. No inset for the stroke width is applied.
    boundsRect.set(0f, 0f, w, h);
    refreshPath();
  }

  private void refreshPath() {
    pathBounds.set(boundsRect);
    buildPath();
  }

  /**
   * The check has three points at fixed fractions of the bounds. For a 100 x 80 view they are
   * (20,38.4), (50,64) and (88,24), giving legs of about 39.4 and 55.2 and a pathLength near 94.6.
   */
  private void buildPath() {
    guidePath.reset();
    guidePath.moveTo(pathBounds.left + pathBounds.width() * 0.2f, pathBounds.top + pathBounds.height() * 0.48f);
    guidePath.lineTo(pathBounds.left + pathBounds.width() * 0.5f, pathBounds.top + pathBounds.height() * 0.8f);
    guidePath.lineTo(pathBounds.left + pathBounds.width() * 0.88f, pathBounds.top + pathBounds.height() * 0.3f);
    pathMeasure.setPath(guidePath, false);
    pathLength = pathMeasure.getLength();
  }

  public void setDrawingPathLength(float drawingPathLength) {
    this.drawnLength = drawingPathLength;
    invalidate();
  }

  public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
    this.animatorListener = animatorListener;
  }

  @Override
  public void setVisibility(int visibility) {
    // Every visibility change clears the played flag so startAnimation can run again. Becoming
    // visible also zeroes the drawn length and restores full alpha.
    super.setVisibility(visibility);
    animationPlayed = false;
    //When view is visible again reset the drawing state.
    if (visibility == VISIBLE) {
      resetState();
    }
  }
}
