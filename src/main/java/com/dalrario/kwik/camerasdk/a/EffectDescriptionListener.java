/*
 * Receives an effect description together with the slot it belongs to.
 */
package com.dalrario.kwik.camerasdk.a;

import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectSlot;

public interface EffectDescriptionListener {
    void onEffectDescriptionUpdated(EffectDescription description, EffectSlot slot);
}
