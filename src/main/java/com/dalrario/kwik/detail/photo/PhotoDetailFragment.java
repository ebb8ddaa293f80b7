/*
 * Shows one Video as a detail page, built from a presenter group and a looping player. The video
 * travels in the arguments bundle from newInstance to onCreate. onViewCreated binds the presenters
 * to the view. onActivityCreated, which runs later, gives them the wrapped video and a DetailHost
 * carrying the activity, this fragment and the player. onDestroyView releases the player and the
 * presenters together.
 */
package com.dalrario.kwik.detail.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.photo.presenter.PresenterGroup;
import com.dalrario.kwik.detail.host.DetailHost;
import com.dalrario.kwik.detail.video.VideoSizeHolder;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.player.KsPlayer;
import com.dalrario.kwik.profile.download.VideoFiles;
import com.dalrario.util.ViewUtils;

import java.util.Locale;

/**
 * Fragment to display photo from local source.
 */
public class PhotoDetailFragment extends BaseFragment {
  protected Video video;
  private PresenterGroup presenters;
  private DetailHost viewModel;

  public static PhotoDetailFragment newInstance(Video video) {
    PhotoDetailFragment fragment = new PhotoDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("key_video", video);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Works only for fragments made by newInstance, which sets the bundle read here.
    video = getArguments().getParcelable("key_video");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return ViewUtils.inflateView(container, R.layout.fragment_photo_detail_local);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter group is created and bound once per view, since onDestroyView clears it.
    if (presenters == null) {
      presenters = new PresenterGroup();
      presenters.bind(view);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    viewModel = new DetailHost();
    // The hosting activity must be a PhotoDetailActivity, or this cast throws.
    viewModel.activity = (PhotoDetailActivity) getActivity();
    viewModel.fragment = this;
    viewModel.presenter = createLogger();
    presenters.setModel(new VideoSizeHolder(video), viewModel);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    viewModel.presenter.destroy();
    presenters.destroy();
    // Cleared so that the next onViewCreated builds and binds a fresh group.
    presenters = null;
  }

  @Override
  public String getPageName2() {
    return String.format(Locale.US, "ks://photo/%s/%s/%d", Me.getInstance().getId(),
        video.mId, VideoFiles.isLocked(video) ? 1 : 2);
  }

  private KsPlayer createLogger() {
    KsPlayer presenter = new KsPlayer();
    presenter.setLooping(true);
    return presenter;
  }

}
