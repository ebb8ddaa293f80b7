package com.dalrario.kwik.mediapick.presenter.pick;

import android.net.Uri;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.model.Media;

import java.io.File;

/**
 * Shows a picked or pickable media file, photo or video, as its cover: the image loader reads the
 * local file (a video gives its frame).
 */
public class CoverPresenter extends BaseViewHolder<Media> {
  private KwaiImageView coverImage;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.coverImage = (KwaiImageView) findView(R.id.cover);
  }

  @Override
  protected void onModelBound(Media model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    this.coverImage.setImageUri(Uri.fromFile(new File(model.mPath)));
  }
}
