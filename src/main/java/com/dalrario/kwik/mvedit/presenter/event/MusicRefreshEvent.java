package com.dalrario.kwik.mvedit.presenter.event;

/**
 * Has no payload. Posted before the chosen music is applied to the editor project.
 */
public final class MusicRefreshEvent {
}
