package com.kwai.video.editorsdk2;

/**
 * Adds the rendered position to each time update, and the audio being played.
 */
public interface PreviewEventListenerV2 extends PreviewEventListener {
    void onTimeUpdateWithRenderPosDetail(PreviewPlayer player, RenderPosDetail renderPosDetail);

    void onUpdatePCMData(byte[] pcmData, double timestamp, double duration);
}
