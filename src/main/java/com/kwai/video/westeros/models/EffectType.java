package com.kwai.video.westeros.models;

/**
 * The effects of the face-magic engine that can be switched on and off one by one.
 */
public enum EffectType {
    kEffectTypeFaceMagic,
    kEffectTypeBeauty,
    kEffectTypeDeform,
    kEffectTypeLookup,
    kEffectTypeMakeup
}
