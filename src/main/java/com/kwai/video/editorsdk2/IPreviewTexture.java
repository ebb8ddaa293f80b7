package com.kwai.video.editorsdk2;

/**
 * A surface that shows a PreviewPlayer, drawn on its own GL thread.
 */
public interface IPreviewTexture {
    void setPreviewPlayer(PreviewPlayer player);

    PreviewPlayer getPlayer();

    boolean isKeepLastFrame();

    void setKeepLastFrame(boolean keepLastFrame);

    /** Runs r on the GL thread. */
    void queueEvent(Runnable r);

    void onPause();

    void onResume();
}
