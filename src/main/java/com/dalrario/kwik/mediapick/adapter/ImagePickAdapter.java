/*
 * Turns Media items into image pick cells. The one MediaSelectionDispatcher given at construction
 * is shared by every cell's select and preview presenters, so selection from any cell goes through
 * that single object. The cover presenter works from the item alone.
 */
package com.dalrario.kwik.mediapick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.presenter.pick.CoverPresenter;
import com.dalrario.kwik.mediapick.controller.MediaSelectionDispatcher;
import com.dalrario.kwik.mediapick.presenter.item.image.MediaPreviewPresenter;
import com.dalrario.kwik.mediapick.presenter.item.image.SelectMediaPresenter;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.ViewUtils;

public class ImagePickAdapter extends BaseRecyclerAdapter<Media> {
  /**
   * Shared by all cells this adapter creates; the field is set only in the constructor.
   */
  private final MediaSelectionDispatcher presenter;

  public ImagePickAdapter(MediaSelectionDispatcher presenter) {
    this.presenter = presenter;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.image_pick_list_item);
  }

  @Override
  protected BaseViewHolder<Media> setPendingPosition(int viewType) {
    // This local holder shares its name with the field, so the field is reached as this.presenter
    // below.
    BaseViewHolder<Media> presenter = new BaseViewHolder<>();
    // this.presenter is the shared dispatcher field, not the local holder declared above.
    presenter.addChild(0, new SelectMediaPresenter(this.presenter));
    presenter.addChild(R.id.cover, new CoverPresenter());
    presenter.addChild(R.id.preview, new MediaPreviewPresenter(this.presenter));
    return presenter;
  }

}
