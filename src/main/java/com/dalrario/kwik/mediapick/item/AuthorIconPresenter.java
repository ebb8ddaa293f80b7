/*
 * Binds a picker grid item's author avatar. onViewBound looks up the image view once, and each
 * onModelBound parses the model's mAuthorIcon string into a Uri and hands it to that view, so the
 * lookup has to run first.
 */
package com.dalrario.kwik.mediapick.item;

import android.net.Uri;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;

public class AuthorIconPresenter extends BaseViewHolder<MediaCoverInfo> {
  private KwaiImageView authorIcon;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.authorIcon = (KwaiImageView) findView(R.id.author_icon);
  }

  @Override
  protected void onModelBound(MediaCoverInfo model, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
    super.onModelBound(model, itemBindParams);
    this.authorIcon.setImageUri(Uri.parse(model.mAuthorIcon));
  }
}
