/*
 * Resizes the video container to fit each selected template's dimensions. It scales the video to
 * screen width and compares the result with the screen height minus a bottom reserve. A video that
 * fits sits in that space with equal margins above and below. A taller one is centred and sized to
 * match either the screen's width or its height.
 */
package com.dalrario.kwik.mvpreview.presenter;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.dalrario.kwik.mvpreview.R;
import com.dalrario.kwik.mvpreview.context.PreviewContext;
import com.dalrario.kwik.mvpreview.event.TemplateEvent;
import com.dalrario.kwik.mvpreview.publish.PublishState;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

public final class PlayLayoutPresenter extends PreviewPresenter {
  /**
   * Space kept free at the bottom of the screen, converted from 220 dp once at class load.
   */
  private static final int BOTTOM_RESERVE = DensityUtils.dpToPx(220.0F);
  private FrameLayout playLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    playLayout = (FrameLayout) findView(R.id.play_layout);
  }

  @Override
  protected void onModelBound(PublishState publishState, PreviewContext context) {
    super.onModelBound(publishState, context);
    context.listeners.register(new Presenter<TemplateEvent>() {
      @Override
      public void onEvent(TemplateEvent o) {
        resizePlayLayout(o.template.mWidth, o.template.mHeight);
      }
    });
  }

  void resizePlayLayout(int videoWidth, int videoHeight) {
    int screenWidth = ScreenUtils.getScreenWidth();
    int screenHeight = ScreenUtils.getScreenHeight();

    // Uses integer math, so videoWidth and videoHeight must be non-zero. Example: on a 1080-wide
    // screen, a 1080x1080 video gives scaledHeight 1080. With a bestHeight of 1680, that takes the
    // else branch with topMargin (1680-1080)/2 = 300.
    int scaledHeight = videoHeight * screenWidth / videoWidth;
    int bestHeight = screenHeight - BOTTOM_RESERVE;
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playLayout.getLayoutParams();
    if (scaledHeight > bestHeight) {
      float screenRatio = screenWidth / (float) screenHeight;
      float videoRatio = videoWidth / (float) videoHeight;
      // When the screen's ratio is wider than the video's, width matches the screen and height is
      // scaledHeight. Otherwise height matches the parent and width is derived from screenHeight.
      // For example, a 720x1280 video on a 2340-high screen gets width 720*2340/1280 = 1316.
      if (screenRatio > videoRatio) {
        params.height = scaledHeight;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.topMargin = 0;
      } else {
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = videoWidth * screenHeight / videoHeight;
        params.topMargin = 0;
      }
      params.gravity = Gravity.CENTER;
    } else {
      params.height = scaledHeight;
      params.width = FrameLayout.LayoutParams.MATCH_PARENT;
      params.topMargin = (bestHeight - scaledHeight) / 2;
      params.gravity = Gravity.NO_GRAVITY;
    }
    playLayout.setLayoutParams(params);
  }
}
