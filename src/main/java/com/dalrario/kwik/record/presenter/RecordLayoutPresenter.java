/*
 * Places the left and right control columns on the record screen. Each column is centred on the
 * middle of its outer third of the screen width, then both are made visible.
 */
package com.dalrario.kwik.record.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.util.ScreenUtils;

public final class RecordLayoutPresenter extends BasePresenter {
  // Views
  ViewGroup leftLayout;
  ViewGroup rightLayout;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    leftLayout = findView(R.id.left_layout);
    rightLayout = findView(R.id.right_layout);
  }

  @Override
  protected void onModelBound(RecordDraft draft, RecordContext state) {
    super.onModelBound(draft, state);

    // The column's centre goes to one sixth of the screen width, which is the middle of the left
    // third. For example, with a screen 1080 wide and a column 120 wide, the margin is 180 - 60 =
    // 120. This assumes the layout width is a fixed pixel value.
    int leftMargin = ScreenUtils.getScreenWidth() / 6 - leftLayout.getLayoutParams().width / 2;
    ((ViewGroup.MarginLayoutParams) leftLayout.getLayoutParams()).leftMargin = leftMargin;
    // The right margin mirrors the left, so the right column centres in the right third.
    int rightMargin = ScreenUtils.getScreenWidth() / 6 - rightLayout.getLayoutParams().width / 2;
    ((ViewGroup.MarginLayoutParams) rightLayout.getLayoutParams()).rightMargin = rightMargin;

    // The margins are edited in place, so a layout pass is requested for them to take effect.
    getView().requestLayout();
    leftLayout.setVisibility(View.VISIBLE);
    rightLayout.setVisibility(View.VISIBLE);
  }
}
