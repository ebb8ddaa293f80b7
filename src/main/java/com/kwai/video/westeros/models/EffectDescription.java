package com.kwai.video.westeros.models;

/**
 * Describes the effect the engine has loaded into a slot; listeners get it as the engine sent it.
 */
public final class EffectDescription {
}
