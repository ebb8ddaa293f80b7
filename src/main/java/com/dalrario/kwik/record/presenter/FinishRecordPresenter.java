/*
 * Drives the confirm button of the recording screen. The button is shown and enabled while a
 * segment records, and hidden when recording ends. A tap hands the recorded video paths, the music
 * and the pass-through parameters to the video edit screen. If the camera is capturing at tap
 * time, a photo is requested first and waitingForCapture is set; the frame listener then calls
 * submitVideo. The edit screen is started for a result, and the record activity finishes only when
 * that result is a post result.
 */
package com.dalrario.kwik.record.presenter;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.camerasdk.b.VideoClip;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentUtils;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.listener.RecordFrameListener;
import com.dalrario.kwik.record.model.RecordDraft;
import com.dalrario.kwik.record.presenter.context.RecordContext;
import com.dalrario.kwik.record.presenter.event.IntValueA;
import com.dalrario.kwik.record.stats.RecordStatsReporter;
import com.dalrario.kwik.retrofit.GsonHolder;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.music.MusicUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.ShadowLayout;
import com.kwai.camerasdk.models.TrackInfo;

import java.util.ArrayList;

public final class FinishRecordPresenter extends BasePresenter {
    ShadowLayout finishLayout;
    ImageButton finishButton;
    /**
     * Set by a tap that arrives mid-capture so that the next processed frame submits. It is
     * cleared before submitting, so one request gives one submit.
     */
    boolean waitingForCapture;
    /**
     * elapsedRealtime of the last tap. The stats calls at the end of submitVideo subtract it: a
     * tap at 120000 ms and a submit at 120350 ms report 350 ms.
     */
    long lastClickTime;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        finishLayout = findView(R.id.finish_record_layout);
        finishButton = findView(R.id.finish_record_btn);
    }

    @Override
    protected void onModelBound(RecordDraft model, RecordContext ext) {
        super.onModelBound(model, ext);
        recordController.addFrameListener(new RecordFrameListener(this) {
            @Override
            public void onFrameProcessed(int index, TrackInfo info, boolean photoCaptured) {
                super.onFrameProcessed(index, info, photoCaptured);
                // A frame that reports a captured photo submits even without a pending tap.
                // Clearing the flag first keeps a later frame from submitting again for the same
                // tap.
                if (waitingForCapture || photoCaptured) {
                    waitingForCapture = false;
                    submitVideo();
                }
            }

            @Override
            public void onSegmentStart(int index) {
                super.onSegmentStart(index);
                finishButton.setEnabled(true);
                ViewUtils.setVisibilityAnimated(finishLayout, View.VISIBLE, true);
            }

            @Override
            public void onRecordEnd() {
                super.onRecordEnd();
                finishButton.setEnabled(false);
                // INVISIBLE rather than GONE keeps the layout's space while the button is hidden.
                ViewUtils.setVisibilityAnimated(finishLayout, View.INVISIBLE, true);
            }
        });
        eventBus.register(new Presenter<IntValueA>() {
            @Override
            public void onEvent(IntValueA event) {
                // Visibility events from other presenters are ignored while no segment exists, so
                // the button never appears before anything is recorded.
                if (CollectionUtils.isEmpty(getModel().mVideoProject.getSegments())) {
                    return;
                }
                ViewUtils.setVisibilityAnimated(finishLayout, event.value, true);
            }
        });
        finishButton.setBackground(DesignDrawables.ovalShape(R.color.color_ffffff));
        finishButton.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_common_confirm, R.color.color_ff8000));
        finishButton.setOnClickListener(this::onFinishClicked);
        TouchFeedbackUtils.setScaleFeedback(finishButton);
        // Sets the starting state before any frame or segment callback has fired, based only on
        // whether the project is valid.
        if (getModel().mVideoProject.isValid()) {
            finishButton.setEnabled(true);
            finishLayout.setVisibility(View.VISIBLE);
        } else {
            finishButton.setEnabled(false);
            finishLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void onFinishClicked(View v) {
        lastClickTime = SystemClock.elapsedRealtime();
        // Mid-capture, submission is deferred until the frame listener sees the photo. Otherwise
        // it runs at once. The "next" stat is reported in both cases.
        if (recordController.isCapturing()) {
            waitingForCapture = true;
            recordController.capturePhoto();
        } else {
            submitVideo();
        }
        RecordStatsReporter.reportNext();
    }

    void submitVideo() {
        // The frame listener can call in after the presenter is destroyed, and this guard stops it
        // from using a dead model or activity.
        if (isDestroyed()) {
            return;
        }
        final RecordDraft model = getModel();

        // Without recorded segments the submit rests on a photo taken.
        if (CollectionUtils.isEmpty(model.mVideoProject.getSegments()) && !recordController.hasCapturedPhotos()) {
            ToastUtil.normal(R.string.no_photo_captured);
            return;
        }

        // Captured photos alone get past the check above, but if the project yields no video paths
        // the submit ends here with no message.
        String[] videoPaths = model.mVideoProject.getVideoPaths();
        if (CollectionUtils.isEmpty(videoPaths)) {
            return;
        }

        VideoParams videoParams = new VideoParams(videoPaths);
        // Music unmutes the video. Its meta is filled from the music object as JSON only when it
        // is empty, so an existing meta string is kept.
        if (model.mMusicInfo != null) {
            videoParams.muted = false;
            videoParams.music = model.mMusicInfo;
            if (TextUtils.isEmpty(videoParams.music.mMeta)) {
                videoParams.music.mMeta = MusicUtils.toJson(model.mMusicInfo.mMusic).toString();
            }
        } else {
            videoParams.muted = true;
        }
        // The title field carries the draft's video context serialized with the shared Gson
        // parser, and path carries the draft id.
        videoParams.title = GsonHolder.JsonDataParser.toJson(model.mVideoContext);

        VideoEditIntentParams params = new VideoEditIntentParams(videoParams);
        params.path = model.mDraftId;

        PassThroughParams passThroughParams = model.mPassThroughParams;
        // The list lives on the model and is appended to, not replaced. Each recorded segment file
        // is added as one entry.
        if (passThroughParams.mUselessResources == null) {
            passThroughParams.mUselessResources = new ArrayList<>();
        }
        for (VideoClip clip : model.mVideoProject.getSegments()) {
            UselessResource item = new UselessResource(clip.mVideoPath);
            passThroughParams.mUselessResources.add(item);
        }
        // The publish source defaults to "camera" only when it is unset, while the media type is
        // always overwritten to "video".
        if (TextUtils.isEmpty(passThroughParams.mPublishSource)) {
            passThroughParams.mPublishSource = "camera";
        }
        passThroughParams.mMediaType = "video";
        params.passThrough = passThroughParams;
        Intent intent = ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(params);
        // Request code 50. On an OK result the record activity closes only if the edit flow
        // reports a post; any other OK result leaves the user on the record screen.
        activity.startActivityForCallback(intent, 50, new ActivityResultCallback2() {
            @Override
            public void onResultOk(Intent data) {
                if (PublishIntentUtils.isPostResult(data)) {
                    activity.finish();
                }
            }
        });

        // Both durations are measured from lastClickTime. If a photoCaptured frame triggers the
        // submit with no tap, that value is whatever the last tap left, or 0.
        RecordStatsReporter.reportEncodeResult(1, recordController.getSessionId(), SystemClock.elapsedRealtime() - lastClickTime);
        RecordStatsReporter.reportFinishRecording(model, recordController.getSessionId(), SystemClock.elapsedRealtime() - lastClickTime);
        RecordStatsReporter.reportRecordSession(model);
    }
}
