package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Output size and x264 settings of an encode, sent by the server.
 */
public class EncodeConfig implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public long mId;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("x264Preset")
    public String mX264Preset;

    @SerializedName("x264Params")
    public String mX264Params;

    @SerializedName("x264ParamsPipeline")
    public String mX264ParamsPipeline;

    @SerializedName("imageMaxWidth")
    public int mImageMaxWidth;

    @SerializedName("imageMaxHeight")
    public int mImageMaxHeight;

    @SerializedName("hardwareEncode")
    public boolean mHardwareEncode;

    @SerializedName("use265Encode")
    public boolean mUse265Encode;

    /**
     * A shallow copy of the runtime class, so subclasses may cast it back.
     */
    public EncodeConfig copy() {
        try {
            return (EncodeConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public EncodeConfig copyEncodeConfig() {
        return copy();
    }

    @Override
    public Object clone() {
        return copy();
    }
}
