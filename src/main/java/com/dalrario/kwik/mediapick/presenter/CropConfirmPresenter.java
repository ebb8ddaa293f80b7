/*
 * Drives the crop screen's confirm button: a tap stores the grid's crop info into the edited media
 * and returns that media to the calling activity. When the edit state asks for a saved file, the
 * image is first cropped to the output size on the worker thread, wrapped in RxLoadingTransformer,
 * and the result is handed back on the main thread before finishing. If cropping fails the error
 * is reported, and the activity stays open with no result set.
 */
package com.dalrario.kwik.mediapick.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.design.actionbar.DesignActionBar;
import com.dalrario.kwik.mediapick.R;
import com.dalrario.kwik.mediapick.args.ActivityArgs;
import com.dalrario.kwik.mediapick.state.MediaEditState;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ImageCropUtils;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.utils.AppSchedulers;
import com.dalrario.widget.CropGridLayout;

import io.reactivex.Observable;

public class CropConfirmPresenter extends Presenter<MediaEditState, ActivityArgs> {
    private CropGridLayout cropGrid;
    private DesignActionBar actionBar;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        cropGrid = (CropGridLayout) findView(R.id.crop_grid_layout);
        actionBar = (DesignActionBar) findView(R.id.design_actionbar);
    }

    @Override
    protected void onModelBound(MediaEditState mediaEditState, ActivityArgs activityArgs) {
        super.onModelBound(mediaEditState, activityArgs);
        actionBar.setDesignMode(1)
                .setTitleRes(R.string.crop)
                .setLeftIcon(R.drawable.ic_titlebar_close)
                .setRightIcon(R.drawable.ic_titlebar_confirm)
                .setRightClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View v) {
        confirmCrop();
    }

    void confirmCrop() {
        HostActivity activity = getContext2().activity;
        // Skipped when there is no activity or it is already finishing, so a tap after finishing
        // does nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        MediaEditState mediaEditState = getModel();
        PickedMedia media = mediaEditState.media;
        // Set before branching so that both the direct result and the cropping step see the grid's
        // crop info.
        media.mCropInfo = cropGrid.getCropInfo();
        if (mediaEditState.saveCroppedFile) {
            // Cropping runs off the main thread; setResult and finish run on the main thread after
            // observeOn.
            Observable.fromCallable(() -> applyCrop(media, mediaEditState))
                    .subscribeOn(AppSchedulers.WORKER)
                    .compose(new RxLoadingTransformer<>())
                    .observeOn(AppSchedulers.MAIN)
                    .subscribe(pickedMedia -> finishWithResult(activity, pickedMedia), ErrorReporter::report);
        } else {
            setResultAndFinish(activity, media);
        }
    }

    private static PickedMedia applyCrop(PickedMedia media, MediaEditState mediaEditState) {
        // Mutates and returns the same media object, storing the path returned by
        // ImageCropUtils.cropImage for outputWidth by outputHeight.
        media.mCroppedPath = ImageCropUtils.cropImage(media, mediaEditState.outputWidth, mediaEditState.outputHeight);
        return media;
    }

    private void finishWithResult(HostActivity activity, PickedMedia pickedMedia) {
        setResultAndFinish(activity, pickedMedia);
    }

    /**
     * Shared by both branches: RESULT_OK with the media under Intent.EXTRA_RETURN_RESULT, then
     * finish.
     */
    void setResultAndFinish(HostActivity activity, PickedMedia media) {
        Intent data = new Intent();
        data.putExtra(Intent.EXTRA_RETURN_RESULT, media);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
