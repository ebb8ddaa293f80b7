/*
 * Slides a row's top and bottom views vertically to mark whether its language is selected. The
 * offsets depend on the row height, so when the row has not been laid out yet the update is
 * repeated once a layout gives it a positive height.
 */
package com.dalrario.kwik.homepage.language.presenter;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.language.model.LanguageItem;
import com.dalrario.util.DensityUtils;

public class LanguageOffsetPresenter extends BaseViewHolder<LanguageItem> {
  private View topView;
  private View bottomView;
  /**
   * 4dp converted to pixels once, when the class is loaded.
   */
  private static final int padding = DensityUtils.dpToPx(4.0f);
  @Override
  protected void onViewBound() {
    super.onViewBound();
    topView = findView(R.id.top);
    bottomView = findView(R.id.bottom);
  }

  @Override protected void onModelBound(LanguageItem item, ItemBindParams bindParams) {
    super.onModelBound(item, bindParams);
    // When isModelBound reports false, a deferred update is queued; the immediate updateOffsets
    // below still runs and uses whatever height the view has now, possibly 0.
    if (!isModelBound()) {
      waitLayoutThenUpdate();
    }
    updateOffsets();
  }

  void updateOffsets() {
    LanguageItem item = getModel();
    if (item == null) {
      return;
    }

    // With a 120px row and 8px padding, a selected row moves top to -120 and bottom to 0, while an
    // unselected row keeps top at 0 and moves bottom to 112, leaving an 8px strip visible.
    if (item.mIsSelected) {
      topView.setTranslationY(-getView().getHeight());
      bottomView.setTranslationY(0);
    } else {
      topView.setTranslationY(0);
      bottomView.setTranslationY(getView().getHeight() - padding);
    }
  }

  void waitLayoutThenUpdate() {
    final View itemView = getView();
    if (itemView.getHeight() > 0) {
      updateOffsets();
    } else {
      itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
          if (itemView.getHeight() > 0) {
            // The listener removes itself after the first layout with a positive height, so the
            // offsets are recomputed only once per wait.
            itemView.removeOnLayoutChangeListener(this);
            updateOffsets();
          }
        }
      });
    }
  }
}
