/*
 * Gson model of one user span in a text, with a fixed type and start and end offsets. Both copy
 * and clone give a shallow copy, so the copies share the same mUserInfo object.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;

public class AtUserSpan implements Cloneable {
    @SerializedName("type")
    public final int mType;

    @SerializedName("start")
    public int mStart;

    @SerializedName("end")
    public int mEnd;

    @SerializedName("userInfo")
    public AtUserInfo mUserInfo;

    @Override
    public Object clone() {
        return this.copy();
    }

    public AtUserSpan(int type) {
        mType = type;
    }

    /**
     * Returns null if cloning throws anything, so callers of copy or clone must allow for a null
     * result.
     */
    public AtUserSpan copy() {
        try {
            return (AtUserSpan) super.clone();
        } catch (Throwable th) {
            return null;
        }
    }
}
