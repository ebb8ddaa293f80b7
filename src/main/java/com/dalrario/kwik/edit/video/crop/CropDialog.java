/*
 * Shows a bottom-sheet crop editor over the video preview. Builder copies the project's crop
 * rectangle, clip range and publish source, plus the caller's mode, style and ratio, into a
 * TimedRegion, and puts the player and the result callback into EditComponents. createContentView
 * binds CropControlsPresenter to the views. onSheetReady later adds the activity and the dialog
 * itself to the components and binds the model, so the child presenters see those fields only from
 * then on.
 */
package com.dalrario.kwik.edit.video.crop;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.controls.CropControlsPresenter;
import com.dalrario.kwik.edit.video.context.EditComponents;
import com.dalrario.kwik.edit.video.timeline.TimedRegion;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

public class CropDialog extends BaseFragment2 {
    private Presenter<TimedRegion, EditComponents> cropPresenter;
    /**
     * Both are final and filled by Builder.build before the dialog is shown; the presenter
     * receives these same instances in onSheetReady.
     */
    private final TimedRegion cropModel = new TimedRegion();
    private final EditComponents cropViewModel = new EditComponents();

    /**
     * Receives the rectangle chosen on confirm; the back button closes the dialog without calling
     * it.
     */
    public interface CropCallback {
        void onResultBack(RectF rectF);
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.video_edit_crop_fragment, viewGroup, false);

        cropPresenter = new CropControlsPresenter();
        cropPresenter.bind(view);
        return view;
    }

    @Override
    protected void onSheetReady() {
        cropViewModel.appContext = (HostActivity) getActivity();
        cropViewModel.fragment = this;
        cropPresenter.setModel(cropModel, cropViewModel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The guard covers the case where createContentView never ran, which leaves the presenter
        // null.
        if (cropPresenter != null) {
            cropPresenter.destroy();
        }
    }

    @Override
    protected View getSheetView() {
        // Returns null until the content view exists.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.bottom_bar_layout);
    }

    @Override
    protected boolean isSafeToShow() {
        return false;
    }

    public static class Builder {
        private EditState project;
        private MediaEditor player;
        private CropCallback callback;
        private int cropMode;
        private int cropStyle;
        private float ratio;

        public Builder setProject(EditState project) {
            this.project = project;
            return this;
        }

        public Builder setPlayer(MediaEditor player) {
            this.player = player;
            return this;
        }

        public Builder setCallback(CropCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCropMode(int cropMode) {
            this.cropMode = cropMode;
            return this;
        }

        public Builder setCropStyle(int cropStyle) {
            this.cropStyle = cropStyle;
            return this;
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        /**
         * setProject must be called first, and the project must carry mPassThroughParams, because
         * both are dereferenced without checks.
         */
        public CropDialog build() {
            CropDialog dialog = new CropDialog();

            if (project.mVideoCropInfo != null) {
                // Copies the rectangle into a new RectF instead of sharing project.mVideoCropInfo.
                dialog.cropModel.bounds = new RectF(project.mVideoCropInfo);
            }

            if (project.mClipResult != null) {
                dialog.cropModel.startTime = project.mClipResult.mClipStartTime;
                dialog.cropModel.endTime = project.mClipResult.mClipEndTime;
            }
            // The end time falls back to the whole computed duration when there is no clip result
            // or its end is 0. For example, a 12.5 s project gives an end time of 12500 ms.
            if (dialog.cropModel.endTime == 0) {
                dialog.cropModel.endTime = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project.mEditorSdkProject));
            }
            dialog.cropModel.label = project.mPassThroughParams.mPublishSource;
            // cropMode and cropStyle go into width and index, which CropGridPresenter uses as the
            // size of the target view.
            dialog.cropModel.width = cropMode;
            dialog.cropModel.index = cropStyle;
            dialog.cropModel.ratio = ratio;

            // The player drives playback in PlaybackPresenter, and CropDonePresenter reads the
            // callback on confirm.
            dialog.cropViewModel.mediaEditor = player;
            dialog.cropViewModel.editModel = callback;

            return dialog;
        }
    }
}
