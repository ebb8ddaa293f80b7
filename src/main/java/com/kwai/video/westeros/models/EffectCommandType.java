package com.kwai.video.westeros.models;

/**
 * What an EffectCommand asks of the engine; it says which of the command's values are read.
 */
public enum EffectCommandType {
    kSetBright,
    kSetSoften,
    kSetDeformIntensity,
    kSwitchLookupEffect,
    kClearLookupEffect
}
