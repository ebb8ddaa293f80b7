/*
 * Spaces the official notice rows. Every row gets 20dp above it, the last adapter position gets a
 * 50dp bottom gap, and all other rows get 0.
 */
package com.dalrario.kwik.profile.notice.official.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.util.DensityUtils;

public class OfficialItemDecoration extends RecyclerView.ItemDecoration {
  @Override
  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState) {
    super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
    paramRect.top = DensityUtils.dpToPx(20.0F);
    // Compares the view's layout position with the adapter's last index; for example, with 8 items
    // only position 7 gets the larger gap.
    if (paramRecyclerView.getChildLayoutPosition(paramView) == paramRecyclerView.getAdapter().getItemCount() - 1) {
      paramRect.bottom = DensityUtils.dpToPx(50.0F);
    } else {
      paramRect.bottom = DensityUtils.dpToPx(0.0F);
    } 
  }
}
