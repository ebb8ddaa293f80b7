/*
 * Gson model of decoder settings, all kept as strings, with defaults that stay in place when the
 * JSON leaves a key out; copy and clone return a field-by-field copy.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public final class EditorSdkDecodeConfig implements Cloneable {
    @SerializedName("tvdType")
    public String mTvdType = "sw";
    @SerializedName("cvdType")
    public String mCvdType = "sw";
    @SerializedName("cvdCacheOn")
    public String mCvdCacheOn = "false";

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here, and the catch
     * branch is not reached.
     */
    public EditorSdkDecodeConfig copy() {
        try {
            return (EditorSdkDecodeConfig)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
