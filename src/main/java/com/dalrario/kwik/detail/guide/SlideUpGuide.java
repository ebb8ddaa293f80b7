/*
 * Plays a one-time swipe-up hint over the page recycler: the whole guide fades in, a gesture image
 * rises along a growing gradient track, and the current page is offset by -168dp and back. The
 * player's info callback and a one-shot idle check both call show; touching the guide or any page
 * change dismisses it. pageChangeCount and listenerAttached are static, so all instances share one
 * counting listener and one count until onDestroy clears them. The static block copies an earlier
 * flag from the cached login info into the preferences when the class loads.
 */
package com.dalrario.kwik.detail.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.util.AnimatorDelayListener;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.player.PlayerListener;
import com.dalrario.util.DensityUtils;

public class SlideUpGuide extends AbstractGuide {

  private static int pageChangeCount;
  private static boolean listenerAttached;
  private static final int[] slideUpColors = new int[]{
          Color.parseColor("#FFF9D50E"),
          Color.parseColor("#BFF9D50E"),
          Color.parseColor("#00F9D50E")};

  static {
    // carry over the flag kept in the cached login info
    if (CachedLoginInfo.isHasShowSlideUpGuide()) {
      DetailGuidePreferences.setHasShowSlideUpGuide(true);
    }
  }

  private ImageView slideUpTrackView;
  private ImageView slideUpGestureView;

  private PageRecyclerView pageRecycler;
  private AnimatorSet animatorSet2;

  @Override
  protected void onModelBound(DetailFeed feed, DetailPageComponents pageContext) {
    attachGuide(feed, pageContext);
  }

  @Override
  protected void attachGuide(@NonNull DetailFeed entity, @NonNull DetailPageComponents pageContext) {
    // The recycler is taken before delegating because bind, shouldShow and the animators all
    // dereference pageRecycler.
    pageRecycler = getContext2().pageRecyclerView;
    super.attachGuide(entity, pageContext);
  }

  @Override
  protected void bind(@NonNull DetailFeed entity, @NonNull DetailPageComponents pageContext) {
    pageContext.player.addPlayerListener(new PlayerListener() {
      @Override
      public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // player info code that triggers the guide
        if (what == 10101) {
          show();
        }
      }
    });

    // Only the first bound instance attaches the counting listener; later binds skip it until
    // onDestroy clears the flag.
    if (!listenerAttached) {
      listenerAttached = true;
      pageRecycler.addOnPageChangeListener((target, from, to) -> onPageChanged(target, from, to));
    }

    // dismiss without animation once the page changes
    pageRecycler.addOnPageChangeListener((target, from, to) -> onPageIdle(target, from, to));

