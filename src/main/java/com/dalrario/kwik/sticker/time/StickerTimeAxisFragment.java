/*
 * A bottom-sheet fragment for editing stickers over a video timeline, built through its Builder.
 * The Builder makes the shared TimeEditState model, copying or wrapping the stickers, and a
 * PresenterContext holding the editor and listener. Both are stored on the fragment before it is
 * shown. When the view is ready, the fragment picks one of two presenter trees, binds it to the
 * view, fills in the remaining context fields (activity, fragment, a new EventBus, a frame
 * adapter) and only then sets the model. The tree is destroyed with the view, and TimeAxisListener
 * carries results back to the caller.
 */
package com.dalrario.kwik.sticker.time;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.time.presenter.PresenterContext;
import com.dalrario.kwik.sticker.time.presenter.TimeAxisRootPresenter;
import com.dalrario.kwik.sticker.time.presenter.TimeStickerPresenters;
import com.dalrario.kwik.sticker.time.frame.VideoFrameTimeAxis;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.dalrario.kwik.sticker.util.StickerUtils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StickerTimeAxisFragment extends BaseFragment2 {

    private PresenterContext presenterContext;
    private Presenter<TimeEditState, PresenterContext> presenter;
    private TimeEditState model;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachShowAnimation decides both the layout inflated here and the presenter tree chosen
        // in onViewReady, so the two always match.
        return inflater.inflate(attachShowAnimation() ?
                        R.layout.sticker_time_axis_single_picture_fragment :
                        R.layout.sticker_time_axis_fragment,
                container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // The null check keeps an existing tree from being bound twice. onDestroyView clears it,
        // so a view created again gets a new tree.
        if (presenter == null) {
            if (attachShowAnimation()) {
                presenter = new TimeStickerPresenters();
            } else {
                presenter = new TimeAxisRootPresenter();
            }
            presenter.bind(view);
            // The context must be complete before setModel, because presenters read the event bus,
            // fragment and adapter while their models are bound. A new EventBus is made for each
            // tree, so its events stay within this fragment.
            presenterContext.activity = (HostActivity) getActivity();
            presenterContext.fragment = this;
            presenterContext.eventBus = new EventBus();
            presenterContext.adapter = new VideoFrameTimeAxis(getContext(), model.project);
            presenter.setModel(model, presenterContext);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the tree lets presenters remove their listeners, for example PlayPresenter
        // from the editor and StickerViewPresenter from the event bus.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    protected View getSheetView() {
        // Returns null before the view exists or after it is gone.
        return getView() != null ? getView().findViewById(R.id.bottom_layout) : null;
    }

    @Override
    protected boolean usesBackStack() {
        return false;
    }

    @Override
    protected boolean isSafeToShow() {
        return false;
    }

    /**
     * This is false for a fragment that was not made through the Builder, because presenterContext
     * is then null; it is true only when the project matches EditorProjectUtils.isKwaiPhotoMovie.
     */
    private boolean attachShowAnimation() {
        return presenterContext != null && EditorProjectUtils.isKwaiPhotoMovie(model.project);
    }

    /**
     * Callbacks to the host. onPositionChanged receives pixel heights from BottomLayoutPresenter
     * and tab positions from the icon panel, and onStickersChanged receives the final stickers on
     * save. onTextColorSelected may be left unimplemented.
     */
    public interface TimeAxisListener {

        void onPositionChanged(int position);

        void onStickersChanged(List<Sticker> stickers);

        default void onTextColorSelected(int color) {
        }
    }

    public static final class Builder {
        private EditorSdk2.VideoEditorProject project;
        private List<Sticker> stickers;
        private MediaEditor videoEditor;
        private TimeAxisListener listener;
        private VideoClipResult clipResult;

        private boolean singlePicture;

        public Builder setProject(EditorSdk2.VideoEditorProject project) {
            this.project = project;
            return this;
        }

        public Builder setClipResult(VideoClipResult result) {
            this.clipResult = result;
            return this;
        }

        public Builder setVideoEditor(MediaEditor videoEditor) {
            this.videoEditor = videoEditor;
            return this;
        }

        public Builder setListener(TimeAxisListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setStickers(List<Sticker> stickers) {
            this.stickers = stickers;
            return this;
        }

        public Builder setSinglePicture(boolean singlePicture) {
            this.singlePicture = singlePicture;
            return this;
        }

        /**
         * The show animation is turned off for single-picture use. The model and context are made
         * here so that they exist before the fragment's view is created.
         */
        public StickerTimeAxisFragment build() {
            StickerTimeAxisFragment fragment = new StickerTimeAxisFragment();
            fragment.setShowAnimationEnabled(!singlePicture);
            fragment.model = buildModel();
            fragment.presenterContext = buildContext();
            return fragment;
        }

        /**
         * setStickers must have been called, because the list is iterated without a check. In
         * single-picture mode, the new list holds the same sticker objects. Otherwise each sticker
         * is replaced by StickerUtils.wrapForEditing, and text stickers are made visible.
         */
        private TimeEditState buildModel() {
            List<Sticker> copiedList;
            if (singlePicture) {
                copiedList = new ArrayList<>(stickers);
            } else {
                copiedList = new ArrayList<>();
                for (Sticker sticker : stickers) {
                    StickerAction action = sticker.getAction();
                    Sticker wrapped = StickerUtils.wrapForEditing(sticker);
                    if (action instanceof TextStickerAction) {
                        wrapped.setVisible(true, false);
                    }
                    copiedList.add(wrapped);
                }
            }

            TimeEditState model = new TimeEditState();
            model.stickers = copiedList;
            model.project = project;
            // ready starts true only in single-picture mode.
            model.ready = singlePicture;
            model.clip = clipResult;
            return model;
        }

        private PresenterContext buildContext() {
            PresenterContext context = new PresenterContext();
            context.videoEditor = videoEditor;
            context.listener = listener;
            return context;
        }

    }
}
