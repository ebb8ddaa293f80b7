package com.dalrario.kwik.mediapick.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.presenter.pick.CoverPresenter;
import com.dalrario.kwik.mediapick.presenter.pick.video.DurationPresenter;
import com.dalrario.kwik.mediapick.presenter.pick.video.VideoItemPreviewPresenter;
import com.dalrario.kwik.mediapick.presenter.pick.video.VideoRootPresenter;
import com.dalrario.kwik.mediapick.state.PickModel;
import com.dalrario.kwik.model.Media;
import com.dalrario.util.ViewUtils;

/**
 * Video rows share the pick model, so root and preview presenters see the same selection; duration
 * is shown per row.
 */
public class VideoPickAdapter extends BaseRecyclerAdapter<Media> {
  private PickModel pickModel;

  public VideoPickAdapter(PickModel pickModel) {
    this.pickModel = pickModel;
  }

  @Override
  protected View createView(ViewGroup parent, int viewType) {
    return ViewUtils.inflateView(parent, R.layout.video_pick_list_item);
  }

  @Override
  protected BaseViewHolder<Media> setPendingPosition(int viewType) {
    BaseViewHolder<Media> presenter = new BaseViewHolder<>();
    presenter.addPresenter(0, new VideoRootPresenter(pickModel));
    presenter.addPresenter(R.id.cover, new CoverPresenter());
    presenter.addPresenter(R.id.duration, new DurationPresenter());
    presenter.addPresenter(R.id.preview, new VideoItemPreviewPresenter(pickModel));
    return presenter;
  }

}
