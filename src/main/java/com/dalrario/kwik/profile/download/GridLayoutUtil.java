/*
 * Lays out an equal-width grid across the screen: computeGridSize derives the cell width and
 * adjusted gap, and addGridSpacing applies that gap to a fragment's RecyclerView.
 */
package com.dalrario.kwik.profile.download;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.util.RomUtils;
import com.dalrario.util.ScreenUtils;

public final class GridLayoutUtil {
  /**
   * Returns {gap, cellWidth}, and the pixels lost when the width is truncated go to the gap.
   * Example: width 1080, gap 10, count 4 gives 1050 / 4 = 262, leaving 2 px, so the gap becomes
   * 11.
   */
  public static int[] computeGridSize(int gap, int count) {
    int[] results = new int[2];
    RomUtils.init();
    int screenWidth = ScreenUtils.getScreenWidth();
    results[0] = gap;
    int totalGap = gap * (count - 1);
    results[1] = (int) ((screenWidth -  totalGap) * 1.0f / count);

    int leftWidth = screenWidth - (results[1] * count + totalGap);
    if (leftWidth > 0) {
      results[0] += leftWidth / 2;
    }
    return results;
  }

  /**
   * Each call adds another decoration.
   */
  public static void addGridSpacing(final BaseRecyclerFragment fragment, final int gap, final int count) {
    if (fragment == null || fragment.getRecyclerView() == null) {
      return;
    }

    fragment.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int headerCount = fragment.getWrapperAdapter().getHeaderCount();
        // Positions are counted after the wrapper's headers, so headers (negative positions) get
        // no offsets.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position >= 0) {
          outRect.bottom = gap;
          // Edge columns get no outer inset and inner sides get half the gap each, so neighbouring
          // cells end up gap apart.
          if (position % count == 0) {
            outRect.left = 0;
          } else {
            outRect.left = gap / 2;
          }

          if (position % count == count - 1) {
            outRect.right = 0;
          } else {
            outRect.right = gap / 2;
          }
        }
      }
    });
  }
}