    // checkAndShow returns false, so the idle handler is removed after its first run: the guide is
    // checked once, when the current thread's queue next goes idle.
    Looper.myQueue().addIdleHandler(() -> checkAndShow(pageContext));
  }

  private void onPageChanged(PageRecyclerView target, int from, int to) {
    // A callback with to == -1 or to == from is not a move and is not counted.
    if (to != -1 && to != from) {
      pageChangeCount++;
    }
    // While the count is exactly 1 the guide is marked shown, so a single manual swipe records it
    // as done even if it never appeared.
    if (pageChangeCount == 1) {
      markShown();
    }
  }

  private void onPageIdle(PageRecyclerView target, int from, int to) {
    // Runs for every page-change callback, whatever from and to are.
    dismiss(false);
  }

  private boolean checkAndShow(DetailPageComponents context) {
    if (context.isOnCurrentPage()
            && canShow()) {
      show();
    }
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The statics outlive the instance, so they are reset here; the next bound instance
    // re-attaches the counting listener and counts from 0.
    listenerAttached = false;
    pageChangeCount = 0;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View createView() {
    ViewGroup root = getView();
    LayoutInflater.from(getAndroidContext()).inflate(R.layout.photo_detail_slide_up_guide, root, true);

    View layout = root.findViewById(R.id.guide_layout);
    // floatAnimator in createAnimator fades the whole guide in before the gesture sequence starts.
    layout.setAlpha(0f);
    slideUpTrackView = (ImageView) layout.findViewById(R.id.iv_track);
    Drawable fill = DesignDrawables.gradientFill(
            slideUpColors, DensityUtils.dpToPx(7), GradientDrawable.Orientation.BOTTOM_TOP);
    slideUpTrackView.setImageDrawable(fill);
    slideUpTrackView.setScaleY(0f);
    // The layout-param height is available before layout, and pivoting on the bottom edge makes
    // the track grow upward.
    slideUpTrackView.setPivotY(slideUpTrackView.getLayoutParams().height);

    slideUpGestureView = (ImageView) layout.findViewById(R.id.iv_gesture);
    slideUpGestureView.setAlpha(0f);

    layout.setOnTouchListener((v, e) -> onTouch(v, e));
    return layout;
  }

  private boolean onTouch(View v, MotionEvent event) {
    if (isAttached()) {
      // While attached the touch is consumed and the guide fades out; otherwise it passes through.
      dismiss(true);
      return true;
    }
    return false;
  }

  @Override
  public AnimatorSet createAnimator() {
    ObjectAnimator floatAnimator = ObjectAnimator.ofFloat(guideView, View.ALPHA, 0, 1);
    floatAnimator.setDuration(6 * 24);

    ObjectAnimator barFadeInAnimator = ObjectAnimator.ofFloat(slideUpGestureView, View.ALPHA, 0, 1);
    barFadeInAnimator.setDuration(6 * 24);

    ObjectAnimator barFadeOutAnimator = ObjectAnimator.ofFloat(slideUpGestureView, View.ALPHA, 1, 0);
    barFadeOutAnimator.setDuration(6 * 24);

    // The gesture rises by exactly the track's layout height, so it ends at the top of the fully
    // grown track.
    int translationDistance = -slideUpTrackView.getLayoutParams().height;
    ObjectAnimator barAnimator = ObjectAnimator.ofFloat(slideUpGestureView, View.TRANSLATION_Y, 0, translationDistance);
    barAnimator.setDuration(4 * 306);
    ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(slideUpTrackView, View.SCALE_Y, 0, 1);
    moveAnimator.setDuration(4 * 306);
    ObjectAnimator trackFadeInAnimator = ObjectAnimator.ofFloat(slideUpTrackView, View.ALPHA, 0, 1);
    trackFadeInAnimator.setDuration(6 * 24);
    ObjectAnimator trackFadeOutAnimator = ObjectAnimator.ofFloat(slideUpTrackView, View.ALPHA, 1, 0);
    trackFadeOutAnimator.setDuration(6 * 24);

    int slideDistance = DensityUtils.dpToPx(-168);
    ValueAnimator pageOffsetFromGesture = ValueAnimator.ofFloat(0, slideDistance);
    pageOffsetFromGesture.addUpdateListener(valueAnimator -> updateOffsetFromTrack(valueAnimator));
    pageOffsetFromGesture.setDuration(4 * 189);

    ValueAnimator pageOffsetToGesture = ValueAnimator.ofFloat(slideDistance, 0);
    pageOffsetToGesture.addUpdateListener(valueAnimator -> updateOffsetFromGesture(valueAnimator));
    pageOffsetToGesture.setDuration(4 * 126);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(barFadeOutAnimator).with(trackFadeOutAnimator).after(pageOffsetToGesture);
    animatorSet.play(pageOffsetToGesture).after(pageOffsetFromGesture);
    // Inner timeline in ms: gesture fade-in 0-144; rise and track growth 144-1368, page offset out
    // 144-900, back 900-1404; fade-outs 1404-1548. animatorSet2 runs all of it after the 144ms
    // guide fade-in, shifting every step by 144.
    animatorSet.play(barAnimator).with(moveAnimator).with(trackFadeInAnimator).with(pageOffsetFromGesture).after(barFadeInAnimator);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        slideUpGestureView.setTranslationY(0);
      }
    });

    animatorSet.addListener(new AnimatorDelayListener());

    animatorSet2 = new AnimatorSet();
    // Only animatorSet2 is started; the returned inner set runs as its child, which is why
    // cancelAnimator also cancels animatorSet2.
    animatorSet2.play(animatorSet).after(floatAnimator);
    animatorSet2.start();
    return animatorSet;
  }

  private void updateOffsetFromTrack(ValueAnimator valueAnimator) {
    float value = (float) valueAnimator.getAnimatedValue();
    // The animated float is truncated to whole pixels and applied as an offset on the current
    // page; updateOffsetFromGesture does the same for the return leg.
    pageRecycler.scrollToPageWithOffset(pageRecycler.getCurrentItem(), (int) value);
  }

  private void updateOffsetFromGesture(ValueAnimator valueAnimator) {
    float value = (float) valueAnimator.getAnimatedValue();
    pageRecycler.scrollToPageWithOffset(pageRecycler.getCurrentItem(), (int) value);
  }

  void dismiss(boolean animated) {
    // Returns early once the guide view is removed, so later calls from the page listeners have no
    // effect.
    if (!isViewAdded()) {
      return;
    }

    cancelAnimator();
    // Both the guide animators and any running view fade are cancelled first, so the new fade or
    // removal does not race an old one.
    guideView.animate().cancel();
    if (animated) {
      guideView.animate().alpha(0f).setDuration(6 * 24).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          removeGuideView();
          selectCurrentPage();
        }
      }).start();
    } else {
      removeGuideView();
      selectCurrentPage();
    }

    // The tab state is cleared at once, even while the fade is still running.
    if (getContext2() != null) {
      getContext2().tabController.clearState();
    }
  }

  void selectCurrentPage() {
    // Only while no real page change has been counted: the recycler scrolls back to its current
    // item to drop any offset the animation left.
    if (pageChangeCount == 0) {
      pageRecycler.scrollToPage(pageRecycler.getCurrentItem());
    }
  }

  @Override
  public void cancelAnimator() {
    super.cancelAnimator();

    if (animatorSet2 != null) {
      animatorSet2.cancel();
    }
  }

  @Override
  public boolean shouldShow() {
    // Needs a page after the current one: with 5 items, positions 0 to 3 qualify and position 4,
    // the last, does not.
    return !DetailGuidePreferences.isHasShowSlideUpGuide()
            && pageRecycler.getAdapter().getItemCount() > 1
            && getContext2().getPosition() < pageRecycler.getAdapter().getItemCount() - 1;
  }

  @Override
  public void markShown() {
    DetailGuidePreferences.setHasShowSlideUpGuide(true);
  }

  @Override
  protected int getType() {
    return 1;
  }
}
