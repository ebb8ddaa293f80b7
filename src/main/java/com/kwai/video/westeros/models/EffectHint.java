package com.kwai.video.westeros.models;

/**
 * A hint the engine shows while an effect plays; listeners get it as the engine sent it.
 */
public final class EffectHint {
}
