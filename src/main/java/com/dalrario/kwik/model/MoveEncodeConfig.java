package com.dalrario.kwik.model;

/**
 * Encode settings for move effects.
 */
public class MoveEncodeConfig extends EncodeConfig {

    public MoveEncodeConfig() {
        // The same defaults as MvEncodeConfig: portrait 540 x 960.
        mWidth = 540;
        mHeight = 960;
        mX264Preset = "veryfast";
        mX264Params = "crf=19:rc-lookahead=10:trellis=0:ref=1:subme=2:weightp=1:mixed-refs=0:keyint=90:vbv_maxrate=2000:vbv_bufsize=4000";
    }

    public MoveEncodeConfig copyMoveConfig() {
        return (MoveEncodeConfig) copy();
    }
}
