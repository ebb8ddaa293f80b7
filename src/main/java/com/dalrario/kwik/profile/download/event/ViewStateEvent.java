/*
 * Event that wraps a new SelectionState built from a mode and an optional second value;
 * DownloadRootPresenter applies it as the page model.
 */
package com.dalrario.kwik.profile.download.event;

import com.dalrario.kwik.profile.download.presenter.SelectionState;

public class ViewStateEvent {
    public final SelectionState state;

    public ViewStateEvent(int mode) {
        this.state = new SelectionState(mode);
    }

    public ViewStateEvent(int mode, int type) {
        this.state = new SelectionState(mode, type);
    }
}
