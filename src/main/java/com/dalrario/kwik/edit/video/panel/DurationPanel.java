/*
 * Shows a duration button on the edit screen when hasMultipleImages() is true, and opens a
 * DurationFragment slider when it is tapped. The dialog callbacks write the chosen frame duration
 * into the EditState model, reapply the project defaults and ask the media editor to update the
 * project, so the preview follows the slider. The button's visibility follows DurationEvent posts
 * on the shared event bus, which FilterPanel sends while its dialog is open. Showing the dialog
 * shifts the preview through postPreviewEvents, and dismissing it hands playback back through
 * sendPlayState.
 */
package com.dalrario.kwik.edit.video.panel;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.duration.DurationFragment;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.EditEvent;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.VideoEditProjectUtils;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;

/**
 * {@link DurationPanel} shows a hovering button which can open {@link DurationDialog}
 */
public final class DurationPanel extends EditPresenter {

    /**
     * Looked up in onViewBound and used by onModelBound and the event handler, so the view must be
     * bound before the model.
     */
    TextView durationView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        durationView = (TextView) findView(R.id.duration_view);
    }

    @Override
    protected void onModelBound(EditState editState, EditContext editContext) {
        super.onModelBound(editState, editContext);

        // Returning here registers no click listener and no DurationEvent receiver, so with a
        // single image the view keeps whatever visibility the layout gives it.
        if (!hasMultipleImages()) {
            // No need to show if there is only one image
            return;
        }

        // Initialize the duration view
        // Show duration view only the images number > 1
        durationView.setVisibility(View.VISIBLE);
        // Apply shadow
        TextIconUtils.applyTopIcon(durationView, R.drawable.ic_edit_duration_shadow);
        // Binding listeners
        durationView.setOnClickListener(this::onDurationClick);
        TouchFeedbackUtils.setScaleFeedback(durationView);

        // Register an event receiver to update the view's visibility
        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(durationView, event.visibility, true);
            }
        });
    }

    private void onDurationClick(View view) {
        showDurationDialog();
        EditAnalytics.logClickDuration();
    }

    void showDurationDialog() {
        DurationFragment dialog = new DurationFragment();
        // The mode comes from the number of image paths, and the slider starts at the stored frame
        // duration, so the dialog opens on the current value.
        dialog.setDurationMode(getModel().mImagePaths.length);
        dialog.setSliderValue(getModel().mFrameDuration);
        dialog.setCancelOnTouchOutside(false);
        dialog.addDismissListener(this::onPanelDismiss);
        dialog.addShowListener(this::onPanelShow);
        // onChange applies each slider move to the project as it happens, onConfirm writes the
        // reported duration again, and onPreview rewinds the editor and posts an EditEvent without
        // touching the duration.
        dialog.addHiddenListener(new DurationFragment.Listener() {
            @Override
            public void onConfirm(float duration, float originalDuration) {
                // Reset the frame duration
                setDuration(duration);
                // Analytics
                EditAnalytics.logDurationCancel(originalDuration);
            }

            @Override
            public void onPreview(float duration) {
                // Seek to the beginning
                editor.seekTo(0d);
                // Analytics
                EditAnalytics.logDurationSave(duration);
                // Confirm duration
                eventBus.post(new EditEvent());
            }

            @Override
            public void onChange(float duration) {
                setDuration(duration);
            }
        });
        dialog.showInActivity(activity);
    }

    private void onPanelDismiss(BaseFragment2 fragment) {
        sendPlayState(300);
    }

    private void onPanelShow(BaseFragment2 fragment) {
        // The preview is offset by a dimension resource and the screen width: with a 1080 px
        // screen and a 240 px dimension this posts 840 and -120. Integer division truncates, so
        // 241 also gives -120.
        int bottomButtonWidth = ResourceUtils.getDimensionPixelSize(R.dimen.video_duration_bottom_layout_height);
        int screenWidth = ScreenUtils.getScreenWidth(Activities.getTopActivity());
        postPreviewEvents(screenWidth - bottomButtonWidth, -bottomButtonWidth / 2, 300);
    }

    @SuppressLint("CheckResult")
    void setDuration(float frameDuration) {
        // The model is written first so that applyProjectDefaults sees the new duration, and
        // updateProject runs last so the editor gets the rebuilt project.
        getModel().mFrameDuration = frameDuration;
        VideoEditProjectUtils.applyProjectDefaults(getModel());
        getContext2().mediaEditor.updateProject();
    }
}
