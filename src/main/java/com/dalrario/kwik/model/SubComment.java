/*
 * Holds one page of nested comments together with its pcursor string, filled by Gson or rebuilt
 * from a Parcel. The protected constructor reads the cursor and then the list, in writeToParcel's
 * order.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubComment implements Parcelable {
    @SerializedName("pcursor")
    public String mCursor;
    @SerializedName("subComments")
    public List<Comment> mComments;

    protected SubComment(Parcel in) {
        mCursor = in.readString();
        // Comment.CREATOR rebuilds each element; a null list written by writeTypedList reads back
        // as null.
        mComments = in.createTypedArrayList(Comment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCursor);
        dest.writeTypedList(mComments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubComment> CREATOR = new Creator<SubComment>() {
        @Override
        public SubComment createFromParcel(Parcel in) {
            return new SubComment(in);
        }

        @Override
        public SubComment[] newArray(int size) {
            return new SubComment[size];
        }
    };
}
