/*
 * Draws a row of five tappable stars. Each star is a FrameLayout that stacks a gray outline image
 * under a filled image, and the rating is shown by cross-fading the two images' alpha. Once the
 * view is attached and first drawn with five stars, it loops an idle pulse that sweeps a
 * fill-and-bounce animation across the row, restarting after each pass. A tap cancels the pulse,
 * resets every star and sets the rating to the tapped index plus one, which notifies the listener.
 * After a tap the pulse only starts again if the view is detached and reattached.
 */
package com.dalrario.kwik.experiment.rating;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingBar extends LinearLayout {

  public interface OnRatingListener {
    void onChecked(int ratingStar);
  }

  /**
   * Both sizes are converted from dp once, when the class loads.
   */
  private static final int STAR_SIZE = DensityUtils.dpToPx(40f);
  private static final int STAR_MARGIN = DensityUtils.dpToPx(11f);
  /**
   * The scale keyframes grow quickly to 1.2, drop back through 1 to a 0.9 dip, and settle at 1.
   */
  private static final float[] SCALE_KEYFRAMES = new float[]{1f, 1.08f, 1.2f, 1f, 0.9f, 1f};

  /**
   * Only read while the stars are being created, so changing it later does not resize existing
   * stars.
   */
  private int starSize = STAR_SIZE;

  /**
   * A 1-based count of filled stars. It stays 0 until a star is tapped or setRatingStar is called.
   */
  private int ratingStar;
  /**
   * Guards dispatchDraw so the pulse starts only once per attach.
   */
  private boolean pulseStarted;
  private AnimatorSet pulseAnimator;
  private OnRatingListener ratingListener;

  public RatingBar(Context context) {
    super(context);
    initStars(context);
  }

  public RatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initStars(context);
  }

  public RatingBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initStars(context);
  }

  /**
   * Every animator built for one star shares the same delay and duration, so that star's alpha and
   * scale move in step.
   */
  private static Animator createAnimator(Object target, int startDelay, int duration, Property property, float... values) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
    animator.setStartDelay(startDelay);
    animator.setDuration(duration);
    return animator;
  }

  private static void resetStarState(View view, float alpha) {
    view.setAlpha(alpha);
    view.setScaleX(1f);
    view.setScaleY(1f);
  }

  private void initStars(Context context) {
    setClipToPadding(false);
    setClipChildren(false);
    // Child order matters. Later code reads child i as star index i, casts it to ViewGroup, and
    // expects the outline at child 0 and the filled image at child 1.
    for (int i = 0; i < 5; i += 1) {
      View view = createStarView(context);
      final int star = i;
      // Captures the zero-based index; selectStar turns it into the rating index + 1.
      view.setOnClickListener(v -> onStarClicked(star, v));
      LayoutParams lp = new LayoutParams(starSize, starSize);
      // The margin goes only between stars, so the row is 5 * 40 + 4 * 11 = 244 dp wide.
      if (i > 0) {
        lp.leftMargin = STAR_MARGIN;
      }
      addView(view, lp);
    }
  }

  private void onStarClicked(int star, View view) {
    selectStar(star);
  }

  /**
   * Cancelling first matters: the cancel sets the pulse listener's flag, so its end callback
   * neither resets the stars nor starts another pass over the chosen rating.
   */
  void selectStar(int star) {
    if (pulseAnimator != null) {
      pulseAnimator.cancel();
      pulseAnimator = null;
    }
    // Restores scale 1 and the unfilled alpha before setRatingStar applies the fill, since a
    // cancelled pulse can leave stars mid-scale or half-faded.
    resetStars();
    setRatingStar(star + 1);
  }

  private void resetStars() {
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i += 1) {
      ViewGroup starView = (ViewGroup) getChildAt(i);
      // The outline is made fully visible and the fill hidden, both at scale 1.
      resetStarState(starView.getChildAt(0), 1f);
      resetStarState(starView.getChildAt(1), 0f);
    }
  }

  /**
   * Both images fill the frame, so the filled star sits exactly over the outline. Clipping is off
   * here and in the row, so stars scaled to 1.2 can overflow their 40 dp box.
   */
  private View createStarView(Context context) {
    FrameLayout layout = new FrameLayout(context);
    layout.setClipToPadding(false);
    layout.setClipChildren(false);

    ImageView star0 = new ImageView(context);
    ImageView star1 = new ImageView(context);

    star0.setImageDrawable(DesignDrawables.tintedResource(R.drawable.img_evaluation_star_normal, android.R.color.darker_gray));
    star1.setImageResource(R.drawable.img_evaluation_star_select);

    layout.addView(star0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layout.addView(star1, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    return layout;
  }

  public int getRatingStar() {
    return ratingStar;
  }

  /**
   * The listener fires before the visuals update, and it fires on every call, even when the value
   * is unchanged. Stars with an index below the rating show filled. For example, a rating of 3
   * fills indices 0 to 2 and leaves 3 and 4 as outlines.
   */
  public void setRatingStar(int ratingStar) {
    this.ratingStar = ratingStar;
    if (ratingListener != null) {
      ratingListener.onChecked(this.ratingStar);
    }
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i += 1) {
      ViewGroup parent = (ViewGroup) getChildAt(i);
      View star0 = parent.getChildAt(0);
      View star1 = parent.getChildAt(1);

      star0.clearAnimation();
      star1.clearAnimation();

      if (i < ratingStar) {
        star0.setAlpha(0f);
        star1.setAlpha(1f);
      } else {
        star0.setAlpha(1f);
        star1.setAlpha(0f);
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Lets the next draw start the pulse again after the view returns to a window.
    pulseStarted = false;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Cancelling sets the listener's flag, so no further pass is queued while the view is
    // detached.
    if (pulseAnimator != null) {
      pulseAnimator.cancel();
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // The pulse starts on the first draw rather than on attach. The child-count check ensures the
    // five stars that buildStarAnimator indexes into are present.
    if (!pulseStarted && getChildCount() == 5) {
      pulseStarted = true;
      playIdleAnimation();
    }
  }

  void playIdleAnimation() {
    // The index 4 is inclusive in buildStarAnimator, so all five stars animate.
    pulseAnimator = buildStarAnimator(4);
    pulseAnimator.addListener(new Animator.AnimatorListener() {
      // Each pass gets a new listener, so every new pass starts with this flag false.
      boolean cancelled;

      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // A normal end resets the stars to unfilled and immediately builds and starts the next
        // pass. This self-call is what makes the animation loop.
        if (!cancelled) {
          resetStars();
          playIdleAnimation();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        cancelled = true;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    // If start throws, the error is printed and the loop simply stops.
    try {
      pulseAnimator.start();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private AnimatorSet buildStarAnimator(int stars) {
    List<Animator> animatorList = new ArrayList<>();
    for (int i = 0; i <= stars; i += 1) {
      ViewGroup parent = (ViewGroup) getChildAt(i);
      View star0 = parent.getChildAt(0);
      View star1 = parent.getChildAt(1);
      // Star i starts 150 ms after star i - 1, so one pass lasts 4 * 150 + 400 = 1000 ms.
      int starDelay = 150 * i;

      // The outline fades out while the fill fades in, both bouncing through the same keyframes,
      // so each star appears to fill up.
      animatorList.add(createAnimator(star0, starDelay, 400, ALPHA, 1f, 0f));
      animatorList.add(createAnimator(star0, starDelay, 400, SCALE_X, SCALE_KEYFRAMES));
      animatorList.add(createAnimator(star0, starDelay, 400, SCALE_Y, SCALE_KEYFRAMES));

      animatorList.add(createAnimator(star1, starDelay, 400, ALPHA, 0f, 1f));
      animatorList.add(createAnimator(star1, starDelay, 400, SCALE_X, SCALE_KEYFRAMES));
      animatorList.add(createAnimator(star1, starDelay, 400, SCALE_Y, SCALE_KEYFRAMES));
    }
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animatorList);
    return animatorSet;
  }

  public void setOnRatingListener(OnRatingListener ratingListener) {
    this.ratingListener = ratingListener;
  }
}
