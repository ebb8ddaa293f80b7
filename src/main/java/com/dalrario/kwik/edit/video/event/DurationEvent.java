/*
 * Carries a View visibility constant, posted by BaseStickerPresenter and applied to both sticker
 * buttons.
 */
package com.dalrario.kwik.edit.video.event;

public final class DurationEvent {
    public final int visibility;
    public DurationEvent(int visibility) {
        this.visibility = visibility;
    }
}
