/*
 * Short link result with value equality: two responses are equal when both result codes and link
 * strings match, and hashCode hashes the same two fields, so equal objects share a hash.
 */
package com.dalrario.kwik.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ShortLinkResponse implements Cloneable {

    @SerializedName("result")
    public int mResult;

    @SerializedName("shortlink")
    public String mShortlink;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Shallow field copy; because the fields are an int and an immutable String, the copy is fully
     * independent. Null only if clone throws, which Cloneable rules out.
     */
    public ShortLinkResponse copy() {
        try {
            return (ShortLinkResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            // ignore
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortLinkResponse)) {
            return false;
        }
        ShortLinkResponse another = (ShortLinkResponse) o;
        return TextUtils.equals(mShortlink, another.mShortlink) && another.mResult == mResult;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mShortlink, mResult);
    }
}
