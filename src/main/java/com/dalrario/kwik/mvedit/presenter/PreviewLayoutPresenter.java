/*
 * Sizes the preview view to the template's aspect ratio inside the area above a 164dp bottom bar.
 * The result is centred with margins on the axis that has room to spare.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

final public class PreviewLayoutPresenter extends MVEditBasePresenter {
  private int bottomBarHeight;
  private int screenWidth;
  private int previewHeight;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    bottomBarHeight = DensityUtils.dpToPx(164);

    screenWidth = ScreenUtils.getScreenWidth();
    // Screen sizes are read once at view bind, using the current activity's screen height.
    previewHeight = ScreenUtils.getScreenHeight(Activities.getCurrentActivity()) - bottomBarHeight;
  }

  @Override
  protected void onModelBound(MVDraft draft, MVEditContext context) {
    super.onModelBound(draft, context);
    fitPreviewToRatio(getView(), draft.mTemplate.mWidth, draft.mTemplate.mHeight);
  }

  public void fitPreviewToRatio(final View view, final int width, final int height) {
    // A zero dimension leaves the layout unchanged, so there is no division by zero.
    if (width == 0 || height == 0) {
      return;
    }

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
    params.leftMargin = 0;
    params.rightMargin = 0;
    params.bottomMargin = bottomBarHeight;

    float ratio = (float) width / height;
    int resultWidth;
    int resultHeight;

    // Example: a 1080-wide screen with previewHeight 1600 gives 0.675. A 720x1280 template gives
    // 0.5625, so the area is wider: width 900, with 90 on each side. A square template goes to the
    // else branch: 1080x1080, with a top margin of 260.
    if (((float) screenWidth / (float) previewHeight) > ratio) {
      resultWidth = (int) (previewHeight * ratio);
      resultHeight = previewHeight;
      params.leftMargin = (screenWidth - resultWidth) / 2;
      params.rightMargin = params.leftMargin;
    } else {
      resultWidth = screenWidth;
      resultHeight = (int) (resultWidth / ratio);
      params.topMargin = (previewHeight - resultHeight) / 2;
      // The bottom bar's height is added so that the view is centred within the area above it.
      params.bottomMargin = params.topMargin + bottomBarHeight;
    }

    params.width = resultWidth;
    params.height = resultHeight;
    view.setLayoutParams(params);
  }
}
