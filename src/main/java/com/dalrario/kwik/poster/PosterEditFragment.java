/*
 * Sets up the poster editor page. It reads PosterIntentParams from the fragment arguments and
 * builds a PosterDraftModel from them. It then binds a PosterPagePresenter to the inflated view
 * and hands it the model and a context holding this fragment and its host activity. When the view
 * is destroyed, the presenter is torn down and the edit session is reset on the io pool. Log
 * parameters come from the pass-through params, with a flag showing whether the page was opened
 * from a draft.
 */
package com.dalrario.kwik.poster;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.poster.presenter.PosterPagePresenter;
import com.dalrario.kwik.poster.context.PosterPresenterContext;
import com.dalrario.kwik.poster.model2.PosterDraftModel;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.util.ThreadPools;

public class PosterEditFragment extends BaseFragment {
    /**
     * Never null after onCreate, because a default instance replaces missing arguments; later
     * callbacks rely on this.
     */
    private PosterIntentParams intentParams;
    private Presenter<PosterDraftModel, PosterPresenterContext> presenter;

    public PosterEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.intentParams = (PosterIntentParams)bundle.getParcelable("key_intent_params");
        }

        if (this.intentParams == null) {
            this.intentParams = new PosterIntentParams();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.poster_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PosterDraftModel posterDraftModel = new PosterDraftModel();
        // The draft id comes from the content field, and the transient draft path comes from the
        // caption field.
        posterDraftModel.mDraftId = this.intentParams.content;
        posterDraftModel.mPassThroughParams = this.intentParams.passThroughParams;
        posterDraftModel.mMusicInfo = this.intentParams.passThroughParams.mMusicInfo;
        posterDraftModel.transientDraftPath = this.intentParams.caption;
        posterDraftModel.mVolumeInfo = new VolumeInfo();
        // Music volume starts at 0.5 when music info is present and at 0 otherwise, so a draft
        // without music stays silent.
        posterDraftModel.mVolumeInfo.mMusicVolume = posterDraftModel.mMusicInfo != null ? 0.5F : 0.0F;
        PosterPresenterContext presenterContext = new PosterPresenterContext();
        presenterContext.activity = (HostActivity)this.getActivity();
        presenterContext.fragment = this;
        this.presenter = new PosterPagePresenter();
        // The presenter is bound to the view before the model is set, so the model arrives after
        // the views are available.
        this.presenter.bind(view);
        this.presenter.setModel(posterDraftModel, presenterContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed first, and only then is the edit session reset on the io
        // pool.
        this.presenter.destroy();
        // The edit session reset is submitted to the io pool, so leaving the page does not wait
        // for it on the main thread.
        ThreadPools.ioExecutor.submit(() -> {
            PosterEditFragment.clearDraftCache();
        });
    }

    private static void clearDraftCache() {
        VideoUtils.resetEditSession();
    }

    @Override
    public LogParams getLogInfo() {
        // from_draft is true exactly when content, the value used as the draft id, is non-empty.
        return PassThroughLogs.buildLogParams(this.intentParams.passThroughParams).copy().put("from_draft", !TextUtils.isEmpty(this.intentParams.content)).build();
    }

    @Override
    public int getPageType() {
        return 30224;
    }

    @Override
    public int getPageSource() {
        return 4;
    }
}
