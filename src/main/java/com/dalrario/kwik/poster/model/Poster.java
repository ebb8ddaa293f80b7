/*
 * Data model for one poster, decoded through Gson's SerializedName keys, holding its metadata and
 * a PosterLayoutInfo; copy() builds a copy that also gets its own layout info and node list.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;

public class Poster implements Cloneable {
    @SerializedName("category") public String mCategory;
    @SerializedName("poster_id") public int mPosterId;
    @SerializedName("id") public int mId;
    @SerializedName("resource") public String mResource;
    @SerializedName("cover") public String mCover;
    @SerializedName("layoutInfo") public PosterLayoutInfo mPosterLayoutInfo;
    @SerializedName("subscript") public String mSubscript;
    @SerializedName("recommended") public boolean mIsNew;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Hash and equality both use only mId, so two posters with the same id compare equal even if
     * every other field differs, which keeps the two methods consistent for hash-based
     * collections.
     */
    @Override
    public int hashCode() {
        return mId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Poster)) {
            return false;
        }
        return mId == ((Poster) o).mId;
    }

    public Poster copy() {
        try {
            final Poster copy = (Poster) super.clone();
            if (mPosterLayoutInfo != null) {
                copy.mPosterLayoutInfo = mPosterLayoutInfo.copy();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
