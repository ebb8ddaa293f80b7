/*
 * Makes the whole item view clickable. On a click it posts a MediaPickContext, carrying the host
 * activity and the bound model, to the default EventBus, where its subscribers handle the pick.
 */
package com.dalrario.kwik.mediapick.item;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.mediapick.event.MediaPickContext;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;

import org.greenrobot.eventbus.EventBus;

public class ItemClickPresenter extends BaseViewHolder<MediaCoverInfo> {
  @Override
  protected void onModelBound(MediaCoverInfo model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    // The listener is replaced on every bind, so a recycled view reports the model it currently
    // shows and not an earlier one.
    getView().setOnClickListener(view -> postItemClick(model, view));
  }

  private void postItemClick(MediaCoverInfo info, View view) {
    EventBus.getDefault().post(new MediaPickContext(getActivity(), info));
  }
}
