/*
 * Binds a Media item in a recycler list to its cover view. It loads the local file at item.mPath
 * at medium priority as a square thumbnail, THUMB_SIZE pixels on each side.
 */
package com.dalrario.kwik.mediapick.presenter2;

import android.net.Uri;

import com.facebook.imagepipeline.common.Priority;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.ScreenUtils;

import java.io.File;

public class MediaThumbPresenter extends BaseViewHolder<Media> {
  /**
   * Computed once when the class is initialised. For example, a screen width of 1080 gives 360,
   * and because the field is static final that value is kept even if the width later changes.
   */
  public static final int THUMB_SIZE = ScreenUtils.getScreenWidth() / 3;

  private KwaiImageView coverView;
  @Override
  protected void onViewBound() {
    super.onViewBound();
    coverView = (KwaiImageView)findView(R.id.cover);
  }

  @Override
  protected void onModelBound(Media item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    coverView.loadImagePriority(Uri.fromFile(new File(item.mPath)), THUMB_SIZE, THUMB_SIZE, Priority.MEDIUM, null);
  }
}
