package com.dalrario.kwik.mediapick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.model.GalleryMedia;
import com.dalrario.kwik.mediapick.presenter.gallery.GalleryAuthorPresenter;
import com.dalrario.kwik.mediapick.presenter.gallery.GalleryCoverPresenter;
import com.dalrario.kwik.mediapick.presenter.gallery.GalleryPreviewPresenter;
import com.dalrario.kwik.mediapick.presenter.gallery.GalleryRootPresenter;
import com.dalrario.util.ViewUtils;

/**
 * Each gallery row gets root, cover, author and preview presenters; 0 attaches the root presenter
 * to the row view itself.
 */
public class GalleryPickAdapter extends BaseRecyclerAdapter<GalleryMedia> {
  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.gallery_pick_list_item);
  }

  @Override
  protected BaseViewHolder<GalleryMedia> setPendingPosition(int viewType) {
    BaseViewHolder<GalleryMedia> presenter = new BaseViewHolder<>();
    presenter.addPresenter(0, new GalleryRootPresenter());
    presenter.addPresenter(R.id.cover, new GalleryCoverPresenter());
    presenter.addPresenter(R.id.author_icon, new GalleryAuthorPresenter());
    presenter.addPresenter(R.id.preview, new GalleryPreviewPresenter());
    return presenter;
  }
}
