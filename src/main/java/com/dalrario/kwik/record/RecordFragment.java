/*
 * Sets up the recording screen. It reads the launch parameters, builds a record context with
 * camera, recorder and player, and picks a draft to resume. It then hands the draft and the
 * context to a presenter set. The presenter set is bound to the inflated view in onCreateView,
 * gets its model in onActivityCreated and is destroyed with the view. When the device has no
 * camera, the activity is finished and setup stops early.
 */
package com.dalrario.kwik.record;

import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.camerasdk.CameraHandle;
import com.dalrario.kwik.camerasdk.CameraSdk;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.record.util.PlaybackController;
import com.dalrario.kwik.record.util.RecordDraftStore;
import com.dalrario.kwik.record.util.RecordLauncher;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.RecordPresenterSet;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.util.ToastUtil;
import com.kwai.camerasdk.DaenerysConfigBuilder;
import com.kwai.camerasdk.mediarecorder.RecorderProxy;
import com.kwai.camerasdk.models.SdkConfig;
import com.kwai.camerasdk.videoCapture.CameraControllerImpl;

public class RecordFragment extends BaseFragment {
    private RecordIntentParams intentParams;
    private RecordPresenterSet presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a camera the activity is finished and intentParams holds the default set.
        if (!hasCamera()) {
            this.intentParams = new RecordIntentParams("uri");
            ToastUtil.error(R.string.no_camera, new Object[0]);
            getActivity().finish();
            return;
        }
        // Uses the same key under which RecordModuleBridgeImpl stores the parameters; missing
        // parameters fall back to the default set.
        this.intentParams = (RecordIntentParams) getArguments().getParcelable("record_intent_params");
        if (this.intentParams == null) {
            this.intentParams = new RecordIntentParams("uri");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.record_fragment, container, false);
        // The presenter set is attached to the view here and only receives its draft and context
        // later, in onActivityCreated.
        this.presenter = new RecordPresenterSet();
        this.presenter.bind(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no camera no model is ever set; the activity is already finishing from onCreate.
        if (!hasCamera()) {
            return;
        }
        RecordContext recordContext = new RecordContext();
        recordContext.activity = (RecordActivity) getActivity();
        // The sdk's controller opens the camera on the API that the host names; its recorder
        // records the controller's frames.
        recordContext.camera = new CameraHandle(getActivity(), new CameraControllerImpl(getActivity(),
                DaenerysConfigBuilder.defaultCaptureConfigBuilder()
                        .setCameraApiVersion(CameraSdk.getInstance().getCameraApiVersion()).build(), null),
                new RecorderProxy(0, SdkConfig.newBuilder().build()));
        recordContext.player = new PlaybackController();
        recordContext.presenters = new MvpPresenter<>();
        RecordDraft draft;
        // An empty extraSource resumes the launcher's saved draft. Otherwise extraSource names the
        // draft to load, and a load failure is reported and replaced by an empty draft instead of
        // crashing the page.
        if (TextUtils.isEmpty(this.intentParams.extraSource)) {
            draft = RecordLauncher.loadRecordFromDraft();
        } else {
            try {
                draft = RecordDraftStore.loadDraft(this.intentParams.extraSource);
            } catch (RuntimeException e) {
                ErrorReporter.report(e);
                draft = new RecordDraft();
            }
        }
        // Drafts that already carry pass-through params keep them. Otherwise the intent's object
        // itself is shared. Moving its music into the draft and clearing it therefore also clears
        // it in intentParams.passThroughParams, leaving the music held only by the draft.
        if (draft.mPassThroughParams == null) {
            draft.mPassThroughParams = this.intentParams.passThroughParams;
            if (draft.mMusicInfo == null) {
                draft.mMusicInfo = this.intentParams.passThroughParams.mMusicInfo;
                draft.mPassThroughParams.mMusicInfo = null;
            }
        }
        if (draft.mFilter == null) {
            draft.mFilter = FilterManager.createNormalFilter();
        }
        this.presenter.setModel(draft, recordContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the field is set only once onCreateView has run, and cleared so a
        // repeated call does nothing.
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
    }

    @Override
    public LogParams getLogInfo() {
        // from_draft is true exactly when the page was opened with a non-empty extraSource.
        return PassThroughLogs.buildLogParams(this.intentParams.passThroughParams).copy().put("from_draft", Boolean.valueOf(!TextUtils.isEmpty(this.intentParams.extraSource))).build();
    }

    /**
     * The feature flag covers a rear camera; the camera count also catches devices whose only
     * camera is, for instance, front facing.
     */
    private boolean hasCamera() {
        if (Activities.getContext().getPackageManager().hasSystemFeature("android.hardware.camera")) {
            return true;
        }
        if (Camera.getNumberOfCameras() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getPageUrl() {
        return "ks://record";
    }

    @Override
    public int getPageType() {
        return 60;
    }

    @Override
    public int getPageSource() {
        return 4;
    }
}
