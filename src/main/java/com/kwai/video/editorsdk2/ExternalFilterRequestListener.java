package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * The first form of external filter: it gets the raw request.
 */
public interface ExternalFilterRequestListener {
    void onExternalFilterRequest(EditorSdk2.ExternalFilterRequest request);

    void onExternalFilterRelease(ExternalFilterRequestType type);
}
