/*
 * Turns MediaCoverInfo items into gallery grid cells. Each cell is inflated from
 * gallery_pick_list_item. Its BaseViewHolder hands the item to child presenters for click
 * handling, cover image, author icon and preview, each registered under a view id from that layout
 * or 0.
 */
package com.dalrario.kwik.mediapick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.item.AuthorIconPresenter;
import com.dalrario.kwik.mediapick.item.CoverPresenter;
import com.dalrario.kwik.mediapick.item.ItemClickPresenter;
import com.dalrario.kwik.mediapick.item.PreviewPresenter;
import com.dalrario.kwik.mediapick.model.MediaCoverInfo;
import com.dalrario.util.ViewUtils;

public class GalleryPickAdapter extends BaseRecyclerAdapter<MediaCoverInfo> {
  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.gallery_pick_list_item);
  }

  @Override
  protected BaseViewHolder<MediaCoverInfo> setPendingPosition(int viewType) {
    // A new holder with new child presenters is built on each call, so no presenter instance is
    // shared between cells.
    BaseViewHolder<MediaCoverInfo> presenter = new BaseViewHolder<>();
    presenter.addChild(0, new ItemClickPresenter());
    presenter.addChild(R.id.cover, new CoverPresenter());
    presenter.addChild(R.id.author_icon, new AuthorIconPresenter());
    presenter.addChild(R.id.preview, new PreviewPresenter());
    return presenter;
  }
}
