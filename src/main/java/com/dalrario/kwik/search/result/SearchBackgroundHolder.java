/*
 * Binds a row whose whole view takes its background from the holder's integer resource id.
 */
package com.dalrario.kwik.search.result;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.search.holder.value.IntegerHolder;

public class SearchBackgroundHolder extends BaseViewHolder<IntegerHolder> {
  private View backgroundView;

  @Override
  protected void onModelBound(IntegerHolder holder, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(holder, params);
    // With a null value the call is skipped, so a recycled view keeps the background set for an
    // earlier item.
    if (holder.value != null)
      this.backgroundView.setBackgroundResource(holder.value.intValue()); 
  }

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.backgroundView = getView();
  }
}
