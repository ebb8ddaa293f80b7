/*
 * Plays a preview of the video whose address comes from the host activity's "photo_uri" intent
 * extra. A PreviewPresenterGroup is created and bound on the first onCreateView only.
 * onActivityCreated then gives it a PreviewModel with that address and a PreviewContext holding
 * the activity, this fragment and a new KsPlayer. The presenter is destroyed in onDestroy, which
 * matches its once-per-fragment creation.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.presenter.preview.PreviewContext;
import com.dalrario.kwik.mediapick.presenter.preview.PreviewModel;
import com.dalrario.kwik.mediapick.presenter.preview.PreviewPresenterGroup;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.util.ViewUtils;

public class VideoPreviewFragment extends BaseFragment {
  private PreviewPresenterGroup presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = ViewUtils.inflateView(container, R.layout.activity_video_preview_layout);

    // The presenter is kept across later onCreateView calls; only the first inflated root is bound
    // to it.
    if (presenter == null) {
      presenter = new PreviewPresenterGroup();
      presenter.bind(rootView);
    }

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.destroy();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    String photoUri = getActivity().getIntent().getStringExtra("photo_uri");

    PreviewModel model = new PreviewModel();
    model.videoUrl = photoUri;
    PreviewContext state = new PreviewContext();
    // The host must be a VideoPreviewActivity; any other activity throws ClassCastException here.
    state.activity = (VideoPreviewActivity) getActivity();
    state.fragment = this;
    // Each onActivityCreated call creates a fresh player and hands it to the presenter.
    state.player = new KsPlayer();
    presenter.setModel(model, state);
  }
}
