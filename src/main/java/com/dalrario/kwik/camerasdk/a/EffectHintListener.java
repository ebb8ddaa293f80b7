/*
 * Receives effect hints reported by the effect engine.
 */
package com.dalrario.kwik.camerasdk.a;

import com.kwai.video.westeros.models.EffectHint;

public interface EffectHintListener {
    void onEffectHintUpdated(EffectHint hint);
}
