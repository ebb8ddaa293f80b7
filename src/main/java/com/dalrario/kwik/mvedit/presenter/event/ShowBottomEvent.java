package com.dalrario.kwik.mvedit.presenter.event;

/**
 * Has no payload. Shows the bottom bar of the MV editor.
 */
public final class ShowBottomEvent {
}
