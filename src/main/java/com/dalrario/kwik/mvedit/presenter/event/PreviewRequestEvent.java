package com.dalrario.kwik.mvedit.presenter.event;

/**
 * Has no payload. Asks the preview to play again once the animated sub-assets are applied.
 */
public final class PreviewRequestEvent {
}
