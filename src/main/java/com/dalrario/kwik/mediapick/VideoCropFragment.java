/*
 * Prepares a video for cropping. onCreate copies the media, minimum crop width and height, and
 * pass-through params from MediaCropParams into a PreviewModel. onViewCreated binds a
 * BottomBarPresenterGroup to the view and builds an editor project for the media file on the IO
 * scheduler, with a loading indicator. On success, back on the main thread, the model and an
 * ActivityFragmentArgs holding the activity and this fragment go to the presenter. Failures go to
 * ErrorReporter, and the presenter is then never given a model.
 */
package com.dalrario.kwik.mediapick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.mediapick.args.ActivityFragmentArgs;
import com.dalrario.kwik.mediapick.presenter.BottomBarPresenterGroup;
import com.dalrario.kwik.mediapick.state.PreviewModel;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.io.IOException;

public class VideoCropFragment extends BaseFragment {
  private Presenter<PreviewModel, ActivityFragmentArgs> presenter;
  private PreviewModel cropModel = new PreviewModel();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments must carry MediaCropParams under "key_intent_params"; without them this throws
    // a NullPointerException.
    MediaCropParams params = getArguments().getParcelable("key_intent_params");
    cropModel.media = params.media;
    cropModel.minCropWidth = params.cropX;
    cropModel.minCropHeight = params.cropY;
    cropModel.passThroughParams = params.passThrough;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.video_crop_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new BottomBarPresenterGroup();
    presenter.bind(view);
    // bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed, so onProjectLoaded
    // does not run on a destroyed fragment.
    Observable.fromCallable(() -> loadVideoProject())
        .compose(new RxLoadingTransformer<Boolean>())
        .compose(bindUntilEvent(FragmentEvent.DESTROY))
        .subscribeOn(KwaiSchedulers.IO)
        .observeOn(KwaiSchedulers.MAIN)
        .subscribe(b -> onProjectLoaded(b), ErrorReporter::report);
  }

  /**
   * Runs on the IO scheduler. The editor SDK is initialized before the project is created from the
   * media path.
   */
  private Boolean loadVideoProject() throws EditorSdk2InternalErrorException, IOException {
    EditorSdkInitializer.initialize();
    EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(cropModel.media.mPath);
    // The computed duration is in seconds as a double; for example 12.3456 s becomes 12345.6 ms
    // and the long cast truncates it to 12345.
    cropModel.durationMs = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project));
    cropModel.project = project;
    return true;
  }

  /**
   * The Boolean is ignored because loadVideoProject either returns true or throws.
   */
  private void onProjectLoaded(Boolean b) {
    initPresenter();
  }

  void initPresenter() {
    ActivityFragmentArgs state = new ActivityFragmentArgs();
    state.activity = (HostActivity) getActivity();
    state.fragment = this;
    presenter.setModel(cropModel, state);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // presenter is null if onViewCreated never ran, so the check avoids a NullPointerException.
    if (presenter != null) {
      presenter.destroy();
    }
  }
}
