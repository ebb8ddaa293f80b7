/*
 * Shows a bottom sheet for picking background music and its volume. A Builder writes the inputs
 * straight into a new fragment's fields. createContentView inflates the layout and binds one
 * MusicContainerPresenter to it. onSheetReady later packs the fields into a VolumeEditInput for
 * data and a VolumeBindingContext for the editor, callbacks and a fresh event bus, then hands both
 * to that container. createContentView must run before onSheetReady, since the presenter it
 * creates is the one setModel is called on, and onDestroyView tears the presenter tree down.
 */
package com.dalrario.kwik.musicvolume;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.VolumeInfo;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.musicvolume.presenter.MusicContainerPresenter;
import com.dalrario.kwik.musicvolume.presenter.data.VolumeEditInput;
import com.dalrario.kwik.musicvolume.presenter.model.VolumeBindingContext;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Bottom panel for choosing background music and its volume; all state comes in through the
 * Builder fields and is handed to the presenters in onSheetReady.
 */
public final class MusicVolumeFragment extends BaseFragment2 {
    private MusicContainerPresenter containerPresenter;
    /**
     * Written only by Builder and read once in onSheetReady. The presenters work on references to
     * these objects, so setting volumeInfo.mMusicVolume changes the caller's VolumeInfo, while
     * replacing input.music (as the none and library tiles do) leaves this field unchanged.
     */
    MusicInfo musicInfo;
    VolumeInfo volumeInfo;
    VideoClipResult clipResult;
    EditorSdk2.VideoEditorProject project;
    MediaEditor editor;
    VolumeListener volumeListener;
    MusicChangeListener musicChangeListener;
    ActionListener actionListener;

    protected boolean shouldDimBackground() {
        return false;
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater,
                     ViewGroup viewGroup) {
        // Presenters are created here but given their model only in onSheetReady, so the view tree exists before
        // any presenter looks up its child views.
        View rootView = layoutInflater.inflate(R.layout.video_edit_music_fragment, viewGroup, false);
        containerPresenter = new MusicContainerPresenter();
        containerPresenter.bind(rootView);
        return rootView;
    }

    @Override
    protected void onSheetReady() {
        super.onSheetReady();
        final VolumeEditInput input = new VolumeEditInput();
        input.music = musicInfo;
        input.volumeInfo = volumeInfo;
        input.clipResult = clipResult;
        input.project = project;

        final VolumeBindingContext bindingContext = new VolumeBindingContext();
        bindingContext.activity = (HostActivity) getActivity();
        bindingContext.fragment = this;
        // A new bus per call; the child presenters register on it, so an EmptyVolumeModel posted
        // by one tile makes the others redraw.
        bindingContext.eventBus = new MvpPresenter<>();
        bindingContext.editor = editor;
        bindingContext.volumeListener = volumeListener;
        bindingContext.musicChangeListener = musicChangeListener;
        bindingContext.actionListener = actionListener;
        containerPresenter.setModel(input, bindingContext);
    }

    @Override
    public void onDestroyView() {
        // Null check keeps onDestroyView safe if it runs more than once or before
        // createContentView.
        if (containerPresenter != null) {
            containerPresenter.destroy();
            containerPresenter = null;
        }
        super.onDestroyView();
    }

    public void setOnShowListener(BottomSheetShowListener listener) {
        addShowListener(listener);
    }

    public void setOnDismissListener(BottomSheetDismissListener listener) {
        addDismissListener(listener);
    }

    public void show(HostActivity activity) {
        showInActivity(activity);
    }

    public interface VolumeListener {
        void onVolumeChanged(float volume);

        void onVolumeChanging(float volume);
    }

    /**
     * Receives null when the user picks the none tile, and the current MusicInfo after a library
     * pick or a crop change.
     */
    public interface MusicChangeListener {
        void onMusicChanged(MusicInfo musicInfo);
    }

    /**
     * The presenters call onConfirm right after launching the music library and onCancel right
     * after showing the cutter.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Each Builder owns one fragment and build returns that same instance, so setters called after
     * build still change it.
     */
    public static final class Builder {
        MusicVolumeFragment fragment = new MusicVolumeFragment();

        /**
         * The editor is required because presenters read its project for durations; the listeners
         * set later are null-checked wherever the presenters call them.
         */
        public Builder(MediaEditor editor, MusicInfo musicInfo, VolumeInfo volumeInfo) {
            fragment.editor = editor;
            fragment.musicInfo = musicInfo;
            fragment.volumeInfo = volumeInfo;
        }

        public Builder setClipResult(VideoClipResult clipResult) {
            fragment.clipResult = clipResult;
            return this;
        }

        public Builder setProject(EditorSdk2.VideoEditorProject project) {
            fragment.project = project;
            return this;
        }

        public Builder setVolumeListener(VolumeListener volumeListener) {
            fragment.volumeListener = volumeListener;
            return this;
        }

        public Builder setMusicChangeListener(MusicChangeListener musicChangeListener) {
            fragment.musicChangeListener = musicChangeListener;
            return this;
        }

        public Builder setActionListener(ActionListener actionListener) {
            fragment.actionListener = actionListener;
            return this;
        }

        public MusicVolumeFragment build() {
            return fragment;
        }
    }
}
