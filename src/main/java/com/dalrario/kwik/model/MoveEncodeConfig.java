package com.dalrario.kwik.model;

/**
 * Encode settings for move effects.
 */
public class MoveEncodeConfig extends EncodeConfig {

    public MoveEncodeConfig copyMoveConfig() {
        return (MoveEncodeConfig) copy();
    }
}
