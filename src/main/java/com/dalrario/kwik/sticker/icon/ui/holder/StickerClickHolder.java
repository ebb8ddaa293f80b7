/*
 * Handles taps on a sticker cell. It checks that the image has loaded and makes sure a local file
 * exists when the sticker needs one. It then posts a StickerSelectEvent on the bus stored in
 * adapter extra 101.
 */
package com.dalrario.kwik.sticker.icon.ui.holder;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.event.StickerSelectEvent;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.icon.util.StickerFileCache;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class StickerClickHolder extends BaseViewHolder<StickerInfo> {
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

    ViewClickBinder.bindClick(cover, o -> onImageLoaded(o));
  }

  private void onImageLoaded(Object o) {
    onItemClick();
  }

  void onItemClick() {
    // StickerImageHolder writes this tag as false when binding starts and as true once the final
    // image is set, so a tap before then is ignored.
    if (!(Boolean) cover.getTag(R.id.is_image_set_tag)) {
      Log.w("IconStickerItemClick", "image has not been set!");
      return;
    }

    if (getModel().needLocalFile) {
      // If the file is absent, cacheImage is called right here during the tap and the file is
      // checked again; if it is still absent, the tap stops.
      File file = StickerFileCache.getInstance().getCachedFile(getModel());
      if (!file.exists()) {
        StickerFileCache.getInstance().cacheImage(getModel());
      }
      if (!file.exists()) {
        Log.w("IconStickerItemClick", "image file does not existed!");
        return;
      }
    }

    // Extra 101 is the bus StickerListFragment put into the adapter; it is null when the fragment
    // found no bus.
    EventBus eventBus = (EventBus) getContext2().getExtra(101);
    if (eventBus == null) {
      Log.w("IconStickerItemClick", "event bus is not set!");
      return;
    }
    eventBus.post(new StickerSelectEvent(getModel()));
  }

}
