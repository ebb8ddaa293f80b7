package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.presenter.preview.VideoPreviewModel;
import com.dalrario.kwik.mediapick.presenter.preview.VideoPreviewPresenter;
import com.dalrario.kwik.mediapick.presenter.preview.VideoPreviewState;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.util.ViewUtils;

/**
 * Shows the video preview; the media URI is read from the host activity's intent.
 */
public class VideoPreviewFragment extends BaseFragment {
  private VideoPreviewPresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = ViewUtils.inflateView(container, R.layout.activity_video_preview_layout);

    // The presenter is created once per fragment instance and kept across view recreation, so
    // later views are not bound to it.
    if (presenter == null) {
      presenter = new VideoPreviewPresenter();
      presenter.bindView(rootView);
    }

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unbound in onDestroy rather than onDestroyView, matching the presenter surviving view
    // recreation.
    presenter.unbind();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String photoUri = getActivity().getIntent().getStringExtra("photo_uri");

    VideoPreviewModel model = new VideoPreviewModel();
    model.photoUri = photoUri;
    VideoPreviewState state = new VideoPreviewState();
    // The host must be a VideoPreviewActivity, or this cast throws.
    state.activity = (VideoPreviewActivity) getActivity();
    state.fragment = this;
    state.player = new KsPlayer();
    presenter.bind(model, state);
  }
}
