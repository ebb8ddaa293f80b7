/*
 * Builds the background-editing panel by attaching one child presenter per view id: the top bar,
 * cancel and confirm, the ratio, color, align and scale tools, the touch area and gesture
 * simulation.
 */
package com.dalrario.kwik.edit.video.background.panel;

import com.dalrario.kwik.edit.R;

public final class BackgroundPanelPresenter extends ContentPresenter {
    public BackgroundPanelPresenter(boolean showGestureEditor) {
        // The play/pause presenter is attached only when the gesture editor is off.
        if (!showGestureEditor) {
            addChild(R.id.play_pause_view, new PlayPausePresenter());
        }
        addChild(R.id.top_layout, new TopLayoutPresenter());
        addChild(R.id.cancel_view, new CancelPresenter());
        addChild(R.id.confirm_view, new ConfirmPresenter());
        addChild(R.id.ratio_view, new RatioPresenter());
        addChild(R.id.color_view, new ColorPresenter());
        addChild(R.id.align_view, new AlignPresenter());
        addChild(R.id.scale_view, new ScalePresenter());
        addChild(R.id.content_layout, new TouchPresenter());
        addChild(R.id.gesture_simulate_layout, new GestureSimulatePresenter());
    }
}
