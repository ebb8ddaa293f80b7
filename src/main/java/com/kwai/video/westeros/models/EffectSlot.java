package com.kwai.video.westeros.models;

/**
 * The slot an effect plays in; the engine reports it with each description.
 */
public enum EffectSlot {
    kEffectSlotMain
}
