/*
 * Builds or loads an MV draft off the main thread and hands it to a panel presenter for editing.
 * The intent params are read in onCreate. The presenter is created and bound to the inflated view
 * in onCreateView. In onActivityCreated the draft is built on the io scheduler, checked, filled
 * with defaults and then bound on the main thread together with a new edit context. Any failure
 * while building reports the error, shows a toast and finishes the activity. Destroying the view
 * destroys the presenter and clears the edit session cache in the background.
 */
package com.dalrario.kwik.mvedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs;
import com.dalrario.kwik.mvedit.export.MVDraftStore;
import com.dalrario.kwik.mvedit.presenter.PanelPresenter;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ViewUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

public class MVEditFragment extends BaseFragment {
    private MVEditIntentParams intentParams;
    private PanelPresenter editorPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the extra that MVEditModuleBridgeImpl.buildMVEditIntent puts on the
        // intent.
        intentParams = getArguments().getParcelable("mv_edit_intent_params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = ViewUtils.inflateView(container, R.layout.mv_edit_fragment);
        // The presenter is created only when none exists. onDestroyView sets it back to null, so a
        // view that is created again gets a fresh presenter.
        if (editorPresenter == null) {
            editorPresenter = new PanelPresenter();
            editorPresenter.bind(view);
        }
        return view;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindUntilEvent(DESTROY_VIEW) stops delivery once the view is gone. The RuntimeExceptions
        // thrown by buildEditModel reach the error callback, which finishes the activity.
        Observable.fromCallable(() -> buildEditModel())
                .compose(new RxLoadingTransformer<>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(KwaiSchedulers.io)
                .observeOn(KwaiSchedulers.main)
                .subscribe(data -> bindEditModel(data), error -> showPreviewError(error));
    }

    private MVDraft buildEditModel() {
        MVDraft data;
        // With no mvId the draft is built from the intent's template, media and music; otherwise
        // it is loaded from the draft store.
        if (TextUtils.isEmpty(intentParams.mvId)) {
            data = new MVDraft();
            data.mTemplate = intentParams.template;
            data.mPickedMedias = intentParams.pickedMedia;
            data.mMusicInfo = intentParams.passThrough.mMusicInfo;
        } else {
            data = MVDraftStore.load(intentParams.mvId);
        }
        // A null or empty media list, or any media with an empty path, throws, which ends the
        // preview.
        if (CollectionUtils.isEmpty(data.mPickedMedias)) {
            throw new RuntimeException("illegal picked medias");
        }
        for (PickedMedia media : data.mPickedMedias) {
            if (TextUtils.isEmpty(media.mPath)) {
                throw new RuntimeException("illegal picked medias");
            }
        }
        // Pass-through params from the intent are used only when the draft has none of its own.
        if (data.mPassThroughParams == null) {
            data.mPassThroughParams = intentParams.passThrough;
        }
        if (data.mVolumeInfo == null) {
            data.mVolumeInfo = new VolumeInfo();
            // The default music volume is 0.5 when the draft has music and 0 when it has none.
            // Drafts that already carry volume info keep it.
            data.mVolumeInfo.mMusicVolume = data.mMusicInfo != null ? 0.5F : 0;
        }
        return data;
    }

    private void bindEditModel(MVDraft data) {
        final Activity activity = getActivity();
        // Binding happens later on the main thread, so by then the view may be destroyed
        // (presenter set to null) or the activity may be finishing; in either case the draft is
        // dropped.
        if (editorPresenter != null && activity != null && !activity.isFinishing()) {
            final MVEditContext editContext = new MVEditContext();
            editContext.activity = (HostActivity) getActivity();
            editContext.fragment = this;
            // Each bind creates a new MediaEditor from the draft's pass-through params.
            editContext.mediaEditor = new MediaEditor(editContext.activity, data.mPassThroughParams);
            editContext.eventBus = new MvpPresenter<>();
            editorPresenter.setModel(data, editContext);
        }
    }

    private void showPreviewError(Throwable error) {
        ErrorReporter.report(error);
        ToastUtil.error(R.string.fail_to_preview, new Object[0]);
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Errors from destroy are reported instead of thrown, so the cache clearing and
            // super.onDestroyView still run.
            if (editorPresenter != null) {
                editorPresenter.destroy();
                editorPresenter = null;
            }
        } catch (Throwable error) {
            ErrorReporter.report(error);
        }
        // The edit session is reset on the io executor so that it does not block the main thread.
        ThreadPools.ioExecutor.submit(() -> clearCache());
        super.onDestroyView();
    }

    private static void clearCache() {
        VideoUtils.resetEditSession();
    }

    @Override
    public String getPageUrl() {
        return "ks://mv/edit";
    }

    @Override
    public int getPageSource() {
        return 30112;
    }

    @Override
    public int getPageType() {
        return 4;
    }

    @Override
    public LogParams getLogInfo() {
        // from_draft is true when the fragment was opened with an mvId.
        return PassThroughLogs.buildLogParams(intentParams.passThrough)
                .copy()
                .put("from_draft", !TextUtils.isEmpty(intentParams.mvId))
                .build();
    }
}
