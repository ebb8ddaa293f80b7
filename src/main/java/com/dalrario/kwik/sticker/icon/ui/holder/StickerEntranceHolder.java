/*
 * Shows the search-entrance cell's image from its mImageUri. When the cover is tapped, it posts a
 * StickerSearchEvent onto the bus in extra 101, carrying the default search keyword held in
 * adapter extra 100.
 */
package com.dalrario.kwik.sticker.icon.ui.holder;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.event.StickerSearchEvent;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;

public class StickerEntranceHolder extends BaseViewHolder<StickerInfo> {
  private KwaiImageView cover;

  @Override
  protected void onViewBound() {
    super.onViewBound();

    cover = (KwaiImageView) findView(R.id.sticker_cover);
  }

  @Override
  @SuppressLint("CheckResult")
  protected void onModelBound(StickerInfo model, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(model, params);

    cover.setImageUri(Uri.parse(model.mImageUri));
    ViewClickBinder.bindClick(cover, o -> onImageLoaded(o));
  }

  private void onImageLoaded(Object o) {
    postSearchEvent();
  }

  private void postSearchEvent() {
    EventBus eventBus = getEventBus();
    // With no bus in extra 101, the tap is silently dropped.
    if (eventBus != null) {
      eventBus.post(new StickerSearchEvent(getKeyword()));
    }
  }

  private EventBus getEventBus() {
    return (EventBus) getContext2().getExtra(101);
  }

  private String getKeyword() {
    // Extra 100 holds the key_default_search_keyword argument, so the event keyword is null if
    // that argument was not set.
    return (String) getContext2().getExtra(100);
  }

}
