/*
 * Turns Media items into video pick cells. The ItemCheckDispatcher passed in is shared by each
 * cell's click and preview-icon presenters; in MediaListFragment this is the dispatcher it enables
 * in panel modes and opens to selection listeners. The cover and duration presenters work from the
 * item alone.
 */
package com.dalrario.kwik.mediapick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.controller.ItemCheckDispatcher;
import com.dalrario.kwik.mediapick.presenter.item.video.DurationPresenter;
import com.dalrario.kwik.mediapick.presenter.item.video.MediaClickPresenter;
import com.dalrario.kwik.mediapick.presenter.item.video.PreviewIconPresenter;
import com.dalrario.kwik.mediapick.presenter.pick.CoverPresenter;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.ViewUtils;

public class VideoPickAdapter extends BaseRecyclerAdapter<Media> {
  /**
   * Set once in the constructor and handed to every cell built by setPendingPosition.
   */
  private ItemCheckDispatcher pickModel;

  public VideoPickAdapter(ItemCheckDispatcher pickModel) {
    this.pickModel = pickModel;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.video_pick_list_item);
  }

  @Override
  protected BaseViewHolder<Media> setPendingPosition(int viewType) {
    // A new holder and new child presenters are built on each call; only pickModel is shared
    // between cells.
    BaseViewHolder<Media> presenter = new BaseViewHolder<>();
    presenter.addChild(0, new MediaClickPresenter(pickModel));
    presenter.addChild(R.id.cover, new CoverPresenter());
    presenter.addChild(R.id.duration, new DurationPresenter());
    presenter.addChild(R.id.preview, new PreviewIconPresenter(pickModel));
    return presenter;
  }

}
