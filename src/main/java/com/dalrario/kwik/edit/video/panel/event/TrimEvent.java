package com.dalrario.kwik.edit.video.panel.event;

/**
 * Moves the preview out of a panel's way: state 1 shrinks it to the target height and shifts it by
 * the translation, state 2 puts it back; the change is animated over the duration in ms.
 */
public final class TrimEvent {
    public final int state;
    public final int mTargetHeight;
    public final int mTranslationY;
    public final int mDuration;

    public TrimEvent(int state, int targetHeight, int translationY, int duration) {
        this.state = state;
        this.mTargetHeight = targetHeight;
        this.mTranslationY = translationY;
        this.mDuration = duration;
    }

    /**
     * The same move again over another duration, e.g. 0 to apply it at once after a resize.
     */
    public TrimEvent(TrimEvent event, int duration) {
        this(event.state, event.mTargetHeight, event.mTranslationY, duration);
    }
}
