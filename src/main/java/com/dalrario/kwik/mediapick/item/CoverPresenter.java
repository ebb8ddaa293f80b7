/*
 * Shows an item's cover image. onViewBound caches the view with id cover, then every onModelBound
 * turns model.mCover into a Uri and loads it into that cached view, which therefore has to be set
 * first.
 */
package com.dalrario.kwik.mediapick.item;

import android.net.Uri;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;

public class CoverPresenter extends BaseViewHolder<MediaCoverInfo> {
  private KwaiImageView coverImage;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.coverImage = (KwaiImageView) findView(R.id.cover);
  }

  @Override
  protected void onModelBound(MediaCoverInfo model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    this.coverImage.setImageUri(Uri.parse(model.mCover));
  }
}
