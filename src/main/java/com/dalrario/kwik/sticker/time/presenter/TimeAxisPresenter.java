/*
 * Base class for the time-axis presenters. It gives shortcuts to the shared editor, project,
 * player time, clip duration and host listener held in PresenterContext and the model. It also
 * converts values through ClipTimeUtils using the model's project and clip.
 */
package com.dalrario.kwik.sticker.time.presenter;

import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.sticker.time.state.TimeEditState;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class TimeAxisPresenter extends Presenter<TimeEditState, PresenterContext> {

    protected MediaEditor getVideoEditor() {
        return getContext2().videoEditor;
    }

    protected EditorSdk2.VideoEditorProject getProject() {
        return getModel().project;
    }

    protected double getCurrentTime() {
        return getVideoEditor().getPlayer().getCurrentTime();
    }

    /**
     * Returns the clip duration reported by the frame adapter that the fragment sets in
     * onViewReady.
     */
    protected double getTimelineScale() {
        return getContext2().adapter.getClipDuration();
    }

    /**
     * Does nothing when the fragment was built without a listener.
     */
    void notifyPosition(int position) {
        if (getContext2().listener != null) {
            getContext2().listener.onPositionChanged(position);
        }
    }

    /**
     * Delegates to ClipTimeUtils.clampToTimeline with the model's project and clip.
     */
    protected double timeToPixels(double time2) {
        return ClipTimeUtils.clampToTimeline(time2, getModel().project, getModel().clip);
    }

    /**
     * Delegates to ClipTimeUtils.toGlobalTime with the model's clip only.
     */
    protected double pixelsToTime(double pixel) {
        return ClipTimeUtils.toGlobalTime(pixel, getModel().clip);
    }

}
