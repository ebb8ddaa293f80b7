package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Playback events of a PreviewPlayer, delivered on the main thread.
 */
public interface PreviewEventListener {
    void onLoadedData(PreviewPlayer player);

    void onPlay(PreviewPlayer player);

    void onPlaying(PreviewPlayer player);

    void onPause(PreviewPlayer player);

    void onWaiting(PreviewPlayer player);

    void onSeeking(PreviewPlayer player);

    void onSeeked(PreviewPlayer player);

    void onTimeUpdate(PreviewPlayer player, double time);

    void onFrameRender(PreviewPlayer player, double playSec, long[] assetIds);

    void onEnd(PreviewPlayer player);

    void onError(PreviewPlayer player);

    void onSlideShowReady(PreviewPlayer player);

    default void onMvServiceDidInitialized(PreviewPlayer player) {
    }

    default void onDetached(PreviewPlayer player) {
    }

    default void onAnimatedSubAssetsRender(PreviewPlayer player, double playSec,
            EditorSdk2.AnimatedSubAssetRenderData[] renderData) {
    }

    default void onHasNoFaceWarning(PreviewPlayer player) {
    }

    default void onEndNoFaceWarning(PreviewPlayer player) {
    }
}
