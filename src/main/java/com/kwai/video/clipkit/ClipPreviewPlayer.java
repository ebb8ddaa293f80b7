package com.kwai.video.clipkit;

import android.content.Context;

import com.kwai.video.clipkit.templatejson.TemplateInfo;
import com.kwai.video.editorsdk2.PreviewPlayer;

/**
 * A preview player that knows the edit session and the template it previews, and logs them with
 * the player's life.
 */
public class ClipPreviewPlayer extends PreviewPlayer {
    private static final String TAG = "ClipPreviewPlayer";

    private String sessionId;
    private TemplateInfo templateInfo;

    public ClipPreviewPlayer(Context context) {
        super(context);
    }

    public void setTemplate(String sessionId, TemplateInfo templateInfo) {
        this.sessionId = sessionId;
        this.templateInfo = templateInfo;
        ClipLogger.logInfo(TAG, "preview session " + sessionId + " page " + (templateInfo != null ? templateInfo.page : null));
    }

    @Override
    public void release() {
        ClipLogger.logInfo(TAG, "release preview session " + sessionId + " page "
                + (templateInfo != null ? templateInfo.page : null) + " at " + getCurrentTime());
        super.release();
    }
}
