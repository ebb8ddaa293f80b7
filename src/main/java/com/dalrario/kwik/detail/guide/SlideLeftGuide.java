/*
 * Plays a one-time hint over the photo pager: a gesture image slides left along a growing gradient
 * track while the pager itself is scrolled 60dp sideways and back. attachGuide finds the pager,
 * and bind subscribes to the page event bus and hides the guide on drag. A PlayState event then
 * calls show when the fragment check passes. The guide is offered only on the first item of a
 * pager with at least two pages, and only until markShown stores the preference flag.
 */
package com.dalrario.kwik.detail.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.FloatProperty;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.player.control.FragmentChecker;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.util.AnimatorDelayListener;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SlideLeftGuide extends AbstractGuide {
  private static final int[] slideLeftColors = new int[]{
          Color.parseColor("#FFF9D50E"),
          Color.parseColor("#BFF9D50E"),
          Color.parseColor("#00F9D50E")};

  private ImageView trackView;
  private ImageView gestureView;

  private ViewPager photoPager;

  @Override
  protected void onModelBound(DetailFeed feed, DetailPageComponents pageContext) {
    attachGuide(feed, pageContext);
  }

  @Override
  protected void attachGuide(@NonNull DetailFeed entity, @NonNull DetailPageComponents pageContext) {
    // The pager is looked up before delegating because bind, createAnimator, hide, canShow and
    // shouldShow all dereference photoPager.
    photoPager = getContext2().activity.findViewById(R.id.viewpager_photo_detail);
    super.attachGuide(entity, pageContext);
  }

  @Override
  protected void bind(DetailFeed entity, @NonNull DetailPageComponents pageContext) {
    if (!pageContext.eventBus.isRegistered(this)) {
      //don't register many time
      pageContext.eventBus.register(this);
    }
    // hide once the pager starts dragging
    photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
          hide();
        }
      }
    });
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public View createView() {
    ViewGroup root = getView();
    ViewUtils.inflateView(root, R.layout.photo_detail_slide_left_guide, true);

    View layout = root.findViewById(R.id.guide_layout);
    trackView = (ImageView) layout.findViewById(R.id.iv_track);
    // The three colours share one hue, with alpha falling from opaque through about three quarters
    // to transparent; with RIGHT_LEFT the opaque end sits at the right edge, where the gesture
    // starts.
    Drawable fill = DesignDrawables.gradientFill(slideLeftColors, DensityUtils.dpToPx(7), GradientDrawable.Orientation.RIGHT_LEFT);
    trackView.setImageDrawable(fill);
    // Scale 0 hides the track until moveAnimator grows it to full width.
    trackView.setScaleX(0);

    trackView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Width is 0 before layout, so the pivot is set on the first layout pass; pivoting on the
        // right edge makes the track grow leftward with the gesture, and the listener removes
        // itself so this runs once.
        trackView.setPivotX(trackView.getWidth());
        trackView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    gestureView = (ImageView) layout.findViewById(R.id.iv_gesture);
    gestureView.setAlpha(0f);

    layout.setOnTouchListener((v, event) -> {
      hide();
      // Returning false leaves the touch unconsumed, so views beneath still receive it after the
      // guide hides.
      return false;
    });
    return layout;
  }

  @Override
  public AnimatorSet createAnimator() {
    ObjectAnimator barFadeInAnimator = ObjectAnimator.ofFloat(gestureView, View.ALPHA, 0, 1);
    barFadeInAnimator.setDuration(6 * 24);

    ObjectAnimator barFadeOutAnimator = ObjectAnimator.ofFloat(gestureView, View.ALPHA, 1, 0);
    barFadeOutAnimator.setDuration(6 * 24);


    // Moves the gesture left by half the screen width less its own layout width; on a 1080px
    // screen with a 120px gesture that is -(540 - 120) = -420px.
    int translationDistance = -(ScreenUtils.getScreenWidth() / 2 - gestureView.getLayoutParams().width);
    ObjectAnimator barAnimator = ObjectAnimator.ofFloat(gestureView, View.TRANSLATION_X, 0, translationDistance);
    barAnimator.setDuration(4 * 306);
    ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(trackView, View.SCALE_X, 0, 1);
    moveAnimator.setDuration(4 * 306);
    ObjectAnimator trackFadeInAnimator = ObjectAnimator.ofFloat(trackView, View.ALPHA, 0, 1);
    trackFadeInAnimator.setDuration(6 * 24);
    ObjectAnimator trackFadeOutAnimator = ObjectAnimator.ofFloat(trackView, View.ALPHA, 1, 0);
    trackFadeOutAnimator.setDuration(6 * 24);

    int slideDistance = DensityUtils.dpToPx(60);
    // A positive scrollX shifts the pager's content left, exposing the edge of the next page.
    ObjectAnimator pagerSlideLeftAnimator = ObjectAnimator.ofFloat(photoPager, scrollXProperty, 0, slideDistance);
    pagerSlideLeftAnimator.setDuration(4 * 189);
    ObjectAnimator pagerSlideBackAnimator = ObjectAnimator.ofFloat(photoPager, scrollXProperty, slideDistance, 0);
    pagerSlideBackAnimator.setDuration(4 * 126);


    AnimatorSet animatorSet = new AnimatorSet();
    // Timeline in ms: gesture fade-in 0-144; translation and track scale 144-1368, track fade-in
    // 144-288, pager nudge 144-900; pager return 900-1404; both views fade out 1404-1548, after
    // the return rather than after the gesture stops.
    animatorSet.play(barFadeOutAnimator).with(trackFadeOutAnimator).after(pagerSlideBackAnimator);
    animatorSet.play(pagerSlideBackAnimator).after(pagerSlideLeftAnimator);
    animatorSet.play(barAnimator).with(moveAnimator).with(trackFadeInAnimator).with(pagerSlideLeftAnimator).after(barFadeInAnimator);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Resetting the translation lets a later run start from the gesture's original spot.
        gestureView.setTranslationX(0);
      }
    });

    animatorSet.addListener(new AnimatorDelayListener(100));
    // The set is already running when it is returned.
    animatorSet.start();
    return animatorSet;
  }

  /**
   * Lets ObjectAnimator drive a view's horizontal scroll: setValue truncates the float to whole
   * pixels and scrolls with y fixed at 0, and get reports the current scrollX as a float.
   */
  private static final Property<View, Float> scrollXProperty = new FloatProperty("scrollX") {

    @Nullable
    @Override
    public Object get(Object target) {
      return getScrollXValue((View) target);
    }

    @Override
    public void setValue(Object object, float value) {
      setScrollXValue((View) object, value);
    }

    public void setScrollXValue(View view, float value) {
      view.scrollTo((int) value, 0);
    }

    public Float getScrollXValue(View view) {
      return (float) view.getScrollX();
    }
  };

  @Override
  public void hide() {
    super.hide();
    // Resetting the scroll means hiding mid-animation does not leave the pager partly nudged.
    photoPager.scrollTo(0, 0);
  }

  @Override
  public boolean canShow() {
    return super.canShow() && photoPager.getCurrentItem() == 0;
  }

  @Override
  public boolean shouldShow() {
    return !DetailGuidePreferences.isHasShowSlideLeftGuide()
            && photoPager.getAdapter().getCount() > 1;
  }

  @Override
  public void markShown() {
    DetailGuidePreferences.setHasShowSlideLeftGuide(true);
  }

  @Override
  protected int getType() {
    return 3;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayState playState) {
    // Any PlayState value triggers show, but only when FragmentChecker reports a single detail
    // fragment.
    if (!FragmentChecker.isSingleDetailFragment(getContext2())) {
      return;
    }
    show();
  }
}
