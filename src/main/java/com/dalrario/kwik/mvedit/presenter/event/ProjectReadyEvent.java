package com.dalrario.kwik.mvedit.presenter.event;

/**
 * Has no payload. Posted once the preview has built the editor project; music and animated
 * sub-assets are applied when it arrives.
 */
public final class ProjectReadyEvent {
}
