/*
 * Base class for the video edit screen presenters. When the model binds, it caches the activity,
 * event bus and media editor from the EditContext, so any subclass that overrides onModelBound
 * must call super before it touches those fields. Its helpers read the bound EditState to tell the
 * input apart by its image and video path arrays and by the publish source string. Two other
 * helpers post fixed TrimEvent and DurationEvent pairs on the event bus.
 */
package com.dalrario.kwik.edit.video.panel;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.panel.event.TrimEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.util.CollectionUtils;

public abstract class EditPresenter extends Presenter<EditState, EditContext> {
    /**
     * These three fields are assigned only in onModelBound, so they stay null until a model is
     * bound.
     */
    protected VideoEditActivity activity;
    protected MvpPresenter<com.dalrario.kwik.mvps.event.Presenter<?>> eventBus;
    protected com.dalrario.kwik.media.edit.MediaEditor editor;

    @Override
    protected void onModelBound(EditState state, EditContext context) {
        super.onModelBound(state, context);
        this.activity = context.activity;
        this.eventBus = context.eventBus;
        this.editor = context.mediaEditor;
    }

    /**
     * The callback goes to the activity, so it can run even after this presenter unbinds; it hears
     * the edit fragment only, not the sheets and dialogs shown over it.
     */
    protected final void addFragmentCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
        activity.registerFragmentCallback(callback);
    }

    protected final boolean hasMultipleImages() {
        // This is true only for two or more image paths, while exactly one path is
        // hasSingleImage's case, so the two checks never hold together.
        return !CollectionUtils.isArrayEmpty(getModel().mImagePaths) && getModel().mImagePaths.length > 1;
    }

    protected final boolean hasSingleImage() {
        return !CollectionUtils.isArrayEmpty(getModel().mImagePaths) && getModel().mImagePaths.length == 1;
    }

    protected final boolean hasVideoClips() {
        return !CollectionUtils.isArrayEmpty(getModel().mVideoPaths);
    }

    /**
     * The trim event is posted before the duration event, on the bus taken from the bound context.
     */
    protected final void postPreviewEvents(int startTime, int endTime, int index) {
        getContext2().eventBus.post(new TrimEvent(1, startTime, endTime, index));
        getContext2().eventBus.post(new DurationEvent(4));
    }

    protected final void sendPlayState(int index) {
        eventBus.post(new DurationEvent(0));
        eventBus.post(new TrimEvent(2, Integer.MAX_VALUE, 0, index));
    }

    /**
     * The pass-through publish source is compared with fixed strings. TextUtils.equals returns
     * false when exactly one side is null, so a null source matches none of the three checks.
     */
    protected final boolean isReeditSource() {
        return TextUtils.equals(getModel().mPassThroughParams.mPublishSource, "reedit");
    }

    protected final boolean isCameraSource() {
        return TextUtils.equals(getModel().mPassThroughParams.mPublishSource, "camera");
    }

    protected final boolean isMvSource(){
        return TextUtils.equals(getModel().mPassThroughParams.mPublishSource, "mv");
    }
}
