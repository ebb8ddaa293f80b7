/*
 * Shows a full-screen transparent popup holding a guide bubble placed just above an anchor view,
 * and bounces the bubble until the popup is dismissed. show binds the click listeners first, then
 * positions and displays the popup once the anchor has a measured size. If the anchor has no size
 * yet, it waits for a layout pass. setClickListener must be called before show, because bindClicks
 * reads the field at that moment.
 */
package com.dalrario.kwik.homepage.feature;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.homepage.R;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;

public final class MvGuidePopupWindow extends PopupWindow {

  private final Context context;
  private final View anchorView;

  private ValueAnimator bounceAnimator;
  private FrameLayout guideLayout;
  /**
   * 5dp is converted to pixels once, when the class loads.
   */
  private static final int bounceDistance = DensityUtils.dpToPx(5.0f);
  /**
   * Applied to both the guide bubble and the record hook area; it is read only in bindClicks.
   */
  private View.OnClickListener clickListener;

  public MvGuidePopupWindow(Context context, View anchorView) {
    super(context);
    this.context = context;
    this.anchorView = anchorView;
    setContentView(ViewUtils.inflateView(this.context,
        R.layout.home_mv_guide_popup_window));
    setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
    setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
    // Measuring here gives guideLayout a measured height, which the topMargin calculation in
    // showWhenMeasured needs.
    getContentView().measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED);
    setOutsideTouchable(true);
    // Not focusable, so the activity underneath keeps receiving key input.
    setFocusable(false);
    setBackgroundDrawable(new ColorDrawable(0x00000000));
  }

  public void show() {
    bindClicks();
    showWhenMeasured();
  }

  @Override
  public void dismiss() {
    // The bounce repeats forever, so it has to be cancelled here. Nulling the field makes a second
    // dismiss skip the cancel.
    if (bounceAnimator != null) {
      bounceAnimator.cancel();
      bounceAnimator = null;
    }
    super.dismiss();
  }

  private void bindClicks() {
    guideLayout = (FrameLayout) getContentView().findViewById(R.id.guide_layout);
    guideLayout.setOnClickListener(clickListener);
    getContentView().findViewById(R.id.record_hook_layout).setOnClickListener(clickListener);
    // Taps on the content outside the two child areas close the popup.
    getContentView().setOnClickListener((v)->onGuideClick(v));
  }

  private void onGuideClick(View v){
    dismiss();
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  private void showWhenMeasured() {
    if (anchorView.getMeasuredWidth() > 0 && anchorView.getMeasuredHeight() > 0) {
      int[] locations = new int[2];
      anchorView.getLocationOnScreen(locations);
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) guideLayout.getLayoutParams();
      // Worked example: anchor top at screen y 1200, bubble height 200 px, status bar 60 px and
      // 16dp equal to 48 px give 1200 - 200 - 60 + 48 = 988.
      marginLayoutParams.topMargin = locations[1] - guideLayout.getMeasuredHeight() - StatusBarUtils.getStatusBarHeight(Activities.getContext()) + DensityUtils.dpToPx(16.0f);
      // The margin is set before showing, so the first layout already uses it. The popup fills the
      // screen from the top-left corner.
      showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);

      // The bubble moves down 5dp and back once per second, linearly, until dismiss cancels it.
      bounceAnimator = ObjectAnimator.ofFloat(guideLayout, View.TRANSLATION_Y,
          0, bounceDistance, 0);
      bounceAnimator.setDuration(1000);
      bounceAnimator.setInterpolator(new LinearInterpolator());
      bounceAnimator.setRepeatMode(ValueAnimator.RESTART);
      bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
      bounceAnimator.start();
    } else {
      // Wait until the anchor has been laid out before positioning the popup.
      anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // While the anchor is still unsized, the listener stays registered and waits for the
          // next layout pass.
          if (anchorView.getMeasuredWidth() <= 0 || anchorView.getMeasuredHeight() <= 0) {
            return;
          }
          // The listener removes itself before re-entering, so the positioning and the animator
          // run once.
          anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          showWhenMeasured();
        }
      });
    }

  }
}
