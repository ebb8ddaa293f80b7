/*
 * Reports how a pick ended: the resulting MediaCoverInfo on success, or the options on cancel.
 */
package com.dalrario.kwik.mediapick.listener;

import com.dalrario.kwik.mediapick.model.MediaCoverInfo;

public interface PickCallback {
    void onPicked(MediaCoverInfo result);

    void onCanceled(MediaCoverInfo options);
}
