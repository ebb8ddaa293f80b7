/*
 * Shows a one-time speech bubble above the voice button instead of an overlay view, so createView
 * returns null and isViewAdded reports whether the popup is showing. The object subscribes to both
 * the default event bus and the page event bus. Position events and PlayState values other than 5
 * show the bubble; value 5, or a page change that lands on this page, hides it. show builds the
 * popup, marks the guide shown and sets the tab state to this type.
 */
package com.dalrario.kwik.detail.guide;

import android.view.View;

import androidx.annotation.NonNull;

import com.dalrario.kwik.DetailGuidePreferences;
import com.dalrario.kwik.design.bubble.BubblePopup;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.model.Position;
import com.dalrario.kwik.detail.presenter2.DetailPageComponents;
import com.dalrario.kwik.detail.player.control.FragmentChecker;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.util.DensityUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class VoiceGuide extends AbstractGuide {
  private BubblePopup tipsDialog;

  /**
   * Passed negated as the bubble's vertical offset in buildTips.
   */
  public static final int TIP_OFFSET = DensityUtils.dpToPx(8);

  @Override
  protected void onViewBound() {
    super.onViewBound();
    // This default-bus registration is paired with the unregister in onDestroy; the page bus is
    // registered separately in bind.
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  @Override
  protected void bind(DetailFeed entity, @NonNull DetailPageComponents pageContext) {
    if (!pageContext.eventBus.isRegistered(this)) {
      //don't register many time
      pageContext.eventBus.register(this);
    }
    pageContext.pageRecyclerView.addOnPageChangeListener((target, from, to) -> {
      onPageScrolled(pageContext, target, from, to);
    });
  }

  private void onPageScrolled(DetailPageComponents pageContext, PageRecyclerView target, int from, int to) {
    // Hides only on an actual move that lands on this page's own position.
    if (from != to && to == pageContext.getPosition()) {
      hide();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
  }

  @Override
  public void show() {
    if (!canShow()) {
      return;
    }
    buildTips();
    // The tip is displayed before the animator is created, then the flag is stored so later
    // shouldShow calls return false.
    animatorSet = createAnimator();
    markShown();
    getContext2().tabController.setState(getType());
  }

  private void buildTips() {
    final View view = getView().findViewById(R.id.iv_voice);
    tipsDialog = new BubblePopup.Builder(view)
            .setPosition(1).setOffsetY(-TIP_OFFSET)
            .setBubbleBgRes(R.drawable.bubble_white_shadow)
            .setArrowRes(R.drawable.bubble_tips_triangle_white_shadow)
            .setMessageColor(R.color.color_000000_alpha_82)
            .setMessageRes(R.string.voice_new_function_tips)
            .build();
    tipsDialog.display();
  }

  @Override
  public void hide() {
    // hide can run before any show, so an unbuilt popup is skipped.
    if (tipsDialog != null) {
      tipsDialog.dismiss();
    }
  }

  @Override
  public View createView() {
    return null;
  }

  @Override
  public boolean isViewAdded() {
    if (tipsDialog == null) {
      return false;
    } else {
      return tipsDialog.isShowing();
    }
  }

  @Override
  public boolean shouldShow() {
    return !DetailGuidePreferences.isHasShowVoiceCommentGuide();
  }

  @Override
  public void markShown() {
    DetailGuidePreferences.setHasShowVoiceCommentGuide(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Position position) {
    show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayState playState) {
    if (!FragmentChecker.isSingleDetailFragment(getContext2())) {
      return;
    }
    // State value 5 hides the bubble, and every other value shows it.
    if (playState.value != 5) {
      show();
    } else {
      hide();
    }
  }

  @Override
  public int getType() {
    return 6;
  }
}
