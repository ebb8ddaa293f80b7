/*
 * An EncodeConfig preset for MV output at 540 by 960, using the veryfast x264 preset and a fixed
 * x264 parameter string.
 */
package com.dalrario.kwik.model;

public class MvEncodeConfig extends EncodeConfig {

    public MvEncodeConfig() {
        mWidth = 540;
        mHeight = 960;
        mX264Preset = "veryfast";
        mX264Params = "crf=19:rc-lookahead=10:trellis=0:ref=1:subme=2:weightp=1:mixed-refs=0:keyint=90:vbv_maxrate=2000:vbv_bufsize=4000";
    }

    /**
     * Calls super.copy rather than copy, because copy is overridden here to come back to this
     * method and would otherwise recurse.
     */
    public MvEncodeConfig copyMvConfig() {
        return (MvEncodeConfig) super.copy();
    }

    @Override
    public Object clone() {
        return copyMvConfig();
    }

    @Override
    public EncodeConfig copy() {
        return copyMvConfig();
    }
}
