/*
 * Loads the clip-editing screen's model in the background and hands it to a presenter. The view is
 * inflated and bound to a ClipRootPresenter first. Once the activity exists, storage permissions
 * are requested, and the source video from the launch intent is opened as an editor project,
 * checked and turned into a ClipExportState. That state is paired with an EditSession holding the
 * activity, this fragment, a MediaEditor and a timer. Any failure along that chain reports the
 * error, finishes the activity and shows a toast; tearing down the view cancels the pending load,
 * destroys the presenter and resets the shared edit session on a background executor.
 */
package com.dalrario.kwik.edit.clip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.clip.trim.ClipRootPresenter;
import com.dalrario.kwik.edit.clip.export.ClipExportState;
import com.dalrario.kwik.edit.clip.session.EditSession;
import com.dalrario.kwik.log.PausableTimer;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.VideoContext;
import com.dalrario.kwik.module.impl.edit.VideoClipIntentParams;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import io.reactivex.disposables.Disposable;

public final class VideoClipFragment extends BaseFragment {
    /**
     * Created in onCreateView, so it exists before onActivityCreated starts the load that supplies
     * its model.
     */
    private ClipRootPresenter presenter;
    /**
     * The pending load, held so it can be cancelled when the view goes away or a new load starts.
     */
    private Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video_clip_fragment, container, false);
        presenter = new ClipRootPresenter();
        presenter.bind(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancels an earlier load if this callback runs again, so only the latest result reaches
        // the presenter.
        if (disposable != null) {
            disposable.dispose();
        }
        Intent intent = getActivity().getIntent();
        // The intent must carry clip_params with a video; clipResult may be null, and then the
        // default range computed below is kept.
        VideoClipIntentParams params = intent.getParcelableExtra("clip_params");
        VideoParams video = params.video;
        VideoClipResult defaultClipRange = params.clipResult;
        // The mapping steps run on the io scheduler and the result is delivered on the main
        // thread; any exception thrown by buildClipSession, a denied permission included, ends the
        // stream in onLoadError instead of binding.
        disposable = PermissionChecker.requestPermissions((HostActivity) getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .map(granted -> VideoClipFragment.buildClipSession(video, params, defaultClipRange, granted))
                .map(state -> createSessionPair(state))
                .subscribeOn(KwaiSchedulers.ioScheduler)
                .observeOn(KwaiSchedulers.mainScheduler)
                .compose(new RxLoadingTransformer<>())
                .subscribe(pair -> bindPresenterPair(pair), error -> onLoadError(error));
    }

    /**
     * Each check throws so the failure flows down the stream to onLoadError; only the first entry
     * of videoParams.paths is used.
     */
    private static ClipExportState buildClipSession(VideoParams videoParams, VideoClipIntentParams intentParams, VideoClipResult clipRange, Boolean granted) throws Exception {
        if (!granted) {
            throw new Exception("no storage permissions");
        }

        EditorSdk2.VideoEditorProject project = EditorSdk2Utils.createProjectWithFile(videoParams.paths[0]);
        project.marginColor = EditorSdk2Utils.createRGBAColor(0, 0, 0, 1);
        project.paddingColor = EditorSdk2Utils.createRGBAColor(0, 0, 0, 1);
        if (CollectionUtils.isEmpty(project.trackAssets)) {
            throw new Exception("empty track assets");
        }

        ClipExportState sessionState = new ClipExportState();
        sessionState.passThroughParams = intentParams.passThrough;
        if (sessionState.passThroughParams == null) {
            throw new Exception("mPassThroughParams must not be null");
        }

        sessionState.project = project;
        sessionState.sourcePath = videoParams.paths[0];
        // An empty title gives a default VideoContext; otherwise the title is parsed as JSON into
        // one.
        sessionState.clip = TextUtils.isEmpty(videoParams.title) ? new VideoContext() : GsonHolder.GSON.fromJson(videoParams.title, VideoContext.class);
        // The computed duration is in seconds, so multiplying by 1000 gives milliseconds, e.g.
        // 12.5 becomes 12500.
        sessionState.duration = (long)(1000.0 * EditorSdk2Utils.getComputedDuration(project));
        int duration = (int) sessionState.duration;
        // the clip end is capped at 60 seconds
        sessionState.videoWidth = duration <= 0 || duration >= 60000 ? 60000 : duration;
        sessionState.result.mClipEndTime = sessionState.videoWidth;
        sessionState.encodeMode = EditorSdk2Utils.getComputedWidth(project);
        sessionState.quality = EditorSdk2Utils.getComputedHeight(project);
        // Clips over 30000 get 400, others 200, but the value may not exceed the duration: for a
        // 150 ms video, 200 is greater than 150, so it becomes 75.
        sessionState.retryCount = sessionState.videoWidth > 30000 ? 400 : 200;
        if (sessionState.retryCount > sessionState.duration) {
            sessionState.retryCount = (int) (sessionState.duration / 2L);
        }
        // Checked after the values above are set, so a zero or negative duration still aborts the
        // load despite the 60000 fallback.
        if (sessionState.duration <= 0) {
            throw new Exception("video too shoot");
        }
        if (clipRange != null) {
            // A range passed by the caller replaces the default end set above.
            sessionState.result.copyFrom(clipRange);
        }
        sessionState.hasAudio = intentParams.autoPlay;
        return sessionState;
    }

    /**
     * Runs right after buildClipSession on the same stream, so the presenter receives the state
     * and the session together; the MediaEditor takes the project and pass-through params from the
     * state.
     */
    private Pair<ClipExportState, EditSession> createSessionPair(ClipExportState sessionState) {
        EditSession session = new EditSession();
        session.app = (HostActivity) getActivity();
        session.fragment = this;
        session.mediaEdit = new MediaEditor(session.app, sessionState.passThroughParams);
        session.mediaEdit.setProject(sessionState.project);
        session.logger = new PausableTimer();
        return new Pair<>(sessionState, session);
    }

    private void bindPresenterPair(Pair<ClipExportState, EditSession> pair) {
        // Guards against a load result arriving while no presenter exists.
        if (presenter != null) {
            presenter.setModel(pair.first, pair.second);
        }
    }

    private void onLoadError(Throwable error) {
        ErrorReporter.report(error);
        showErrorAndFinish();
    }

    void showErrorAndFinish() {
        Activity activity = getActivity();
        // Only finishes an activity that is still attached and not already finishing; the error
        // toast is shown either way.
        if (activity != null && !activity.isFinishing()) {
            getActivity().finish();
        }
        ToastUtil.error(R.string.fail_to_play_video);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first keeps a late load result from binding to a presenter that is being
        // destroyed.
        disposeSubscription();
        if (presenter != null && presenter.isBound()) {
            presenter.destroy();
        }
        // The edit-session reset runs on the io executor, off the main thread.
        ThreadPools.ioExecutor.submit(() -> VideoClipFragment.clearCache());
    }

    private static void clearCache() {
        VideoUtils.resetEditSession();
    }

    private void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
