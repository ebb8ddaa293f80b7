/*
 * Builds the crop screen. A CropPresenterGroup is bound to the inflated view and then given a
 * MediaEditState filled from the "key_params" MediaCropParams argument, plus the host activity.
 * The presenter lives from onViewCreated until onDestroy, where it is destroyed.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.args.ActivityArgs;
import com.dalrario.kwik.mediapick.presenter.CropPresenterGroup;
import com.dalrario.kwik.mediapick.state.MediaEditState;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.mvps.Presenter;

public class ImageCropFragment extends BaseFragment {

  private Presenter<MediaEditState, ActivityArgs> presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.image_crop_fragment, container, false);
  }

  @Override
  public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
    super.onViewCreated(fragmentView, savedInstanceState);

    presenter = new CropPresenterGroup();
    presenter.bind(fragmentView);

    MediaEditState state = new MediaEditState();
    // Both the arguments bundle and the "key_params" extra must be present; if either is missing,
    // a NullPointerException is thrown on this line or the next.
    MediaCropParams params = getArguments().getParcelable("key_params");
    state.media = params.media;
    // Fields are copied as given: cropX and cropY become the minimum crop size, keepRatio the save
    // flag, and cropWidth and cropHeight the output size.
    state.minCropWidth = params.cropX;
    state.minCropHeight = params.cropY;
    state.saveCroppedFile = params.keepRatio;
    state.outputWidth = params.cropWidth;
    state.outputHeight = params.cropHeight;

    ActivityArgs args = new ActivityArgs();
    // Throws ClassCastException if the host activity is not a HostActivity.
    args.activity = (HostActivity) getActivity();
    presenter.setModel(state, args);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Releases the presenter created in onViewCreated.
    presenter.destroy();
  }
}
