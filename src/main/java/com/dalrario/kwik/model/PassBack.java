/*
 * Holds a recommendation reason, an exp tag, a forward-parameter map and an extra-parameter string
 * parsed by Gson, plus a track id and source type that have no @SerializedName, and makes them
 * parcelable.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PassBack implements Parcelable {

    /**
     * 推荐理由
     */
    @SerializedName("reco_reason")
    public String mRecommendReason;

    @SerializedName("exp_tag")
    public String mExpTag;

    public String mTrackId;
    public int mSourceType;

    @SerializedName("forward_params")
    public HashMap<String, String> mForwardParams;

    /**
     * The server's opaque extra parameters, sent back as is in the content logs.
     */
    @SerializedName("ext_params")
    public String mExtParams;

    public PassBack() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. The map comes back through
     * readHashMap; its String keys and values need no app class loader, so HashMap's own loader is
     * enough.
     */
    protected PassBack(Parcel in) {
        mRecommendReason = in.readString();
        mExpTag = in.readString();
        mTrackId = in.readString();
        mSourceType = in.readInt();
        mForwardParams = in.readHashMap(HashMap.class.getClassLoader());
        mExtParams = in.readString();
    }

    public static final Creator<PassBack> CREATOR = new Creator<PassBack>() {
        @Override
        public PassBack createFromParcel(Parcel in) {
            return new PassBack(in);
        }

        @Override
        public PassBack[] newArray(int size) {
            return new PassBack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRecommendReason);
        dest.writeString(mExpTag);
        dest.writeString(mTrackId);
        dest.writeInt(mSourceType);
        // writeMap writes a null map as a null marker, so mForwardParams comes back null rather
        // than empty after a round trip.
        dest.writeMap(mForwardParams);
        dest.writeString(mExtParams);
    }
}
